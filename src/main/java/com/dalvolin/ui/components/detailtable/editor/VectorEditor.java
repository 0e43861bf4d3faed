/*
 * ListEditor whose create action makes a Vector and refreshes the table; every other action goes
 * to ListEditor.
 */
package com.dalvolin.ui.components.detailtable.editor;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class VectorEditor extends ListEditor {
	@Override
	public Object getCellEditorValue() {
		Action action = (Action) combo.getSelectedItem();
		if (action == Action.create) {
			list = new Vector<>();
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
			return list;
		} else
			return super.getCellEditorValue();
	}
}
