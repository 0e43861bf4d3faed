/*
 * Inverts the list-contains filter. A row passes only when its list holds none of the checked
 * values, and a null list now passes. Without checks it gives no filter.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

public class ListNotContainsFilterEditor extends ListContainsFilterEditor {

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {
		final IFilter<Object> filter = super.getFilter(table, column);

		return filter == null ? null : IFilter.createFilter(o -> !filter.test(o), filter.getValue(), this.getClass());
	}

}
