package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

import javax.swing.JPanel;

/**
 * Filtre için editör bulunmadığı durumda, boş bir filtre döndüren filtre editör implementasyonu
 */
class EmptyFilterEditor implements IFilterEditor {

	@Override
	public JPanel getView(DalvolinTable table, int column) {
		// No view is offered, so callers must handle a null panel.
		return null;
	}

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {
		return new IFilter<Object>() {

			@Override
			public boolean test(Object value) {
				// Every row passes, leaving the table unfiltered.
				return true;
			}
		};
	}

	@Override
	public void clear() {
		// empty impl
	}

	@Override
	public boolean isValid() {
		// Always valid because there is no input to check.
		return true;
	}

}
