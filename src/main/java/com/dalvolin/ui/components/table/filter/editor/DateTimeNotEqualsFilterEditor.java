package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

public class DateTimeNotEqualsFilterEditor extends DateTimeEqualsFilterEditor {

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {
		IFilter<Object> filter = super.getFilter(table, column);
		// Negates the equals test and keeps the picked time; when the parent fails, there is no
		// filter.
		return filter == null ? null : IFilter.createFilter(c -> !filter.test(c), filter.getValue(), getClass());
	}
	
}
