package com.dalvolin.ui.components.treelist;

import com.ekinokssoftware.tropic.zemin.event.Event;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model that reads size and rows through its row sorter, or from rows directly while it has
 * none.
 */
public class ListModel<T> extends AbstractListModel<T>{
	public final Event<ListModel<T>,List<T>>	dataChanged	=	new Event<>(this);
	
	protected final Class<T>				type;
	protected List<T>						rows;
	protected ListRowSorter<T>				rowSorter;
	
	public ListModel(Class<T> type) {
		this.type	=	type;
	}
	public ListModel(Class<T> type,List<T> rows) {
		this.type	=	type;
		setRows(rows);
	}
	
	@Override
	public int getSize() {
		return rowSorter != null ? rowSorter.getSize() : rows.size();
	}

	@Override
	public T getElementAt(int index) {
		return rowSorter != null ? rowSorter.getElementAt(index) : rows.get(index);
	}
	
	public void setRows(List<T> rows) {
		this.rows = rows;
		// Listeners such as a tree row sorter rebuild their view on this event.
		dataChanged.fire(rows);
		fireContentsChanged(this,0,rows.size());
	}
	public List<T> getRows() {
		return this.rows;
	}
	
	public Class<T> getType(){
		return type;
	}
	
	// Public, so the row sorter can tell the list that its filter or order changed.
	@Override
	public void fireContentsChanged(Object source,int index0,int index1) {
		super.fireContentsChanged(source,index0,index1);
	}
	
	public ListRowSorter<T> getRowSorter() {
		return rowSorter;
	}
	public void setRowSorter(ListRowSorter<T> rowSorter) {
		this.rowSorter = rowSorter;
		
		// Tells the list that every row may have changed under the new sorter.
		fireContentsChanged(this,0,getSize());
	}
	public void setAutoCreateRowSorter(boolean auto) {
		if(auto) {
			setRowSorter(new ListRowSorter<>(this));
		}else if(rowSorter != null) {
			setRowSorter(null);
		}
	}

}
