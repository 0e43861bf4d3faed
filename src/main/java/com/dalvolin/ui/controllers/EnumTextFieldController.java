/*
 * Shows an enum value in a text component as the text the provider returns for that value's key,
 * or as the empty message when the value is null.
 */
package com.dalvolin.ui.controllers;

import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public class EnumTextFieldController<T extends Enum<?>> extends TextFieldController<T> {

	private Function<String, String> textProvider;

	public EnumTextFieldController(String name, boolean editable, JLabel label, JTextComponent textField, Function<String, String> textProvider) {
		this(name, editable, true, label, textField, Integer.MAX_VALUE, textProvider);
	}
	public EnumTextFieldController(String name, boolean editable, JLabel label, JTextComponent textField, int maxLength, Function<String, String> textProvider) {
		this(name, editable, true, label, textField, maxLength, textProvider);
	}
	public EnumTextFieldController(String name, boolean editable, boolean visible, JLabel label, JTextComponent textField, int maxLength, Function<String, String> textProvider) {
		super(name, editable, visible, label, textField, maxLength);
		this.textProvider = textProvider;
		// Unlike CustomDialog, the key uses the fully qualified class name: constant RED of
		// a.b.Color is looked up as "a.b.Color.RED". Only the model-to-view direction is replaced
		// here.
		super.setModelToView(val -> val == null ? getEmptyMessage() : textProvider.apply(val.getClass().getName() + '.' + val));
	}

}
