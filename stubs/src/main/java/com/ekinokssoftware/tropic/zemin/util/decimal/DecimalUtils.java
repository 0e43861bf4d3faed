/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.util.decimal;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Number text in the default locale.
 */
public class DecimalUtils {
	private DecimalUtils() {}

	private static NumberFormat numberFormat() {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(10);
		return format;
	}

	public static String format(Object number) {
		if (number == null) {
			return "";
		}
		return number instanceof Number ? numberFormat().format(number) : String.valueOf(number);
	}

	/** Reads a number that format() wrote, as the boxed value of the given type. */
	public static Object parse(Class<?> type, String text) throws ParseException {
		String trimmed = text == null ? "" : text.trim();
		ParsePosition position = new ParsePosition(0);
		Number number = numberFormat().parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length()) {
			throw new ParseException(String.valueOf(text), position.getErrorIndex() < 0 ? position.getIndex() : position.getErrorIndex());
		}
		if (type == Short.class || type == short.class) {
			return number.shortValue();
		}
		if (type == Integer.class || type == int.class) {
			return number.intValue();
		}
		if (type == Long.class || type == long.class) {
			return number.longValue();
		}
		if (type == Float.class || type == float.class) {
			return number.floatValue();
		}
		if (type == Byte.class || type == byte.class) {
			return number.byteValue();
		}
		return number.doubleValue();
	}
}
