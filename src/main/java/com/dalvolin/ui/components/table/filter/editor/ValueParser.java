/*
 * Converts editor text into an object of the column's class, so that filters compare like with
 * like. Numeric kinds parse with the default-locale NumberFormat, dates use the table's view
 * formatter for the column, and unlisted classes give null.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Locale;

final class ValueParser {

	public static Object parse(DalvolinTable table, int column, String rawData) throws Exception {

		// JTable.getColumnClass takes a view index, so the column is passed as the editors
		// received it.
		final Class<?> clazz = table.getColumnClass(column);

		// Grouping and decimal marks follow the default locale: under a US locale "1,234.5" parses
		// to 1234.5. Parsing stops at the first unusable character, so "12abc" gives 12. Text with
		// no leading number throws.
		final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());

		if (int.class.isAssignableFrom(clazz) || Integer.class.isAssignableFrom(clazz)) {
			// Fractions are truncated: "3.7" gives 3.
			return numberFormat.parse(rawData).intValue();
		} else if (short.class.isAssignableFrom(clazz) || Short.class.isAssignableFrom(clazz)) {
			return numberFormat.parse(rawData).shortValue();
		} else if (long.class.isAssignableFrom(clazz) || Long.class.isAssignableFrom(clazz)) {
			return numberFormat.parse(rawData).longValue();
		} else if (double.class.isAssignableFrom(clazz) || Double.class.isAssignableFrom(clazz)) {
			return numberFormat.parse(rawData).doubleValue();
		} else if (float.class.isAssignableFrom(clazz) || Float.class.isAssignableFrom(clazz)) {
			return numberFormat.parse(rawData).floatValue();
		} else if (boolean.class.isAssignableFrom(clazz) || Boolean.class.isAssignableFrom(clazz)) {
			// Only "true", in any letter case, gives true; any other text gives false.
			return Boolean.parseBoolean(rawData);
		} else if (String.class.isAssignableFrom(clazz)) {
			return rawData;
		} else if (Value.class.isAssignableFrom(clazz)) {
			// The parsed number is paired with the unit the table shows for this column.
			return new Value(numberFormat.parse(rawData).doubleValue(), table.getViewUnit(column));
		} else if (LocalDateTime.class.isAssignableFrom(clazz)) {

			// Text that does not match the column's view formatter throws DateTimeParseException.
			return LocalDateTime.parse(rawData, table.getViewDateTimeFormatter(column));
		} else if (LocalDate.class.isAssignableFrom(clazz)) {

			return LocalDate.parse(rawData, table.getViewDateTimeFormatter(column));
		}

		// Any other column class yields null, and callers then build their filters around a null
		// value.
		return null;
	}

	/**
	 * Ignores the class and returns the text unchanged.
	 */
	public static Comparable parseComparable(Class<?> clazz, String rawData) {

		return rawData;

	}

}
