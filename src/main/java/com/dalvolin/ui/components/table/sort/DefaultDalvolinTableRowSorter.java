/*
 * Filters and orders a table model's rows using two index arrays, which are rebuilt in full on
 * every change. Each filter change, sort-key change or model event calls sort(). sort() marks
 * filtered-out rows with -1, orders the remaining rows by the sort keys through ComparatorUtil,
 * then has refineViewToModel compact the view-to-model array and rebuild modelToView from it. A
 * row stays only if both the whole-row filter and the merged column filter accept it. Filter and
 * sort-key changes fire a row-sorter event with the previous mapping, while sort-key changes and
 * model events fire a sort-order event.
 */
package com.dalvolin.ui.components.table.sort;

import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.util.ComparatorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SortOrder;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DefaultDalvolinTableRowSorter<Model extends TableModel> extends DalvolinTableRowSorter {

	/**
	 * Keys are used in list order, so the first is the primary key, and toggleSortOrder appends a
	 * newly clicked column as the last tiebreaker.
	 */
	protected List<SortKey> sortKeys = new ArrayList<SortKey>();

	/**
	 * Indexed by model row; after a sort it holds each row's view position, with -1 where a row is
	 * filtered out.
	 */
	private int[] modelToView;

	/**
	 * Holds the model row for each view row, with filtered rows removed, so its length is the view
	 * row count; while it is null, both conversions are the identity.
	 */
	private int[] viewToModel;

	/** The whole-row filter given to setRowFilter(IFilter); the column filters have their own slot. */
	private IFilter filter = row -> true;

	/** The column filters, as last merged by mergeFilters. */
	private IFilter columnFilter = row -> true;

	public DefaultDalvolinTableRowSorter(final Model tableModel) {
		super(tableModel);
	}

	public DefaultDalvolinTableRowSorter(final TableColumnModel columnModel) {
		super(columnModel);
	}

	public DefaultDalvolinTableRowSorter(final int columnCount) {
		super(columnCount);
	}

	@Override
	public TableModel getModel() {
		return this.tableModel;
	}

	@Override
	public void setRowFilter(final IFilter<?> filter) {
		// The merged column filters come back through here; they keep their own slot.
		if (filter != this.columnFilter) {
			this.filter = filter;
		}
		// The event carries the mapping from before the sort, which the table uses to keep its
		// selection and editing row on the same model rows.
		final int[] lastViewToModel = this.viewToModel;
		sort();
		fireRowSorterChanged(lastViewToModel);
	}

	@Override
	protected IFilter mergeFilters(final IFilter<Object>[] filters) {
		// The merged lambda is stored in columnFilter and returned, so the instance the base class
		// passes back to setRowFilter is recognised by identity. It holds the base class's own
		// slot array, so slots changed later are seen by it. A row passes only if every non-null
		// slot accepts the cell value at that row and column.
		return this.columnFilter = row -> {
			final int rowIndex = (int) row;
			for (int columnIndex = 0; columnIndex < filters.length; columnIndex++) {
				if (filters[columnIndex] == null) {
					continue;
				}
				if (!filters[columnIndex].test(this.tableModel.getValueAt(rowIndex, columnIndex))) {
					return false;
				}
			}
			return true;
		};
	}

	@Override
	public void toggleSortOrder(final int column) {
		// Cycle: an absent column is appended as ascending, ascending turns descending in place,
		// and descending or any other order is removed. Example: keys [(2,ASC)], toggling 5 gives
		// [(2,ASC),(5,ASC)], toggling 2 gives [(2,DESC),(5,ASC)], and toggling 2 again gives
		// [(5,ASC)].
		final int sortKeyIndex = getIndexOfSortKey(column);
		if (sortKeyIndex == -1) {
			this.sortKeys.add(new SortKey(column, SortOrder.ASCENDING));
		} else {
			final SortKey sortKey = this.sortKeys.get(sortKeyIndex);
			if (SortOrder.ASCENDING == sortKey.getSortOrder()) {
				this.sortKeys.set(sortKeyIndex, new SortKey(column, SortOrder.DESCENDING));
			} else if (SortOrder.DESCENDING == sortKey.getSortOrder()) {
				this.sortKeys.remove(sortKeyIndex);
			} else {
				this.sortKeys.remove(sortKeyIndex);
			}
		}
		// The old mapping is captured before sort() replaces it, and the sort-order event is fired
		// before the row-sorter event.
		final int[] lastViewToModel = this.viewToModel;
		sort();
		fireSortOrderChanged();
		fireRowSorterChanged(lastViewToModel);
	}

	@Override
	public int convertRowIndexToModel(final int index) {
		// Before the first sort the index is bounds-checked and returned unchanged; after that it
		// indexes the compacted array directly.
		if (this.viewToModel == null) {
			if (index < 0 || index >= getModelRowCount()) {
				throw new IndexOutOfBoundsException("Invalid index");
			}
			return index;
		}
		return this.viewToModel[index];
	}

	@Override
	public int convertRowIndexToView(final int index) {
		if (this.modelToView == null) {
			if (index < 0 || index >= getModelRowCount()) {
				throw new IndexOutOfBoundsException("Invalid index");
			}
			return index;
		}
		// A filtered-out model row maps to -1.
		return this.modelToView[index];
	}

	@Override
	public void setSortKeys(final List<? extends SortKey> sortKeys) {
		// The argument is copied, so later changes to the caller's list do not reach the sorter.
		this.sortKeys = new ArrayList<SortKey>(sortKeys);
		final int[] lastViewToModel = this.viewToModel;
		sort();
		fireSortOrderChanged();
		fireRowSorterChanged(lastViewToModel);
	}

	@Override
	public List<? extends SortKey> getSortKeys() {
		return this.sortKeys;
	}

	@Override
	public int getViewRowCount() {
		if (this.viewToModel != null) {
			return this.viewToModel.length;
		} else {
			return getModelRowCount();
		}
	}

	@Override
	public int getModelRowCount() {
		return this.tableModel.getRowCount();
	}

	@Override
	public void modelStructureChanged() {
		// Every model event rebuilds both mappings from the whole model; the row range given has
		// no bearing on the result.
		sort();
		fireSortOrderChanged();
	}

	@Override
	public void allRowsChanged() {
		sort();
		fireSortOrderChanged();
	}

	@Override
	public void rowsInserted(final int firstRow, final int endRow) {
		sort();
		fireSortOrderChanged();
	}

	@Override
	public void rowsDeleted(final int firstRow, final int endRow) {
		sort();
		fireSortOrderChanged();
	}

	@Override
	public void rowsUpdated(final int firstRow, final int endRow) {
		sort();
		fireSortOrderChanged();
	}

	@Override
	public void rowsUpdated(final int firstRow, final int endRow, final int column) {
		sort();
		fireSortOrderChanged();
	}

	protected synchronized void sort() {
		final int modelRowCount = getModelRowCount();
		this.modelToView = new int[modelRowCount];
		this.viewToModel = new int[modelRowCount];

		// filtered-out rows are marked with -1
		int value = -1;
		for (int i = 0; i < this.modelToView.length; i++) {
			// With a null filter every row is kept; the column filters apply as well.
			value = this.filter != null && !this.filter.test(i) || !this.columnFilter.test(i) ? -1 : i;
			this.modelToView[i] = value;
			this.viewToModel[i] = value;
		}

		// With no sort keys, visible rows stay in model order.
		if (this.sortKeys == null || this.sortKeys.isEmpty()) {
			refineViewToModel();
			return;
		}
		// exchange sort over the visible rows; filtered rows keep their slots
		for (int i = 0; i < modelRowCount; i++) {
			if (this.modelToView[i] != -1) {
				for (int j = 0; j < modelRowCount; j++) {
					if (i != j && this.modelToView[j] != -1) {
						if (compare(this.modelToView[i], this.modelToView[j], this.sortKeys, this.tableModel) < 0) {
							int temp = this.modelToView[i];
							this.modelToView[i] = this.modelToView[j];
							this.modelToView[j] = temp;

							temp = this.viewToModel[j];
							this.viewToModel[j] = this.viewToModel[i];
							this.viewToModel[i] = temp;
						}
					}
				}
			}
		}
		refineViewToModel();
	}

	/**
	 * Drops the -1 slots while keeping the order. Example: [2, -1, 0] becomes [2, 0], a view row
	 * count of 2; modelToView then maps 2 to 0, 0 to 1 and 1 to -1.
	 */
	private void refineViewToModel() {
		int size = this.viewToModel.length;
		for (int i = 0; i < this.viewToModel.length; i++) {
			if (this.viewToModel[i] == -1) {
				size--;
			}
		}
		final int[] refinedViewToModel = new int[size];
		// Filling with -1 first makes every model row left unwritten below, that is each filtered
		// one, map to -1.
		Arrays.fill(this.modelToView, -1);
		int j = 0;
		for (int i = 0; i < this.viewToModel.length; i++) {
			if (this.viewToModel[i] != -1) {
				this.modelToView[this.viewToModel[i]] = j;
				refinedViewToModel[j++] = this.viewToModel[i];
			}
		}
		this.viewToModel = refinedViewToModel;
	}

	private int compare(final int row1, final int row2, final List<SortKey> sortKeys, final TableModel tableModel) {
		if (row1 == -1 && row2 == -1) {
			return 0;
		} else if (row1 == -1) {
			return -1;
		} else if (row2 == -1) {
			return 1;
		}
		int result = 0;
		// The first key that gives a non-zero result decides, normalised to 1 or -1. Example: keys
		// [(1,ASC),(0,DESC)], equal column 1 values and column 0 values 3 and 7: ComparatorUtil
		// gives -1, descending flips it, so the result is 1.
		for (final SortKey sortKey : sortKeys) {
			result = compare(tableModel.getValueAt(row1, sortKey.getColumn()),
					tableModel.getValueAt(row2, sortKey.getColumn()), sortKey);
			if (result > 0) {
				return 1;
			} else if (result < 0) {
				return -1;
			}
		}
		// rows equal on every sort key are treated as greater
		return 1;
	}

	private int compare(final Object o1, final Object o2, final SortKey sortKey) {
		int compareResult = ComparatorUtil.compare(o1, o2);
		// Descending order negates the value comparison, so 5 against 8 yields 1 instead of -1.
		return SortOrder.ASCENDING == sortKey.getSortOrder() ? compareResult : compareResult * -1;
	}

	/**
	 * Returns the list position of the first key for the column, or -1 when no key has it.
	 */
	private int getIndexOfSortKey(final int column) {
		if (this.sortKeys == null || this.sortKeys.isEmpty()) {
			return -1;
		} else {
			for (int i = 0; i < this.sortKeys.size(); i++) {
				if (this.sortKeys.get(i).getColumn() == column) {
					return i;
				}
			}
			return -1;
		}
	}
}
