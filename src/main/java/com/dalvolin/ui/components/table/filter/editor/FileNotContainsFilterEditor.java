package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

public class FileNotContainsFilterEditor extends FileContainsFilterEditor {

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        IFilter<Object> filter = super.getFilter(table, column);
        // Inverts the parent's name match; if the parent returned null, filter.getValue() throws.
        return IFilter.createFilter(filter != null ? o -> !filter.test(o) : null, filter.getValue(), getClass());
    }
}
