package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

/**
 * Inverts the "starts with" filter; a null parent filter passes null as predicate and value.
 */
public class NotStartsWithFilterEditor extends StartsWithFilterEditor {

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {
		final IFilter<Object> filter = super.getFilter(table, column);

		return IFilter.createFilter(((filter != null) ? (o -> !filter.test(o)) : null), ((filter != null) ? filter.getValue() : null), this.getClass());
	}
}
