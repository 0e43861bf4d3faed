package com.dalvolin.ui.components.table.filter;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Converter;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.io.File;
import java.text.NumberFormat;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Locale;

/**
 * Filter işlemlerinde daha kolay kullanım için yardımcı metotlar içeren yardımcı sınıf
 */
public class FilterUtils {

	/**
	 * Her sütunun default view (gösterimi) için kullanılan foratlayıcılarını kullanarak, verilen değeri bir <code>String</code>e çevirip
	 * döndürür
	 * 
	 * @param table <code>DalvolinTable</code>
	 * 
	 * @param column Sütun indeksi
	 * 
	 * @param value işlenecek değer
	 * 
	 * @return Hazırlanmış <code>String</code>
	 */
	public static String valueToString(DalvolinTable table, int column, Object value) {
		// The formatter uses the default locale, so the same amount prints with different grouping
		// and decimal marks on different machines.
		NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
		if (value instanceof Value) {
			Units unit = table.getViewUnit(column) != null ? table.getViewUnit(column) : ((Value) value).getUnit();
			// A Value is first converted to the column's view unit (its own unit when the column has
			// none), then printed as amount, a space and the localized unit name looked up by unit
			// class name plus unit.
			return new StringBuilder(formatter.format(Converter.convert(((Value) value), unit).getAmount())).append(" ").append(table.getCommonI18n().apply(unit.getClass().getName() + "." + unit)).toString();
		} else if (value.getClass().isEnum()) {
			// Enum labels are looked up in the table's local I18n with the key enum class name, a
			// dot and the constant.
			return table.getLocalI18n().apply(value.getClass().getName() + "." + value);
		} else if (value.getClass().equals(File.class)) {
			String fileName = ((File) value).getName();
			// Only the last dot counts, so "report.v2.pdf" shows as "report.v2"; a name with no
			// dot is returned unchanged.
			int startIndexOfFileExtension = fileName.lastIndexOf(".");
			if (startIndexOfFileExtension != -1) {
				return fileName.substring(0, startIndexOfFileExtension);
			} else {
				return fileName;
			}
		} else if (value instanceof TemporalAccessor) {
			// Without a view formatter the default of the LocalDateTime cells is used.
			return (table.getViewDateTimeFormatter(column) != null ? table.getViewDateTimeFormatter(column) : DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")).format(((TemporalAccessor) value));
		}

		// Any other type falls back to its own toString.
		return value.toString();
	}

	/**
	 * Belirtilen sütunda bulunan değerlerin sayısal olup olmadığını birimler de dahil kontrol eden metot
	 * 
	 * @param table <code>DalvolinTable</code>
	 * 
	 * @param column İşlenecek sütun indeksi
	 * 
	 * @return Belirtilen sütunda bulunan değerlerin sayısal olma durumlarına göre <code>boolean</code> döner
	 */
	public static boolean isFieldNumeric(DalvolinTable table, int column) {
		Class<?> cls = table.getColumnClass(column);

		// Each check accepts both the primitive and the boxed class, because the column class may
		// be reported either way.
		if (int.class.isAssignableFrom(cls) || Integer.class.isAssignableFrom(cls)) {
			return true;
		} else if (short.class.isAssignableFrom(cls) || Short.class.isAssignableFrom(cls)) {
			return true;
		} else if (long.class.isAssignableFrom(cls) || Long.class.isAssignableFrom(cls)) {
			return true;
		} else if (float.class.isAssignableFrom(cls) || Float.class.isAssignableFrom(cls)) {
			return true;
		} else if (double.class.isAssignableFrom(cls) || Double.class.isAssignableFrom(cls)) {
			return true;
		} else if (Value.class.isAssignableFrom(cls)) {
			return true;
		} else {
			return false;
		}
	}
}
