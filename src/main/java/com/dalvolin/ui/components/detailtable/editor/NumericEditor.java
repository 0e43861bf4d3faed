/*
 * Table cell editor for numbers in a detail table. It shows the value through DecimalUtils and
 * parses the text back to the numeric class of the edited node.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.components.detailtable.DetailTableModel;
import com.dalvolin.ui.components.detailtable.DetailTableNode;
import com.ekinokssoftware.tropic.zemin.util.decimal.DecimalUtils;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class NumericEditor extends DefaultCellEditor {
	private Class<?> valueType;
	private JTextField textField;
	private DetailTableNode node;
	private Object lastSetValue;

	public NumericEditor() {
		super(new JTextField());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);

		textField.setText(value == null ? "" : DecimalUtils.format(value));

		node = (DetailTableNode) ((DetailTableModel) table.getModel()).getRow(table.convertRowIndexToModel(row));

		// Column 1 of the node holds the value's type, such as Integer, so the result keeps that
		// class.
		valueType = (Class<?>) node.getColumnType(1);

		lastSetValue = value;
		this.textField = textField;

		return textField;
	}

	@Override
	public Object getCellEditorValue() {
		Object result = null;
		
		try {
			result = DecimalUtils.parse(valueType,textField.getText());
		} catch (NumberFormatException | ParseException e) {
			// Unparsable text keeps the value from when editing began.
			result = lastSetValue;
		} 

		return result;
	}

}
