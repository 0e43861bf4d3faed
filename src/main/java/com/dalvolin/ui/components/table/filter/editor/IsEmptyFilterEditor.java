/*
 * Builds an "is empty" filter without any input panel and picks the test from the column's
 * declared class.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import java.util.Collection;

import javax.swing.JPanel;

public class IsEmptyFilterEditor implements IFilterEditor {

    @Override
    public JPanel getView(DalvolinTable table, int column) {
        // No input is needed, so callers receive null in place of a panel.
        return null;
    }

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        Class<?> clazz = table.getColumnClass(column);
        // Text cells match when they are null or empty. Collection cells match when they are null
        // or hold no elements. Any other type matches only when null.
        if (String.class.isAssignableFrom(clazz)) {
            // createFilter is given no value here, because nothing is typed.
            return IFilter.createFilter(o -> !StringUtils.isNotNullAndNotEmpty((String) o), getClass());
        } else if (Collection.class.isAssignableFrom(clazz)) {
            return IFilter.createFilter(o -> o == null || ((Collection<?>) o).isEmpty(), getClass());
        } else {
            return IFilter.createFilter(o -> o == null, getClass());
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public boolean isValid() {
        return true;
    }
}
