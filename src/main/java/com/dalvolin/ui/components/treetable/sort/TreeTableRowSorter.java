/*
 * Sorts and filters tree-table rows by handing the work to a TreeTableSortHelper, which holds a
 * sorted tree of TreeTableRowWrapper objects built from the model's root. Changes to sort keys,
 * filters or the model rebuild that tree and then notify listeners. The helper counts the root as
 * row 0, so indices and counts taken from it are shifted down by one here.
 */
package com.dalvolin.ui.components.treetable.sort;

import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.sort.DalvolinTableRowSorter;
import com.dalvolin.ui.components.treetable.TreeTableModel;
import com.dalvolin.ui.components.treetable.TreeTableNode;

import java.util.List;

import javax.swing.RowSorter;

/**
 * TreeTable icin satir droplama (sorting) ve sadece goruntuleme amacli goruntu filresnesi.
 *
 */
public class TreeTableRowSorter extends DalvolinTableRowSorter {
    private TreeTableModel model;
    private TreeTableSortHelper sortHelper;

    /**
     * The helper gets the model's root at once, so a sorted view exists before the first model
     * event arrives.
     */
    public TreeTableRowSorter(TreeTableModel model) {
        super(model);
        this.model = model;
        this.sortHelper = new TreeTableSortHelper();
        this.sortHelper.setRoot(model.getRootNode());
    }

    public TreeTableRowSorter(TreeTableModel model, TreeTableRowComparator rowComparator) {
        super(model);
        this.model = model;
        this.sortHelper = new TreeTableSortHelper(rowComparator);
        this.sortHelper.setRoot(model.getRootNode());
    }

    @Override
    public TreeTableModel getModel() {
        return model;
    }

    @Override
    public void toggleSortOrder(int column) {
        sortHelper.toggleSortOrder(column);
        fireSortOrderChanged();
    }

    @Override
    public int convertRowIndexToModel(int index) {
        // Indices outside 0 to model.getRowCount() - 1 raise IndexOutOfBoundsException. The
        // helper's model positions start at 1 for the first row under the root, so subtracting one
        // gives the model row.
        if ( index >= 0 && index < model.getRowCount()) {
            // sorthelper 0.ci da aldigindan '-1' yapiyoruz
            return sortHelper.getModelIndex(index) - 1;
        } else {
            throw new IndexOutOfBoundsException("Invalid index");
        }
    }

    @Override
    public int convertRowIndexToView(int index) {
        // Searches the view linearly and returns -1 when the node is null or filtered out.
        return sortHelper.getViewIndex(model.getRow(index));
    }

    @Override
    public void setSortKeys(List<? extends RowSorter.SortKey> keys) {
        sortHelper.setSortKeys(keys);
        fireSortOrderChanged();
    }

    @Override
    public List<? extends RowSorter.SortKey> getSortKeys() {
        return sortHelper.getSortKeys();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setRowFilter(IFilter filter) {
        sortHelper.setRowFilter(filter);
        model.fireTableDataChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected IFilter mergeFilters(IFilter<Object>[] filters) {
        // A node is kept only if every non-null filter passes. Slot 0 is tested on column 0 of the
        // node and its ancestors, so children of a matching node stay visible. Slot i is tested on
        // column i of the node and all its descendants, so ancestors of a match stay visible.
        return (row) -> {
            TreeTableNode node = (TreeTableNode) row;
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] != null) {
                    if (i != 0 && !testWithChildren(node, i, filters[i])) {
                        return false;
                    } else if (i == 0 && !testWithParents(node, filters[i])) {
                        return false;
                    }
                }
            }

            return true;
        };
    }

    /**
     * The root has no parent and is never tested, so reaching it ends the search with false.
     */
    private boolean testWithParents(TreeTableNode node, IFilter<Object> filter) {
        if (node != null && node.getParent() != null) {
            if (filter.test(node.getColumn(0)))
                return true;
            else
                return testWithParents(node.getParent(), filter);
        }

        return false;
    }

    private boolean testWithChildren(TreeTableNode row, int column, IFilter<Object> filter) {
        if (row != null) {
            if (filter.test(row.getColumn(column)))
                return true;
            else {
                for (TreeTableNode child : row.getChildNodes()) {
                    if (testWithChildren(child, column, filter))
                        return true;
                }

                return false;
            }
        }

        return false;
    }

    /**
     * The helper's size includes the root wrapper, which is not a displayed row.
     */
    @Override
    public int getViewRowCount() {
        // dikkat ediniz deger sort helperdan aliniyor.
        return sortHelper.getSize() - 1;
    }

    @Override
    public int getModelRowCount() {
        // dikkat ediniz deger modelden aliniyor.
        return model.getRowCount() - 1;
    }

    /**
     * Every model event rebuilds the whole wrapper tree from the current root and re-sorts it, and
     * the row ranges passed in are not used.
     */
    @Override
    public void modelStructureChanged() {
        sortHelper.setRoot(model.getRootNode());
        fireSortOrderChanged();
    }

    @Override
    public void allRowsChanged() {
        sortHelper.setRoot(model.getRootNode());
        fireSortOrderChanged();
    }

    @Override
    public void rowsInserted(int firstRow, int endRow) {
        sortHelper.setRoot(model.getRootNode());
        fireSortOrderChanged();
    }

    @Override
    public void rowsDeleted(int firstRow, int endRow) {
        sortHelper.setRoot(model.getRootNode());
        fireSortOrderChanged();
    }

    @Override
    public void rowsUpdated(int firstRow, int endRow) {
        sortHelper.setRoot(model.getRootNode());
        fireSortOrderChanged();
    }

    @Override
    public void rowsUpdated(int firstRow, int endRow, int column) {
        sortHelper.setRoot(model.getRootNode());
        fireSortOrderChanged();
    }

}
