package com.dalvolin.ui.components.treetable.sort;

import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.treetable.TreeTableNode;
import com.dalvolin.ui.controllers.UiInvokeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

/**
 * Siralamanin ve filtrelemenin yapildigi yardimci sinif.
 */
class TreeTableSortHelper {
	/** Compartor implemantasyonu */
	private final TreeTableRowComparator rowComparator;

	/** The Filter. */
	private IFilter<TreeTableNode> filter;

	/** Sort keys. */
	private List<RowSorter.SortKey> sortKeys;

	/** The root node. */
	private TreeTableNode root;

	/**
	 * Root wrapper of the filtered, sorted tree; the root is view row 0. Null until a non-null
	 * root is set.
	 */
	private TreeTableRowWrapper viewToModel;

	/** Constructor. */
	public TreeTableSortHelper() {
		this(new TreeTableRowComparator());
	}

	/**
	 * Constructor.
	 * 
	 * @param rowComparator for sorting operations
	 */
	public TreeTableSortHelper(final TreeTableRowComparator rowComparator) {
		this.rowComparator = rowComparator;
		this.sortKeys = new ArrayList<>();
	}

	/**
	 * Sutunlar uzerindeki siralamayi degistirir.
	 *
	 * @param column the column
	 */
	public void toggleSortOrder(final int column) {
		int sortKeyIndex = getIndexOfSortKey(column);
		if (sortKeyIndex == -1) { // key does not exist
			// Toggling cycles absent, ascending, descending, removed. A new key goes last, so it
			// only breaks ties of earlier keys.
			sortKeys.add(new RowSorter.SortKey(column, SortOrder.ASCENDING));
		} else { // sort kyes already contains
			RowSorter.SortKey sortKey = sortKeys.get(sortKeyIndex);
			if (SortOrder.ASCENDING == sortKey.getSortOrder()) {
				sortKeys.set(sortKeyIndex, new RowSorter.SortKey(column, SortOrder.DESCENDING));
			} else if (SortOrder.DESCENDING == sortKey.getSortOrder()) {
				sortKeys.remove(sortKeyIndex);
			} else {
				sortKeys.remove(sortKeyIndex);
			}
		}
		setSortKeys(sortKeys);
	}

	public List<RowSorter.SortKey> getSortKeys() {
		// Returns the internal list, which the comparator also holds, not a copy.
		return sortKeys;
	}

	public void setSortKeys(final List<? extends RowSorter.SortKey> sortKeys) {
		// null clears sorting. Copying keeps later caller changes from reaching the comparator.
		this.sortKeys = sortKeys != null ? new ArrayList<>(sortKeys) : new ArrayList<>();
		rowComparator.setSortKeys(this.sortKeys);
		updateViewToModel();
	}

	public void setRowFilter(final IFilter<TreeTableNode> filter) {
		this.filter = filter;
		updateViewToModel();
	}

	/**
	 * Gets the value at specified row index and column
	 * 
	 * @param row index
	 * @param column index
	 * @return Object value; return null if view node is not represents.
	 */
	public Object getValueAt(int row, final int column) {
		if (viewToModel != null) {
			// Here row counts the root as 0, unlike getModelIndex.
			TreeTableRowWrapper wrapper = viewToModel.getRow(row);
			if (wrapper != null) {
				return wrapper.node.getColumn(column);
			}
		}
		return null;
	}

	/**
	 * Gets the modelIndex at view index.
	 *
	 * @param viewIndex the view index
	 * @return the model index
	 */
	public int getModelIndex(int viewIndex) {
		// viewIndex here excludes the root: 0 is the first top-level row. Example: top-level sizes
		// 2 and 3 map viewIndex 3 to getRow(1) of the second child.
		if ((viewToModel != null) && !viewToModel.childs.isEmpty()) {
			int firstRow = 0;
			int lastRow = 0;

			for (TreeTableRowWrapper child : viewToModel.childs) {
				final int childSize = child.size();
				lastRow += childSize;
				if (viewIndex >= firstRow && viewIndex < lastRow) {
					return child.getRow(viewIndex - firstRow).modelIndex;
				}
				firstRow += childSize; // next child size;
			}
			// Reached when viewIndex is negative or not below the sum of top-level sizes.
			throw new RuntimeException(String.format("TreeTableRowSorter dogru calismiyor. %d icin model index bulunamadi.", viewIndex));
		}
		// With no tree or no top-level rows, the index is returned unchanged.
		return viewIndex;
	}

	/**
	 * Gets the view index for node object.
	 *
	 * @param node targeted object
	 * @return view index.
	 */
	public int getViewIndex(final TreeTableNode node) {
		if ((node != null) && (viewToModel != null)) {
			// Linear scan where each getRow walks the tree, so one lookup costs about rows times
			// depth.
			for (int i = 0; i < getViewRowCount(); i++) {
				final TreeTableRowWrapper row = viewToModel.getRow(i + 1); // +1 cunku root tekrar aliniyor
				if (node.equals(row.node)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Gets the size of rows.
	 *
	 * @return the size
	 */
	public int getViewRowCount() {
		return getSize() - 1;
	}

	/**
	 * Gets the rows size.
	 *
	 * @return the size, or the root's child count (0 without root) if rows are not initialized yet.
	 */
	public int getSize() {
		if (viewToModel != null) {
			return viewToModel.size();
		} else {
			return (root != null) ? root.getChildCount() : 0;
		}
	}

	public void setRoot(final TreeTableNode root) {
		this.root = root;
		updateViewToModel();
	}

	/**
	 * Update view to model.
	 */
	private void updateViewToModel() {
		// Every change rebuilds the wrapper tree from scratch; without a filter every node is
		// accepted.
		this.viewToModel = TreeTableRowWrapper.create(root, (filter != null) ? filter : row -> {
			return true;
		});
		sort();
	}

	/**
	 * Sort.
	 */
	private synchronized void sort() {
		// synchronized keeps two callers on this helper from sorting at the same time. viewToModel
		// is read when the task runs.
		UiInvokeUtils.runAndWait(() -> {
			sort(viewToModel, rowComparator);
		});
	}

	/**
	 * Sort subrows in the row
	 * 
	 * @param row the row whose subrows are sorted
	 * @param comparator the comparator
	 */
	private void sort(TreeTableRowWrapper row, Comparator<TreeTableRowWrapper> comparator) {
		if (row != null) {
			// Each sibling list is sorted on its own, so children stay under their parents;
			// recursion repeats this at every level.
			Collections.sort(row.childs, rowComparator);
			synchronized (row.childs) {
				for (TreeTableRowWrapper r : row.childs) {
					sort(r, comparator);
				}
			}
		}
	}

	/**
	 * Siralama anahtari icin varsa index degerini dondurur.
	 *
	 * @param column the column
	 * @return the index of sort key
	 */
	private int getIndexOfSortKey(final int column) {
		if ((sortKeys == null) || sortKeys.isEmpty()) {
			return -1;
		}

		for (int i = 0; i < sortKeys.size(); i++) {
			final RowSorter.SortKey key = sortKeys.get(i);
			if (key.getColumn() == column) {
				return i;
			}
		}
		return -1;
	}
}
