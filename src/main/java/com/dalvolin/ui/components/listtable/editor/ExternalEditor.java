/*
 * Edits a cell in a separate dialog instead of inside the table. The column's declared type and a
 * copy of the value are wrapped in an Envelope and shown in a DetailTable. On OK the edited value
 * is written back to the table and editing stops; any other outcome cancels the edit. The
 * validator is handed to the dialog.
 */
package com.dalvolin.ui.components.listtable.editor;

import com.dalvolin.ui.components.Envelope;
import com.dalvolin.ui.components.detailtable.DetailTable;
import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.controllers.CustomDialog;
import com.dalvolin.ui.controllers.UiUtils;
import com.rits.cloning.Cloner;

import java.awt.Component;
import java.lang.reflect.Type;
import java.util.function.Function;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ExternalEditor extends AbstractCellEditor implements TableCellEditor {

	/**
	 * A single static Cloner serves every instance.
	 */
	private static Cloner cloner = new Cloner();
	
	private Envelope envelope;
	/**
	 * Passed to CustomDialog.showDialog with each edit; the default returns true for any dialog.
	 */
	private Function<CustomDialog, Boolean> validator = dialog -> true;
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The view column is converted to a model index because the model indexes its column types
		// by model column.
		Type type = ((ListTable<?>) table).getModel().getColumnType(table.convertColumnIndexToModel(column));
		
		// Edit a deep copy so a cancelled dialog leaves the original value untouched
		envelope = new Envelope(type, "value", cloner.deepClone(value));
		
		DetailTable detailTable = new DetailTable(Envelope.class);
		detailTable.set(envelope);
		
		// The dialog's outcome is known when showDialog returns. The value is therefore written
		// and editing ended within this call, and no component is returned for the table to show.
		if(CustomDialog.showDialog(UiUtils.getWindow(table), detailTable, validator) == CustomDialog.DefaultOptions.ok) {
			table.setValueAt(getCellEditorValue(), row, column);
			this.stopCellEditing();
		}else {
			this.cancelCellEditing();
		}
		return null;
	}

	@Override
	public Object getCellEditorValue() {
		// Reads the value from the Envelope of the latest edit, which holds the copy edited in the
		// dialog.
		return envelope.getValue();
	}
	
	public void setValidator(Function<CustomDialog, Boolean> validator) {
		this.validator = validator;
	}
}
