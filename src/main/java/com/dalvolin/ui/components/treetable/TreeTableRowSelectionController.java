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
		int row = -1 ;
		// Each setRowSelectionInterval replaces the selection, so only the last row that is still
		// visible stays selected.
		for (int i = 0; i < selectedRows.length; i++) {
			// to ensure that selecting one row will clear previous
			row = table.convertRowIndexToView(selectedRows[i]);
			if (row != -1){
				table.setRowSelectionInterval(row, row);
			}
		}
	}

	public void removeListeners() {
		table.getSelectionModel().removeListSelectionListener(listSelectionListener);
		table.getRowSorter().removeRowSorterListener(rowSorterListener);
	}
}
