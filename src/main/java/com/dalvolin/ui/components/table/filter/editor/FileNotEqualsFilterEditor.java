package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

public class FileNotEqualsFilterEditor extends FileEqualsFilterEditor {

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        IFilter<Object> filter = super.getFilter(table, column);
        // Negates the parent's exact-name match; a null parent filter gives no filter.
        return filter == null ? null : IFilter.createFilter(o -> !filter.test(o), filter.getValue(), getClass());
    }
}
