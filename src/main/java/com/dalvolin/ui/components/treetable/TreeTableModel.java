/*
 * Table model that exposes the visible rows of a tree as a flat list while hiding its root: table
 * row i is row i+1 of the root, and the count drops the root's own row. Which rows exist depends
 * on which nodes are expanded, so edits and removals fire whole-table events.
 */
package com.dalvolin.ui.components.treetable;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.swing.table.AbstractTableModel;

public class TreeTableModel extends AbstractTableModel {

	private TreeTableNode rootNode;
	private String[] columnNames;

	public TreeTableModel( String[] columnNames ) {
		this( columnNames, s -> s);
	}

	public TreeTableModel( String[] columnNames, Function<String,String> i18n ) {
		this.columnNames = columnNames;
		// The root has no columns; only its descendants are shown.
		setRootNode(new TreeTableNode(new Type[0]));
		rootNode.setExpanded(true);
	}

	public int getRowCount() {
		// Example: a root with one collapsed child that has two children and one leaf child counts
		// 1+1+1 = 3, giving 2 rows.
		return rootNode.getRowCount() - 1;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName( int column ) {
		return columnNames[column];
	}

	/**
	 * Indexes past the last visible row give null.
	 */
	public Object getValueAt( int rowIndex, int columnIndex ) {
		TreeTableNode row = getRow(rowIndex);
		if( row != null )
			return row.getColumn(columnIndex);
		else
			return null;
	}

	public void setValueAt( Object value, int rowIndex, int columnIndex ) {
		TreeTableNode row = getRow(rowIndex);
		if( row != null )
			row.setValue(columnIndex, value);
	}

	public void addNode( TreeTableNode node ) {
		rootNode.addChild( node );
		fireTableStructureChanged();
	}

	public TreeTableNode getRow( int rowIndex ) {
		return rootNode.getRow(rowIndex + 1);
	}

	public void removeRow( int rowIndex ) {
		rootNode.removeRow(rowIndex + 1);
		fireTableDataChanged();
	}

	/**
	 * The list is sorted in place, so the caller's list gets reordered. Rows are removed from the
	 * last up, so no removal shifts a row still to be removed, however many rows it takes along.
	 */
	public void removeRows( List<Integer> rows ) {
		Collections.sort(rows);
		for( int i = rows.size() - 1; i >= 0; i-- ) {
			rootNode.removeRow(rows.get(i)+1);
		}
		fireTableDataChanged();
	}

	public void clear() {
		rootNode.clear();
		fireTableStructureChanged();
	}

	public TreeTableNode getRootNode() {
		return rootNode;
	}

	/**
	 * The root is forced expanded so its children become rows, made not expandable, and linked to
	 * this model so node changes that reach it fire a table event.
	 */
	protected void setRootNode( TreeTableNode rootNode ) {
		rootNode.setExpanded(true);
		rootNode.setExpandable(false);
		rootNode.setModel(this);
		this.rootNode = rootNode;
	}
}
