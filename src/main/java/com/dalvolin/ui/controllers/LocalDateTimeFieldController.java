/*
 * Binds a text component to a LocalDateTime through a DateTimeFormatter built from a pattern, by
 * default day.month.year with 24-hour time. The conversions are method references that read the
 * formatter field on each call, so setFormat changes how later values are shown and parsed.
 */
package com.dalvolin.ui.controllers;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public class LocalDateTimeFieldController extends TextFieldController<LocalDateTime> {

	private DateTimeFormatter formatter;

	public LocalDateTimeFieldController(String name, boolean editable, JLabel label, JTextComponent textField) {
		this(name, editable, true, label, textField, Integer.MAX_VALUE, "dd.MM.yyyy HH:mm:ss");
	}

	public LocalDateTimeFieldController(String name, boolean editable, JLabel label, JTextComponent textField, String format) {
		this(name, editable, true, label, textField, Integer.MAX_VALUE, format);
	}

	public LocalDateTimeFieldController(String name, boolean editable, JLabel label, JTextComponent textField, int maxLength, String format) {
		this(name, editable, true, label, textField, maxLength, format);
	}

	public LocalDateTimeFieldController(String name, boolean editable, boolean visible, JLabel label, JTextComponent textField, int maxLength, String format) {
		super(name, editable, visible, label, textField, maxLength);
		formatter = DateTimeFormatter.ofPattern(format);
		setModelToView(this::modelToView);
		setViewToModel(this::viewToModel);
	}
	private String modelToView(LocalDateTime val) {
		// Under the default pattern, 5 March 2021 at 14:07 shows as "05.03.2021 14:07:00".
		return val.format(formatter);
	}
	/**
	 * Empty text and text that does not match the pattern both map to null.
	 */
	private LocalDateTime viewToModel(String val) {
		try {
			// LocalDateTime.parse needs both date and time fields from the pattern, so with a
			// date-only pattern every input fails and maps to null.
			return val == null || val.isEmpty() ? null : LocalDateTime.parse(val, formatter);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	public void setFormat(String format) {
		// Builds a new formatter instead of changing the old one; an invalid pattern makes
		// ofPattern throw IllegalArgumentException, and the old formatter stays in place.
		formatter = DateTimeFormatter.ofPattern(format);
	}

}
