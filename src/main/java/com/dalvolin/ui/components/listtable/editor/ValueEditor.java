/*
 * Edits a cell holding a Value through a text field driven by a NumericFieldController, which
 * handles the unit, range and fraction digits. The view unit and range come from the table given
 * to the constructor, not from the table passed with each edit. They are set again on every edit
 * because one controller serves all columns. The controller's value is returned as the edit
 * result.
 */
package com.dalvolin.ui.components.listtable.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.controllers.NumericFieldController;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class ValueEditor extends DefaultCellEditor {
	private DalvolinTable table;

	private NumericFieldController fieldController;
	
	/**
	 * Applied to the controller once, when it is created; zero unless the constructor is given a
	 * number.
	 */
	private int fractionDigits;

	public ValueEditor(DalvolinTable table) {
		this(table, 0);
	}
	
	public ValueEditor(DalvolinTable table, int fractionDigits) {
		super(new JTextField());
		this.table = table;
		this.fractionDigits = fractionDigits;
	}
	

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		
		// The controller is created once around the shared text field, and the digit setting and
		// focus listener are applied only then.
		if(fieldController == null) {
			fieldController = new NumericFieldController("", true, null, textField, this.table.getViewUnit(column));
			fieldController.setFractionDigits(fractionDigits);
			textField.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					TableCellEditor editor = table.getCellEditor();
					if (editor == ValueEditor.this) {
						ValueEditor.this.stopCellEditing();
					}
				}
			});
		}

		// Reset on every edit, because the controller was created with the unit of the first
		// column edited.
		fieldController.setViewUnit(this.table.getViewUnit(column));
		fieldController.setValueRange(this.table.getViewRange(column));
		// The cell value must be a Value or null; any other type throws ClassCastException.
		fieldController.setValue((Value) value, true);

		return textField;
	}

	public Object getCellEditorValue() {
		return fieldController.getValue();
	}
}
