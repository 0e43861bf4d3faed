/*
 * Header UI that replaces the base class's click handling with its own. A left click on a column's
 * filter icon opens the filter dialog; otherwise a left click toggles that column's sort when the
 * table and column allow it, and a right click opens the header's settings menu. Rollover changes
 * show the filter icon on the entered column and hide it on the one left. Hit testing sizes the
 * column's renderer and converts the click to a column-relative x before asking
 * DalvolinTableHeaderComponent which label lies there.
 */
package com.dalvolin.ui.components.table.header;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.FilterDialogFactory;
import com.dalvolin.ui.components.table.sort.DalvolinTableRowSorter;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DalvolinTableHeaderUI extends BasicTableHeaderUI {

    @Override
    protected MouseInputListener createMouseInputListener() {
        // Extending the base MouseInputHandler keeps its drag, resize and rollover tracking.
        // Overriding mouseClicked without calling super stops the base sort toggle from running
        // alongside onSingleLeftClick.
        return new MouseInputHandler() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!header.isEnabled())
                    return;
                // An odd click count skips the second click of a double click, so the sort is not
                // toggled twice, nor the filter dialog or the menu opened twice.
                if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount()%2)==1)
                    onSingleLeftClick(e);
                else if (SwingUtilities.isRightMouseButton(e)) {
                    if ((e.getClickCount()%2)==1) {
                        onSingleRightClick(e);
                    }
                }
            }
        };
    }

    protected void onSingleRightClick(MouseEvent e) {
        final DalvolinTable table=(DalvolinTable) header.getTable();

        // The menu opens at the click point, in header coordinates, only when the table allows its
        // context menu.
        if (table.isContextMenuVisible()) {
            ((DalvolinTableHeader)header).getSettingsContextMenu().showSettingsPopupContextMenu(table.getTableHeader(), e.getX(), e.getY());
        }
    }

    protected void onSingleLeftClick(MouseEvent e) {
        final DalvolinTable table=(DalvolinTable) header.getTable();
        if (table!=null) {
            TableColumnModel columnModel=table.getColumnModel();
            DalvolinTableRowSorter sorter = table.getRowSorter();
            if (sorter!=null) {
                int columnViewIndex=header.columnAtPoint(e.getPoint());
                if (columnViewIndex!=-1) {
                    // The filter check comes first, so a click on the filter icon of a filterable
                    // column never sorts; the dialog gets the view index and the sorter gets the
                    // model index.
                    if (table.isColumnFilterable(columnViewIndex) && isClickedForFilter(e, columnModel, columnViewIndex)) {
                        FilterDialogFactory.create(table).show(columnViewIndex);
                    } else if (table.isSortable() && table.isColumnSortable(columnViewIndex)) {
                        sorter.toggleSortOrder(table.convertColumnIndexToModel(columnViewIndex));
                    }
                }
            }
        }
    }

    @Override
    protected void rolloverColumnUpdated(int oldColumn, int newColumn) {
        super.rolloverColumnUpdated(oldColumn, newColumn);
        updateFilterButtonVisibility(oldColumn, newColumn);
    }


    protected void updateFilterButtonVisibility(int oldColumn, int newColumn) {
        if (oldColumn!=newColumn) {
            TableColumnModel columnModel=header.getTable().getColumnModel();
            DalvolinTableHeaderRenderer renderer=null;
            // The column indices here are view indices and are converted to model indices for the
            // sorter's filter check. A column whose filter is applied is skipped on both entering
            // and leaving, so its icon state is not changed here.
            if (newColumn!=-1 && ((DalvolinTable) header.getTable()).isColumnFilterable(newColumn) && !isFilterApplied(columnModel.getColumn(newColumn).getModelIndex())) {
                renderer=(DalvolinTableHeaderRenderer) columnModel.getColumn(newColumn).getHeaderRenderer();
                renderer.showFilterButton();
            }
            if (oldColumn!=-1 && !isFilterApplied(columnModel.getColumn(oldColumn).getModelIndex())) {
                renderer=(DalvolinTableHeaderRenderer) columnModel.getColumn(oldColumn).getHeaderRenderer();
                renderer.hideFilterButton();
            }
            header.repaint();
            header.revalidate();
        }
    }

    private boolean isClickedForFilter(MouseEvent e, TableColumnModel columnModel, int columnViewIndex) {
        TableColumn tableColumn=columnModel.getColumn(columnViewIndex);
        DalvolinTableHeaderRenderer renderer=getClickedColumnRenderer(tableColumn);
        Component component=findClickedComponentOfRenderer(e, columnModel, columnViewIndex, renderer);
        return component!=null && component.equals(renderer.getFilterButton());
    }



    private DalvolinTableHeaderRenderer getClickedColumnRenderer(TableColumn tableColumn) {
        DalvolinTableHeaderRenderer renderer=(DalvolinTableHeaderRenderer) tableColumn.getHeaderRenderer();
        // The renderer is sized to the column width and header height so that its labels' widths,
        // which getComponentAtSpecial reads, belong to this column.
        renderer.setSize(tableColumn.getWidth(),header.getHeight());
        renderer.repaint();
        renderer.revalidate();
        header.repaint();
        header.revalidate();
        return renderer;
    }

    private Component findClickedComponentOfRenderer(MouseEvent e, TableColumnModel columnModel, int clickedColumnViewIndex, DalvolinTableHeaderRenderer renderer) {
        int x=e.getX();
        int y=e.getY();
        // make x relative to the clicked column
        for (int i=0;i<clickedColumnViewIndex;i++)
            x=x-columnModel.getColumn(i).getWidth();
        // Example: with columns of width 80 and 120 in view order, a click at x=150 on column 1
        // gives x=70 inside that column's renderer.
        return renderer.getComponentAtSpecial(x,y);
    }

    private boolean isFilterApplied(int columnModelIndex) {
        // Without a row sorter no column counts as filtered.
        if (header.getTable().getRowSorter()!=null) {
            DalvolinTableRowSorter sorter=(DalvolinTableRowSorter) header.getTable().getRowSorter();
            return sorter.hasColumnFilter(columnModelIndex);
        }
        return false;
    }


}
