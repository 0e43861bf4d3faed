/*
 * Ties a reset button to the table's row filters. The button starts enabled only when some model
 * column has a filter, and a click clears each filtered column and disables the button. Filter
 * state is read from the table's current row sorter; with no sorter, no column counts as filtered.
 */
package com.dalvolin.ui.components.table.header.settings.components;

import com.dalvolin.ui.components.table.DalvolinTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class EkinokstTableFilterResetButtonController {
	private DalvolinTableFilterResetButton view;
	private DalvolinTable table;
	
	public EkinokstTableFilterResetButtonController(DalvolinTable table, DalvolinTableFilterResetButton view) {
		this.table = table;
		this.view = view;
		
		view.setEnabled(isAnyColumnFiltered());
		
		view.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				
				clearFilters();
			}
		});
	}
	
	public DalvolinTableFilterResetButton getView() {
		return view;
	}
	
	private void clearFilters() {
		// Loops over the model columns, so filters on columns past the visible count are cleared too.
		for (int i = 0; i < table.getModel().getColumnCount(); i++) {
			if (isFilterApplied(i)) {
				table.setRowFilter(i, null);
			}
		}
		
		// No filter remains after the loop, so the button stays disabled until the menu is
		// rebuilt.
		view.setEnabled(false);
	}
	
	private boolean isAnyColumnFiltered() {
		for (int i = 0; i < table.getModel().getColumnCount(); i++) {
			if (isFilterApplied(i)) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Takes a model index, matching the loops over the table model's columns.
	 */
	private boolean isFilterApplied(int columnModelIndex) {
		if (table.getRowSorter() != null) {
			return table.getRowSorter().hasColumnFilter(columnModelIndex);
		} else {
			return false;
		}
	}
}
