/*
 * Edits a numeric cell as text and parses the text back to the column's number type. Each edit
 * stores the column class in a field, and getCellEditorValue picks its parser from that field. The
 * value is therefore read by the type of the edit begun most recently. Losing focus commits the
 * edit while this editor is still the table's active editor.
 */
package com.dalvolin.ui.components.listtable.editor;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class NumericEditor extends DefaultCellEditor {
	
	/**
	 * Column class of the current edit; a class other than short, int, long, float, double or
	 * their wrappers gives a null value.
	 */
	private Class<?> valueType;

	private JTextField textField;

	public NumericEditor() {
		super(new JTextField());
	}
	

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// A null cell shows as empty text.
		textField.setText((value == null) ? "" : value.toString());
		
		valueType = table.getColumnClass(column);
		
		// Every edit reuses the same text field, so its focus listener is added on the first edit only.
		if (this.textField == null) {
			textField.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					TableCellEditor editor = table.getCellEditor();
					if(editor == NumericEditor.this ) {
						NumericEditor.this.stopCellEditing();
					}
				}
			});
		}
		// Kept so getCellEditorValue can read the text; it is non-null after the first edit, so
		// the listener is never added twice.
		this.textField = textField;
		
		return textField;
	}

	public Object getCellEditorValue() {
		Object result = null;
		try {
			// Primitive and wrapper columns give the same boxed result. For an Integer column the
			// text "42" gives Integer 42, while "4.2" or an empty field throws
			// NumberFormatException and leaves the result null.
			if(valueType == short.class || valueType == Short.class) {
				result = Short.parseShort(textField.getText());
			}else if(valueType == int.class || valueType == Integer.class) {
				result = Integer.parseInt(textField.getText());
			}else if(valueType == long.class || valueType == Long.class) {
				result = Long.parseLong(textField.getText());
			}else if(valueType == float.class || valueType == Float.class) {
				result = Float.parseFloat(textField.getText());
			}else if(valueType == double.class || valueType == Double.class) {
				result = Double.parseDouble(textField.getText());
			}
		}catch(Exception e) {
			// unparsable text yields null
		}
		return result;
	}
}
