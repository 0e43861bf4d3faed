/*
 * Contract for a column filter editor. getView supplies the input panel, getFilter turns its
 * contents into an IFilter, and clear resets the panel.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;

import javax.swing.JPanel;

public interface IFilterEditor {
    JPanel getView(DalvolinTable table, int column);

    IFilter<Object> getFilter(DalvolinTable table, int column);

    void clear();

    boolean isValid();
}
