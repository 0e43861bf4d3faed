package com.dalvolin.ui.components.tree.sort;

import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.sort.DalvolinTableRowSorter;
import com.dalvolin.ui.components.table.util.ComparatorUtil;
import com.dalvolin.ui.components.tree.DalvolinTreeTable;
import com.dalvolin.ui.components.tree.DalvolinTreeTableNode;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;

/**
 * Row sorter and filter for tree table
 *
 * @param <T> Type of node value
 */
public class DalvolinTreeTableRowSorter<T> extends DalvolinTableRowSorter {
    /**
     * Associated tree table
     */
    private DalvolinTreeTable table;
    /**
     * Index table converting view to model
     */
    private Integer[] viewToModel;
    /**
     * Index table converting model to view
     */
    private Integer[] modelToView;
    /**
     * Sort keys
     */
    private List<RowSorter.SortKey> sortKeys = new ArrayList<>();
    /**
     * Row filter
     */
    private IFilter filter = n -> true; // Row filter. Accept all by default.

    /**
     * Constructor to initiate tree table row sorter
     *
     * @param table Tree table instance
     */
    public DalvolinTreeTableRowSorter(DalvolinTreeTable table) {
        // Only the column model goes to the base class; rows are read from the tree model through
        // the table.
        super(table.getColumnModel());
        this.table = table;
        // The index arrays are built at once, so they exist before any conversion call.
        sort();
    }

    /**
     * Sets filter defined
     *
     * @param filter Filter instance of none
     */
    @Override
    public void setRowFilter(IFilter<?> filter) {
        // A null filter becomes accept-all, so sorting never has to check for null.
        this.filter = (filter != null) ? filter : n -> true;
        sort();
        table.getModel().fireTableDataChanged();
    }

    /**
     * Merging all filter to one filter
     *
     * @param filters filters of columns
     * @return Filter according to combining filter definitions
     */
    @Override
    protected IFilter<Object> mergeFilters(IFilter<Object>[] filters) {
        // A row passes only if it passes every non-null column filter. An empty or all-null array
        // accepts every row. Rows must be tree nodes because of the cast.
        return row -> {
            DalvolinTreeTableNode<T> node = (DalvolinTreeTableNode<T>) row;
            for (int columnIndex = 0; columnIndex < filters.length; columnIndex++) {
                if (filters[columnIndex] != null) {
                    if (!isNodeVisibleForFilter(node, columnIndex, filters[columnIndex])) {
                        return false;
                    }
                }
            }
            return true;
        };
    }

    /**
     * Checking whether node is visible or not
     *
     * @param node        Node which value will be checked
     * @param columnIndex Looking for column value
     * @param filter      Filter definition for column
     * @return true if the node, one of its descendants or (for the first column) one of its ancestors passes the filter
     */
    protected boolean isNodeVisibleForFilter(DalvolinTreeTableNode<T> node, int columnIndex, IFilter<Object> filter) {
        // The node is tested first, then its descendants recursively, whether or not they are
        // expanded. A group therefore stays visible while any descendant matches.
        if (filter.test(table.getModel().getValueOf(node , columnIndex))) {
            return true;
        }
        if (node.isExpandable()) {
            for (DalvolinTreeTableNode<T> child : node.getChildren()) {
                if (isNodeVisibleForFilter(child, columnIndex, filter)) {
                    return true;
                }
            }
        }
        // Only for the first column, a match on any ancestor keeps the node visible, so everything
        // under a matching group is shown.
        if (columnIndex == 0) {
            DalvolinTreeTableNode<T> ancestor = node;
            while ((ancestor = ancestor.getParent()) != null) {
                if (filter.test(table.getModel().getValueOf(ancestor , columnIndex))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get associated table model
     *
     * @return Table model
     */
    @Override
    public TableModel getModel() {
        return table.getModel();
    }

    /**
     * Toggles sort order of column
     *
     * @param column id of the column
     */
    @Override
    public void toggleSortOrder(int column) {
        // Each toggle steps through none, ascending, descending, then removed. New keys are
        // appended, so existing keys keep their priority.
        int sortKeyIndex = getIndexOfSortKey(column);
        if (sortKeyIndex == -1) {
            // Key doesn't exist
            sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
        } else {
            RowSorter.SortKey sortKey = sortKeys.get(sortKeyIndex);
            if (SortOrder.ASCENDING == sortKey.getSortOrder()) {
                sortKeys.set(sortKeyIndex, new RowSorter.SortKey(column, SortOrder.DESCENDING));
            } else if (SortOrder.DESCENDING == sortKey.getSortOrder()) {
                sortKeys.remove(sortKeyIndex);
            } else {
                sortKeys.remove(sortKeyIndex);
            }
        }
        // Passing the sorter's own list is fine because setSortKeys copies it before re-sorting.
        setSortKeys(sortKeys);
    }

    /**
     * Converts index according to model
     *
     * @param index row id for model to be looked for
     * @return id
     */
    @Override
    public int convertRowIndexToModel(int index) {
        // There is no bounds check here. The index must be below getViewRowCount().
        return viewToModel[index] != null ? viewToModel[index] : -1;
    }

    /**
     * Converts index according to view
     *
     * @param index row id for view to be looked for
     * @return id
     */
    @Override
    public int convertRowIndexToView(int index) {
        // Model rows that are filtered out, or hidden under a collapsed parent, keep a null slot
        // and map to -1, as do indexes past the array.
        return (index < modelToView.length) ? (modelToView[index] != null ? modelToView[index] : -1) : -1;
    }

    /**
     * Sets sort keys
     *
     * @param sortKeys sort key list
     */
    @Override
    public void setSortKeys(List<? extends RowSorter.SortKey> sortKeys) {
        // The list is copied, so later changes by the caller do not affect the sorter. Null clears
        // all sorting.
        this.sortKeys = (sortKeys != null) ? new ArrayList<>(sortKeys) : new ArrayList<>();
        sort();
    }

    /**
     * Gets sort keys
     *
     * @return sort key list
     */
    @Override
    public List<? extends RowSorter.SortKey> getSortKeys() {
        return sortKeys;
    }

    /**
     * Returns row count of view
     *
     * @return view row count
     */
    @Override
    public int getViewRowCount() {
        return viewToModel.length;
    }

    /**
     * Returns row count of model
     *
     * @return model row count
     */
    @Override
    public int getModelRowCount() {
        return table.getModel().getRowCount();
    }

    @Override
    public void modelStructureChanged() {
        // Every model event rebuilds the whole mapping and ignores the row range it was given.
        sort();
    }

    @Override
    public void allRowsChanged() {
        sort();
    }

    @Override
    public void rowsInserted(int firstRow, int endRow) {
        sort();
    }

    @Override
    public void rowsDeleted(int firstRow, int endRow) {
        sort();
    }

    @Override
    public void rowsUpdated(int firstRow, int endRow) {
        sort();
    }

    @Override
    public void rowsUpdated(int firstRow, int endRow, int column) {
        sort();
    }

    /**
     * Returns index value of sort key specified by column id
     *
     * @param column Column number
     * @return Index value
     */
    private int getIndexOfSortKey(int column) {
        if (sortKeys == null || sortKeys.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < sortKeys.size(); i++) {
            if (sortKeys.get(i).getColumn() == column) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sorts value model
     */
    private void sort() {
        // The root itself is never listed, only its descendants. Each node is followed directly by
        // its own visible subtree.
        DalvolinTreeTableNode<T> root = (DalvolinTreeTableNode<T>) table.getModel().getRoot();
        List<DalvolinTreeTableNode<T>> viewNodes = new ArrayList<>();
        sort(root, viewNodes);
        this.viewToModel = new Integer[viewNodes.size()];
        // Sized to the model row count. Slots for nodes left out of the view stay null.
        this.modelToView = new Integer[table.getModel().getRowCount()];
        for (int i = 0; i < viewNodes.size(); i++) {
            // Every listed node must have a model index below getRowCount(), or the store throws.
            int modelIndex = table.getModel().getRowIndexOf(viewNodes.get(i));
            modelToView[modelIndex] = i;
            this.viewToModel[i] = modelIndex;
        }
        // Listeners are notified only after both arrays have been replaced.
        fireSortOrderChanged();
    }

    /**
     * Sorts tree depending on tree search direction
     *
     * @param parent    Node(s) to be searched
     * @param viewNodes Node(s) to be written
     */
    void sort(DalvolinTreeTableNode<T> parent, List<DalvolinTreeTableNode<T>> viewNodes) {
        // A node rejected by the filter hides its whole subtree, because its children are never
        // visited.
        List<DalvolinTreeTableNode<T>> children = parent.getChildren();
        final List<DalvolinTreeTableNode<T>> sortedChildNodes;
        if (sortKeys != null) {
            // The stream sort is stable, so with no sort keys compare returns 0 and children keep
            // model order.
            sortedChildNodes = children.stream().filter(node -> filter.test(node)).sorted(this::compare).collect(Collectors.toList());
        } else {
            sortedChildNodes = children.stream().filter(node -> filter.test(node)).collect(Collectors.toList());
        }

        for (DalvolinTreeTableNode<T> child : sortedChildNodes) {
            viewNodes.add(child);
            // Children are listed only for expandable nodes that are expanded.
            if (child.isExpandable() && child.isExpanded()) {
                sort(child, viewNodes);
            }
        }
    }

    /**
     * Sort and sort order comparison of two nodes
     *
     * @param o1 Node 1
     * @param o2 Node 2
     * @return comparison result of two nodes
     */
    public int compare(DalvolinTreeTableNode<T> o1, DalvolinTreeTableNode<T> o2) {
        // Keys are checked in priority order, and the first non-zero result decides. If all keys
        // compare equal, the result is 0.
        int compare = 0;
        for (RowSorter.SortKey sortKey : sortKeys) {
            int column = sortKey.getColumn();
            compare = ComparatorUtil.compare(table.getModel().getValueOf(o1 , column), table.getModel().getValueOf(o2, column));
            if (compare != 0) {
                return compare * getCoefficient(sortKey.getSortOrder());
            }
        }
        return compare;
    }

    /**
     * Returns coefficient value
     *
     * @param sortOrder the sort order of the key
     * @return coefficient value
     */
    protected int getCoefficient(SortOrder sortOrder) {
        // For example, a raw result of 3 under DESCENDING becomes -3, which reverses the order.
        if (sortOrder == SortOrder.ASCENDING) {
            return 1;
        } else if (sortOrder == SortOrder.DESCENDING) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Compares two objects and returns the value
     *
     * @param o1 object 1
     * @param o2 object 2
     * @return comparison value
     */
    protected int compareStrategy(Object o1, Object o2) {
        return ComparatorUtil.compare(o1, o2);
    }
}
