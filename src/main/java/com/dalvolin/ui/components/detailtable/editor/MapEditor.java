/*
 * Table cell editor for a Map in a tree table, using a combo of create, destroy, add and remove
 * actions. It records the map and the model row when editing starts, and applies the action when
 * the edit ends. Each action fires the row or data change events the tree table needs.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.components.treetable.TreeTableModel;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class MapEditor extends DefaultCellEditor {
	private enum Action {
		create, destroy, add, remove
	}

	protected JTable table;
	protected Map map;
	protected JComboBox combo;
	protected int row;

	public MapEditor() {
		super(new JComboBox());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;
		// A model index, because getRow and the fired events use model rows.
		this.row = table.convertRowIndexToModel(row);

		combo = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		combo.removeAllItems();

		for (Action e : Action.values())
			combo.addItem(e);

		combo.setSelectedItem(null);

		map = (Map) value;
		return combo;
	}

	@Override
	public Object getCellEditorValue() {
		Action action = (Action) combo.getSelectedItem();
		if (action == Action.add && map != null) {
			// Adds the key KEY with value false; if KEY already exists, the entry is overwritten
			// and the size stays the same.
			map.put("KEY", false);

			// The new child row follows the node's existing children: for row 4 with 2 children,
			// row 7 is reported.
			int childCount = ((TreeTableModel) table.getModel()).getRow(row).getChildCount();

			((TreeTableModel) table.getModel()).fireTableRowsInserted(row + childCount + 1, row + childCount + 1);
		} else if (action == Action.remove && map != null) {
			if (map.size() > 0)
				map.remove(map.keySet().iterator().next());

			int childCount = ((TreeTableModel) table.getModel()).getRow(row).getChildCount();

			((TreeTableModel) table.getModel()).fireTableRowsDeleted(row + childCount + 1, row + childCount + 1);
		} else if (action == Action.destroy) {
			map = null;
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
		} else if (action == Action.create) {
			map = new HashMap<>();
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
		}
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
		return map;
	}
}
