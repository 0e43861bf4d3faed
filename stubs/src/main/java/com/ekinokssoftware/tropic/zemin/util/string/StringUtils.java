/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.util.string;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.StringJoiner;

/**
 * String helpers.
 */
public class StringUtils {
	private static final String INDENT = "    ";

	private StringUtils() {}

	/** The text after the last dot. */
	public static String simplifyName(String name) {
		return name == null ? null : name.substring(name.lastIndexOf('.') + 1);
	}

	/** One-line text of any value: arrays, collections and maps list their elements. */
	public static String summarize(Object value) {
		if (value == null) {
			return "null";
		}
		if (value.getClass().isArray()) {
			StringJoiner joiner = new StringJoiner(", ", "[", "]");
			for (int i = 0; i < Array.getLength(value); i++) {
				joiner.add(summarize(Array.get(value, i)));
			}
			return joiner.toString();
		}
		if (value instanceof Collection) {
			StringJoiner joiner = new StringJoiner(", ", "[", "]");
			for (Object element : (Collection<?>) value) {
				joiner.add(summarize(element));
			}
			return joiner.toString();
		}
		if (value instanceof Map) {
			StringJoiner joiner = new StringJoiner(", ", "{", "}");
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				joiner.add(summarize(entry.getKey()) + "=" + summarize(entry.getValue()));
			}
			return joiner.toString();
		}
		return String.valueOf(value);
	}

	/** A summary laid out on several lines: one element a line, nested brackets indented. */
	public static String indent(String summary) {
		if (summary == null) {
			return null;
		}
		StringBuilder result = new StringBuilder();
		int depth = 0;
		for (int i = 0; i < summary.length(); i++) {
			char c = summary.charAt(i);
			if (c == '[' || c == '{') {
				depth++;
				result.append(c).append('\n').append(INDENT.repeat(depth));
			} else if (c == ']' || c == '}') {
				depth = Math.max(0, depth - 1);
				result.append('\n').append(INDENT.repeat(depth)).append(c);
			} else if (c == ',' && depth > 0) {
				result.append(c).append('\n').append(INDENT.repeat(depth));
				if (i + 1 < summary.length() && summary.charAt(i + 1) == ' ') {
					i++;
				}
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/** The text as HTML of the given width; line breaks and indents are kept. */
	public static String toHtml(String text, int width) {
		if (text == null) {
			return null;
		}
		String body = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\n", "<br>").replace("  ", "&nbsp;&nbsp;");
		return "<html><body style='width: " + width + "px'>" + body + "</body></html>";
	}

	public static boolean caseInsensitiveContains(String text, String part) {
		return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
	}

	public static boolean caseInsensitiveStartsWith(String text, String part) {
		return text != null && part != null && text.toLowerCase().startsWith(part.toLowerCase());
	}

	public static boolean caseInsensitiveEndsWith(String text, String part) {
		return text != null && part != null && text.toLowerCase().endsWith(part.toLowerCase());
	}

	public static boolean isNotNullAndNotEmpty(String text) {
		return text != null && !text.isEmpty();
	}

	public static String capitalizeFirstChar(String text) {
		if (!isNotNullAndNotEmpty(text)) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}
}
