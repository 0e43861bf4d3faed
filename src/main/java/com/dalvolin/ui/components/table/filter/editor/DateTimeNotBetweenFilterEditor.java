package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

public class DateTimeNotBetweenFilterEditor extends DateTimeBetweenFilterEditor {

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {
		IFilter<Object> filter = super.getFilter(table, column);
		// Negates the between test, keeping its start and end array as value; when the parent
		// fails, there is no filter.
		return filter == null ? null : IFilter.createFilter(c -> !filter.test(c), filter.getValue(), getClass());
	}

}
