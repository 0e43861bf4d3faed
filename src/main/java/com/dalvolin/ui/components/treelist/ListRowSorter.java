package com.dalvolin.ui.components.treelist;

import com.dalvolin.ui.components.table.filter.IFilter;

import java.util.Comparator;

import javax.swing.SortOrder;

public class ListRowSorter<T> {
	protected IFilter<T>			filter			=	t -> true;
	protected SortOrder				sortOrder		=	SortOrder.UNSORTED;
	/**
	 * Default comparator returns 1 for every pair, so it carries no real order.
	 */
	protected Comparator<T>			rowComporator	=	(o1,o2) -> 1;
	
	protected final ListModel<T>	model;
	
	public ListRowSorter(ListModel<T> model) {
		this.model	=	model;
	}

	public int getSize() {
		// Counts rows passing the filter on every call; nothing is cached.
		return (int)model.getRows().stream().filter(row -> filter.test(row)).count();
	}
	
	public void toggleSortOrder() {
		//TO DO.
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
		//TO DO.
		return null;
	}
	
	public void setRowComporator(Comparator<T> rowComporator) {
		this.rowComporator	=	rowComporator;
	}
	
	public void setFilter(IFilter<T> filter) {
		this.filter	=	filter;
	}
}
