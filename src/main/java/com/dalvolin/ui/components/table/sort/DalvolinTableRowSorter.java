/*
 * Keeps one filter slot per column and leaves the rest to subclasses. setRowFilter(column, filter)
 * stores a filter in a slot, asks mergeFilters to combine the whole array into one row filter, and
 * passes the result to the abstract whole-row setRowFilter. The slot array is sized from the
 * column count at construction, and only the TableModel constructor keeps the model.
 */
package com.dalvolin.ui.components.table.sort;

import com.dalvolin.ui.components.table.filter.IFilter;

import javax.swing.RowSorter;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class DalvolinTableRowSorter extends RowSorter<TableModel> {

	private IFilter<Object>[] filters;

	protected TableModel tableModel;

	public DalvolinTableRowSorter(final TableModel tableModel) {
		this(tableModel.getColumnCount());
		this.tableModel = tableModel;
	}

	public DalvolinTableRowSorter(final TableColumnModel columnModel) {
		this(columnModel.getColumnCount());
	}

	@SuppressWarnings("unchecked")
	public DalvolinTableRowSorter(final int columnCount) {
		this.filters = new IFilter[columnCount];
	}

	final public void setRowFilter(final int column, final IFilter<Object> filter) {
		// A column at or past the slot count is ignored, but the merged filter is still rebuilt
		// and applied.
		if (this.filters != null && column < this.filters.length) {
			this.filters[column] = filter;
		}
		setRowFilter(mergeFilters(this.filters));
	}

	public IFilter<Object> getColumnFilter(final int column) {
		return this.filters[column];
	}

	final public boolean hasColumnFilter(final int column) {
		return this.filters[column] != null;
	}

	public abstract void setRowFilter(final IFilter<?> filter);

	protected abstract IFilter mergeFilters(final IFilter<Object>[] filters);

}
