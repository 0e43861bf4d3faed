/*
 * Shows a popup menu under a column header for filtering that column. The menu starts with a
 * summary of the column's current filter, if one exists. It then offers an item to clear the
 * filter, an item that opens CustomFilterDialog, and one item per distinct non-null value in the
 * column. Filters are stored on the row sorter by model index, while header geometry and value
 * text use the view index. Each action also shows or hides the filter button on the column's
 * header renderer.
 */
package com.dalvolin.ui.components.table.filter;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.components.popup.DalvolinPopupMenu;
import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.editor.EqualsFilterEditor;
import com.dalvolin.ui.components.table.header.DalvolinTableHeader;
import com.dalvolin.ui.components.table.header.DalvolinTableHeaderRenderer;
import com.dalvolin.ui.components.table.sort.DalvolinTableRowSorter;
import com.dalvolin.ui.components.table.util.ComparatorUtil;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DefaultTableFilterDialog {

    protected DalvolinTable table;
    protected TableColumnModel columnModel;
    protected DalvolinTableHeader header;

    public DefaultTableFilterDialog(DalvolinTable table) {
        this.table = table;
        this.columnModel = table.getColumnModel();
        this.header = (DalvolinTableHeader) table.getTableHeader();
    }

    /**
     * columnViewIndex is a view index. It is converted to a model index through the TableColumn
     * for every sorter call.
     */
    public void show(int columnViewIndex) {
        Rectangle headerRect = header.getHeaderRect(columnViewIndex);
        // The popup is anchored to the visible part of the header cell, so a column that is partly
        // scrolled out still gets the menu under what is visible.
        Rectangle visibleRectangleOfColumnHeader = getVisibleRectange(headerRect);

        TableColumn tableColumn = table.getColumnModel().getColumn(columnViewIndex);
        DalvolinTableHeaderRenderer renderer = (DalvolinTableHeaderRenderer) tableColumn.getHeaderRenderer();
        DalvolinTableRowSorter sorter = table.getRowSorter();

        JPopupMenu filterOptionsMenu = new DalvolinPopupMenu();

        if (sorter.hasColumnFilter(tableColumn.getModelIndex())) {
            List<String> filterValues = new ArrayList<>();

            String filterType = Messages.getString(sorter.getColumnFilter(tableColumn.getModelIndex()).getSelectedFilterEditor().getName());
            Object filterValue = sorter.getColumnFilter(tableColumn.getModelIndex()).getValue();

            // Array values are flattened one level, and list elements inside them are expanded
            // too. For example, an array holding the list [a, b] followed by c yields the three
            // lines a, b and c. A null value yields the type line only.
            if (filterValue instanceof Object[]) {
                Object[] valueArr = (Object[]) filterValue;

                for (int i = 0; i < valueArr.length; i++) {
                    if (valueArr[i] instanceof List<?>) {
                        for (Object value : (List<?>) valueArr[i]) {
                            filterValues.add(FilterUtils.valueToString(table, columnViewIndex, value));
                        }
                    } else {
                        filterValues.add(FilterUtils.valueToString(table, columnViewIndex, valueArr[i]));
                    }
                }
            } else if (filterValue != null) {
                if (filterValue instanceof List<?>) {
                    for (Object value : (List<?>) filterValue) {
                        filterValues.add(FilterUtils.valueToString(table, columnViewIndex, value));
                    }
                } else {
                    filterValues.add(FilterUtils.valueToString(table, columnViewIndex, filterValue));
                }
            }

            AppliedFilterSummaryComponent filterSummary = new AppliedFilterSummaryComponent(filterType, filterValues.toArray(new String[filterValues.size()]));
            filterOptionsMenu.add(filterSummary);
        }

        JMenuItem itmClearFilter = new JMenuItem(Messages.getString("FilterEditor.menu.all"));
        itmClearFilter.addActionListener(e -> {
            sorter.setRowFilter(tableColumn.getModelIndex(), null);
            renderer.hideFilterButton();
        });
        // Clearing is only offered when the column has a filter.
        itmClearFilter.setEnabled(sorter.hasColumnFilter(tableColumn.getModelIndex()));
        filterOptionsMenu.add(itmClearFilter);
        JMenuItem custom = new JMenuItem(Messages.getString("FilterEditor.menu.custom"));
        custom.addActionListener(e -> {
            // The custom dialog returns the existing filter on cancel, so setting it again keeps
            // the column as it was. A null result removes the filter and hides the button.
            IFilter<Object> columnFilter = new CustomFilterDialog(table, columnViewIndex).getFilter();
            sorter.setRowFilter(tableColumn.getModelIndex(), columnFilter);
            if (columnFilter != null) {
                renderer.showFilterButton();
            } else {
                renderer.hideFilterButton();
            }
        });
        filterOptionsMenu.add(custom);

        Set<Object> values = getValues(tableColumn);

        values.forEach(value -> {
            JMenuItem menuItem = new JMenuItem(FilterUtils.valueToString(table, columnViewIndex, value));
            menuItem.addActionListener(e -> {
                // Matches rows whose value compares equal to the chosen one. The filter also
                // records the value and the equals editor class, so the summary above can describe
                // it next time.
                sorter.setRowFilter(tableColumn.getModelIndex(), IFilter.createFilter(o -> ComparatorUtil.compare(o, value) == 0, value, EqualsFilterEditor.class));
                renderer.showFilterButton();
            });
            filterOptionsMenu.add(menuItem);
        });

        filterOptionsMenu.show(header, visibleRectangleOfColumnHeader.x,
                visibleRectangleOfColumnHeader.y + visibleRectangleOfColumnHeader.height);
    }

    /**
     * Reads through the view, so only rows currently shown by the sorter contribute values. Null
     * cells are skipped. The HashSet keeps one entry per equal value and gives the menu no defined
     * order.
     */
    protected Set<Object> getValues(TableColumn tableColumn) {
        Set<Object> valueSet = new HashSet<>();
        for (int i = 0; i < table.getRowCount(); i++) {
            Object valueAt = table.getValueAt(i, table.convertColumnIndexToView(tableColumn.getModelIndex()));
            if (valueAt != null && !valueSet.contains(valueAt)) {
                valueSet.add(valueAt);
            }
        }
        return valueSet;
    }

    /**
     * The result is empty when the header cell is not visible at all.
     */
    protected Rectangle getVisibleRectange(Rectangle r) {
        return header.getVisibleRect().intersection(r);
    }
}
