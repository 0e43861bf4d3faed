/*
 * The one component is reused for every header cell, so each call first clears the sort icon and
 * priority left over from the previous column before setting them again. Sort arrows, priorities
 * and the filter button appear only when the table's row sorter is a DalvolinTableRowSorter; with
 * any other sorter, or none, the header shows just the translated name.
 */
package com.dalvolin.ui.components.table.header;

import com.dalvolin.ui.components.table.sort.DalvolinTableRowSorter;
import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;

import java.awt.Component;
import java.util.List;
import java.util.function.Function;

import javax.swing.JTable;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer showing the i18n'd column name, the sort direction with its priority among the
 * sort keys, and the filter icon while the column is filtered.
 */
public class DalvolinTableHeaderRenderer extends DalvolinTableHeaderComponent implements TableCellRenderer {

    private Function<String, String> i18n;

    public DalvolinTableHeaderRenderer(Function<String, String> i18n) {
        this.i18n = i18n;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Falls back to the look and feel defaults when the renderer is used without a table or
        // the table has no header.
        JTableHeader header = table != null ? table.getTableHeader() : null;
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        } else {
            setForeground(UIManager.getColor("TableHeader.foreground"));
            setBackground(UIManager.getColor("TableHeader.background"));
            setFont(UIManager.getFont("TableHeader.font"));
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));

        setSortIcon(null);
        setPriority("");

        // With no table there is no column to ask, so the passed value names the column and no
        // sort state is shown.
        if (table == null) {
            setText(value == null ? "" : this.i18n.apply(value.toString()));
            return this;
        }
        // DalvolinTable builds its columns without header values, so the name comes from the table.
        setText(this.i18n.apply(table.getColumnName(column)));

        DalvolinTableRowSorter sorter = table.getRowSorter() instanceof DalvolinTableRowSorter
                ? (DalvolinTableRowSorter) table.getRowSorter()
                : null;
        if (sorter != null) {
            // Sort keys and filters are kept by model index.
            int modelColumn = table.convertColumnIndexToModel(column);
            List<? extends SortKey> sortKeys = sorter.getSortKeys();
            // A key's position in the sort key list is its priority, counted from 1: with keys for
            // model columns 3 then 1, column 1 shows priority 2.
            for (int i = 0; i < sortKeys.size(); i++) {
                SortKey sortKey = sortKeys.get(i);
                // An UNSORTED key gets no arrow and no number, and the loop stops at the first key
                // that matches.
                if (sortKey.getColumn() == modelColumn && sortKey.getSortOrder() != SortOrder.UNSORTED) {
                    setPriority(i + 1);
                    setSortIcon(IconStore.getStore().getIcon(
                            sortKey.getSortOrder() == SortOrder.ASCENDING ? IconDefaults.arrow_up : IconDefaults.arrow_down,
                            getColumnNameComponent()));
                    break;
                }
            }
            if (sorter.hasColumnFilter(modelColumn)) {
                showFilterButton();
            }
        }
        return this;
    }
}
