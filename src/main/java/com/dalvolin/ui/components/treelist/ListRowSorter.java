/*
 * Filters and, when a sort order is set, orders the model's rows at each read: getSize and
 * getElementAt recompute from the full row list on every call and cache nothing. Changing the
 * filter, the comparator or the sort order notifies the model so that attached lists refresh.
 * TreeListRowSorter reuses this filter, order and comparator state for tree nodes.
 */
package com.dalvolin.ui.components.treelist;

import com.dalvolin.ui.components.table.filter.IFilter;

import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SortOrder;

public class ListRowSorter<T> {
	protected IFilter<T>			filter			=	t -> true;
	protected SortOrder				sortOrder		=	SortOrder.UNSORTED;
	protected Comparator<T>			rowComporator	=	(o1,o2) -> 1;
	
	protected final ListModel<T>	model;
	
	public ListRowSorter(ListModel<T> model) {
		this.model	=	model;
	}

	public int getSize() {
		// Counts the rows passing the filter; sorting never changes the count.
		return (int)model.getRows().stream().filter(row -> filter.test(row)).count();
	}
	
	public void toggleSortOrder() {
		// Cycles unsorted, ascending, descending, unsorted (the enum declares ASCENDING, DESCENDING, UNSORTED).
		sortOrder	=	SortOrder.values()[(sortOrder.ordinal() + 1) % 3];
		model.fireContentsChanged(this,0,getSize());
	}
	
	public SortOrder getSortOrder() {
		return sortOrder;
	}
	
	public Comparator<T> getRowComporator(){
		return rowComporator;
	}
	
	public ListModel<T> getModel() {
		return model;
	}
	
	public T getElementAt(int index) {
		Stream<T> rows	=	model.getRows().stream().filter(row -> filter.test(row));
		// Filters and sorts the whole list again for each index, then takes that position.
		return (sortOrder != SortOrder.UNSORTED ? rows.sorted(getOrderedComporator()) : rows).collect(Collectors.toList()).get(index);
	}
	
	/**
	 * The row comparator, reversed for the descending order.
	 */
	protected Comparator<T> getOrderedComporator(){
		return sortOrder == SortOrder.DESCENDING ? rowComporator.reversed() : rowComporator;
	}
	
	public void setRowComporator(Comparator<T> rowComporator) {
		this.rowComporator	=	rowComporator;
		model.fireContentsChanged(this,0,getSize());
	}
	
	public void setFilter(IFilter<T> filter) {
		this.filter	=	filter;
		model.fireContentsChanged(this,0,getSize());
	}
}
