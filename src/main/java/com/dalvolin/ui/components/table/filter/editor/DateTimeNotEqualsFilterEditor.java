package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

public class DateTimeNotEqualsFilterEditor extends DateTimeEqualsFilterEditor {

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {
		IFilter<Object> filter = super.getFilter(table, column);
		// Negates the equals test and keeps the picked time; when the parent fails, the returned
		// filter throws on test.
		return IFilter.createFilter(filter != null ? c -> !filter.test(c) : null , filter != null ? filter.getValue() : null, getClass());
	}
	
}
