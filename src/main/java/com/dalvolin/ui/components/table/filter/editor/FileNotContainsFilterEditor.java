package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

public class FileNotContainsFilterEditor extends FileContainsFilterEditor {

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        IFilter<Object> filter = super.getFilter(table, column);
        // Inverts the parent's name match; a null parent filter gives no filter.
        return filter == null ? null : IFilter.createFilter(o -> !filter.test(o), filter.getValue(), getClass());
    }
}
