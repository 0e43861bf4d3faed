/*
 * A TextFieldController for Boolean values whose shown text is looked up through textProvider with
 * the key owner + "." + value; owner flags and value true give the key flags.true.
 */
package com.dalvolin.ui.controllers;

import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public class BooleanTextFieldController extends TextFieldController<Boolean> {
	private Function<String, String> textProvider;

	public BooleanTextFieldController(String name, boolean editable, JLabel label, JTextComponent textField, String owner,
			Function<String, String> textProvider) {
		// Visible by default and with no practical length limit through Integer.MAX_VALUE.
		this(name, editable, true, label, textField, Integer.MAX_VALUE, owner, textProvider);
	}

	public BooleanTextFieldController(String name, boolean editable, JLabel label, JTextComponent textField,
			int maxLength, String owner, Function<String, String> textProvider) {
		this(name, editable, true, label, textField, maxLength, owner, textProvider);
	}

	public BooleanTextFieldController(String name, boolean editable, boolean visible, JLabel label, JTextComponent textField,
			int maxLength, String owner, Function<String, String> textProvider) {
		super(name, editable, visible, label, textField, maxLength);

		this.textProvider = textProvider;

		// Only the model-to-view mapping is set here.
		super.setModelToView(val -> {
			// A null owner is written as "null" in the key, not an exception. A null
			// value shows the empty message.
			return val != null ? textProvider.apply(owner + "." + val)
					: getEmptyMessage();
		});
	}
}
