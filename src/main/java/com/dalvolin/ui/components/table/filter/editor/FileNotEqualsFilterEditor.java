package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

public class FileNotEqualsFilterEditor extends FileEqualsFilterEditor {

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        IFilter<Object> filter = super.getFilter(table, column);
        // Negates the parent's exact-name match; a null parent filter makes getValue() throw.
        return IFilter.createFilter(filter != null ? o -> !filter.test(o) : null, filter.getValue(), getClass());
    }
}
