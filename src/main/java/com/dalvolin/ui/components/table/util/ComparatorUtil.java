/*
 * Orders two cell values for table sorting, returning negative, zero or positive. A null sorts
 * before any non-null value, and two values of the same class are compared by a rule chosen for
 * that class. Values of different classes, and any case where no rule returns a result, fall back
 * to comparing their toString texts.
 */
package com.dalvolin.ui.components.table.util;

import com.ekinokssoftware.tropic.zemin.value.Value;

import java.text.Collator;
import java.text.NumberFormat;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

public class ComparatorUtil {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int compare(final Object o1, final Object o2) {
		Class clazz = null;

		if (o1 != null && o2 == null) {
			return 1;
		} else if (o1 == null && o2 != null) {
			return -1;
		} else if (o1 == null && o2 == null) {
			return 0;
		} else if (o1.getClass().equals(o2.getClass())) {
			clazz = o1.getClass();
			if (int.class.isAssignableFrom(clazz) || Integer.class.isAssignableFrom(clazz)) {
				return Integer.compare((int) o1, (int) o2);
			} else if (short.class.isAssignableFrom(clazz) || Short.class.isAssignableFrom(clazz)) {
				return Short.compare((short) o1, (short) o2);
			} else if (double.class.isAssignableFrom(clazz) || Double.class.isAssignableFrom(clazz)) {
				// Doubles within 1e-6 of each other count as equal: 2.0000001 and 2.0000009 differ
				// by 8e-7 and give 0, while 2.0 and 2.00001 go to Double.compare and give -1.
				if (Double.compare(Math.abs((double) o1 - (double) o2), Math.pow(10, -6)) <= 0) {
					return 0;
				} else {
					return Double.compare((double) o1, (double) o2);
				}
			} else if (float.class.isAssignableFrom(clazz) || Float.class.isAssignableFrom(clazz)) {
				if (Float.compare(Math.abs((float) o1 - (float) o2), (float) Math.pow(10, -6)) <= 0) {
					return 0;
				} else {
					return Float.compare((float) o1, (float) o2);
				}
			} else if (boolean.class.isAssignableFrom(clazz) || Boolean.class.isAssignableFrom(clazz)) {
				return Boolean.compare((boolean) o1, (boolean) o2);
			} else if (byte.class.isAssignableFrom(clazz) || Byte.class.isAssignableFrom(clazz)) {
				return Byte.compare((byte) o1, (byte) o2);
			} else if (Value.class.isAssignableFrom(clazz)) {
				final Value v1 = (Value) o1;
				final Value v2 = (Value) o2;
				// With the same unit, the amounts are compared directly. Otherwise v1's amount
				// taken with v2's unit is compared with v2's amount, both formatted and parsed
				// back through the default-locale number format, so they meet at the precision
				// that format prints; a ParseException falls through to the text comparison.
				final NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
				try {
					if (v1.getUnit() == v2.getUnit()) {
						return compare(v1.getAmount(), v2.getAmount());
					} else {
						return compare(numberFormat.parse(numberFormat.format(v1.getAmount(v2.getUnit()))).doubleValue(),
								numberFormat.parse(numberFormat.format(v2.getAmount())).doubleValue());
					}
				} catch (final ParseException e) {
				}
			} else if (String.class.isAssignableFrom(clazz)) {
				// Collator uses the default locale's ordering rules rather than raw character
				// codes.
				return Collator.getInstance().compare(o1, o2);
			} else if (LocalDateTime.class.isAssignableFrom(clazz)) {
				// Times are cut to whole seconds, so two values differing only in fractions of a
				// second compare as 0.
				return ((LocalDateTime) o1).truncatedTo(ChronoUnit.SECONDS)
						.compareTo(((LocalDateTime) o2).truncatedTo(ChronoUnit.SECONDS));
			} else if (Comparable.class.isAssignableFrom(clazz)) {
				return ((Comparable) o1).compareTo(o2);
			}
		}

		// Example for differing classes: Integer 10 and Long 9 compare as the texts "10" and "9",
		// giving a negative result because '1' sorts before '9'.
		return o1.toString().compareTo(o2.toString());
	}
}
