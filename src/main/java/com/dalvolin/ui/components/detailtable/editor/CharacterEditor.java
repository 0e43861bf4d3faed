package com.dalvolin.ui.components.detailtable.editor;

import javax.swing.JTextField;

/**
 * Edits a single character; an empty field gives null.
 */
public class CharacterEditor extends LimitedStringEditor {
	public CharacterEditor(JTextField textField) {
		// Caps the text at one character, so charAt(0) below is the whole input.
		super(textField, 1);
	}

	@Override
	public Character getCellEditorValue() {
		String text = (String) super.getCellEditorValue();
		return text == null || text.isEmpty() ? null : text.charAt(0);
	}
}
