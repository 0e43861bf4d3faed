/*
 * Table cell editor showing a combo of list actions: create, destroy, add and remove.
 * getTableCellEditorComponent records the table and the cell's list. getCellEditorValue then
 * applies the chosen action to that list in place and returns the result, so the two calls must
 * come in that order.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.controllers.CustomDialog;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class ListEditor extends DefaultCellEditor {
	protected enum Action {
		create, destroy, add, remove
	}

	protected JTable table;
	protected List list;
	protected JComboBox combo;

	public ListEditor() {
		super(new JComboBox());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;

		combo = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		combo.removeAllItems();

		for (Action e : Action.values())
			combo.addItem(e);
		// With no selection, finishing the edit returns the list unchanged.
		combo.setSelectedItem(null);

		list = (List) value;
		return combo;
	}

	@Override
	public Object getCellEditorValue() {
		Action action = (Action) combo.getSelectedItem();
		if (action == Action.add && list != null) {
			try {
				// Appends a null placeholder; a list that rejects add is reported in a dialog
				// instead.
				list.add(null);
			} catch (UnsupportedOperationException e) {
				onEditError(new Exception(Messages.getString("ListEditor.warning.add.UnsupportedOperationException")));
			}
		} else if (action == Action.remove && list != null) {
			if (list.size() > 0)
				try {
					// Removes the last element; an empty list is left as it is.
					list.remove(list.size() - 1);
				} catch (UnsupportedOperationException e) {
					onEditError(new Exception(Messages.getString("ListEditor.warning.remove.UnsupportedOperationException")));
				}

		} else if (action == Action.destroy)
			list = null;
		else if (action == Action.create)
			list = new ArrayList<>();

		return list;
	}

	private void onEditError(Object data) {
		if (data instanceof Exception)
			((Exception) data).printStackTrace();

		// Relies on table having been set by getTableCellEditorComponent.
		CustomDialog.showDialog(SwingUtilities.getWindowAncestor(table), data.toString(), CustomDialog.DefaultOptions.ok);
	}
}
