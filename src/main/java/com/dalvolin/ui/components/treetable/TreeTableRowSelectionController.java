package com.dalvolin.ui.components.treetable;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

/**
 * Keeps the same rows selected, by model index, across sort changes.
 */
class TreeTableRowSelectionController{

	private TreeTable table;
	private int[] selectedRows;
	// kept so the same instances can be removed later
	private final ListSelectionListener listSelectionListener = this::handleListSelection;
	private final RowSorterListener rowSorterListener = this::handleListSelectionOnRowSorterChanged;

	TreeTableRowSelectionController(TreeTable table) {
		this.table = table;
		table.getSelectionModel().addListSelectionListener(listSelectionListener);
		table.getRowSorter().addRowSorterListener(rowSorterListener);
	}

	void handleListSelection(ListSelectionEvent e){
		selectedRows = table.getSelectedRows();
		for (int i = 0; i < selectedRows.length; i++) {
			selectedRows[i] = table.convertRowIndexToModel(selectedRows[i]);
		}
	}

	void handleListSelectionOnRowSorterChanged(RowSorterEvent e) {
		if (selectedRows == null || selectedRows.length == 0){
			return;
		}
		// Every selection change below replaces selectedRows through handleListSelection, so the
		// rows are kept in a local first; each row that is still visible is added back.
		int[] rows = selectedRows;
		table.clearSelection();
		int row = -1 ;
		for (int i = 0; i < rows.length; i++) {
			row = table.convertRowIndexToView(rows[i]);
			if (row != -1){
				table.addRowSelectionInterval(row, row);
			}
		}
	}

	public void removeListeners() {
		table.getSelectionModel().removeListSelectionListener(listSelectionListener);
		table.getRowSorter().removeRowSorterListener(rowSorterListener);
	}
}
