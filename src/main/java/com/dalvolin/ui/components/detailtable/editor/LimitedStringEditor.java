/*
 * Table cell editor whose text field holds at most maxLength characters, enforced by a
 * LimitedPlainDocument.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.controllers.document.LimitedPlainDocument;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class LimitedStringEditor extends DefaultCellEditor {
	public LimitedStringEditor(JTextField textField, int maxLength) {
		super(textField);
		textField.setDocument(new LimitedPlainDocument(maxLength));
	}
}
