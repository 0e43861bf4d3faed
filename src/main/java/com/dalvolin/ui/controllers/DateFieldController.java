/*
 * Binds a text component to a java.util.Date, converting in both directions through one
 * SimpleDateFormat whose default pattern is day.month.year with 24-hour time.
 */
package com.dalvolin.ui.controllers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public class DateFieldController extends TextFieldController<Date> {
	
	private SimpleDateFormat formatter;

	public DateFieldController(String name, boolean editable, JLabel label, JTextComponent textField) {
		this(name, editable, true, label, textField, Integer.MAX_VALUE, "dd.MM.yyyy HH:mm:ss");
	}

	public DateFieldController(String name, boolean editable, JLabel label, JTextComponent textField, String format) {
		this(name, editable, true, label, textField, Integer.MAX_VALUE, format);
	}

	public DateFieldController(String name, boolean editable, JLabel label, JTextComponent textField, int maxLength, String format) {
		this(name, editable, true, label, textField, maxLength, format);
	}

	public DateFieldController(String name, boolean editable, boolean visible, JLabel label, JTextComponent textField, int maxLength, String format) {
		super(name, editable, visible, label, textField, maxLength);
		formatter = new SimpleDateFormat(format);
		// The lambdas read the formatter field on every call, so setFormat and setFormatter affect
		// later conversions.
		setModelToView(val -> val == null ? null : formatter.format(val));
		setViewToModel(val -> {
			try {
				// Empty or unparsable text becomes null rather than an error; text such as "abc"
				// yields null.
				return val == null || val.isEmpty() ? null : formatter.parse(val);
			} catch (ParseException e) {
				return null;
			}
		});
	}
	
	public void setFormat(String format) {
		// Changes the pattern of the current instance in place, so a formatter passed to
		// setFormatter is changed as well.
		formatter.applyPattern(format);
	}

	public void setFormatter(SimpleDateFormat formatter) {
		this.formatter = formatter;
	}
	
}
