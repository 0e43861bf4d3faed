/*
 * Tree node holding one row's column values with their types, its children and its expand state.
 * The visible rows under a node are numbered depth first: index 0 is the node itself, followed by
 * each child's rows, where a collapsed node adds only its own row. getRowCount, getRow and
 * removeRow all use this numbering, and fireChange walks up the parent chain through expanded
 * ancestors to a root linked to a TreeTableModel.
 */
package com.dalvolin.ui.components.treetable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

public class TreeTableNode {

	private List<TreeTableNode> childNodes = new ArrayList<>();
	private List<Object> columns = new ArrayList<>();
	private List<Type> columnTypes = new ArrayList<>();
	private boolean expanded = false;
	private TreeTableNode parent;
	private boolean expandable = true;
	private TreeTableModel model;

	/**
	 * Every value must be non-null, as its runtime class becomes the column type.
	 */
	public TreeTableNode( Object... values ) {
		for( Object value : values ) {
			columns.add( value );
			columnTypes.add( value.getClass() );
		}
	}

	/**
	 * Columns start as null, one for each given type.
	 */
	public TreeTableNode( Type... types ) {
		for( Type type : types ) {
			columnTypes.add( type );
			columns.add( null );
		}
	}

	/**
	 * A collapsed node counts 1 whatever its children, so hidden subtrees take no rows.
	 */
	public int getRowCount() {
		int result = 1;
		if( expanded ) {
			for( TreeTableNode node : getChildNodes() ) {
				result += node.getRowCount();
			}
		}
		return result;
	}

	/**
	 * Counts all descendants, expanded or not.
	 */
	public int getChildCountRecursively() {
		int result = getChildNodes().size();
		for( TreeTableNode child : getChildNodes() ) {
			result += child.getChildCountRecursively();
		}
		return result;
	}

	public int getChildCount() {
		return getChildNodes().size();
	}

	public synchronized List<TreeTableNode> getChildNodes() {
		return childNodes;
	}

	/**
	 * Example: child A collapsed with 1 row and child B expanded with two leaves, 3 rows; A covers
	 * [1,2) and B [2,5), so index 3 goes to B.getRow(1), B's first child. Past the last row it
	 * returns null.
	 */
	public TreeTableNode getRow( int rowIndex ) {
		if( rowIndex == 0 )
			return this;
		int firstRow = 1;
		int lastRow = 1;
		for( TreeTableNode node : getChildNodes() ) {
			firstRow = lastRow;
			lastRow = lastRow + node.getRowCount();
			if( ((rowIndex >= firstRow) && (rowIndex < lastRow)) ) {
				return node.getRow(rowIndex - firstRow);
			}
		}
		return null;
	}

	/**
	 * Same walk as getRow; index 0 removes this node with its whole subtree from the parent, so it
	 * needs a parent, and an index past the last row does nothing.
	 */
	public void removeRow( int rowIndex ) {
		if( rowIndex == 0 ) {
			parent.removeChild(this);
			return;
		}
		int firstRow = 1;
		int lastRow = 1;
		for( TreeTableNode node : getChildNodes() ) {
			firstRow = lastRow;
			lastRow = lastRow + node.getRowCount();
			if( ((rowIndex >= firstRow) && (rowIndex < lastRow)) ) {
				node.removeRow(rowIndex - firstRow);
				return;
			}
		}
	}

	public Object getColumn( int columnIndex ) {
		if( columnIndex < columns.size() )
			return columns.get( columnIndex );
		else
			return null;
	}

	public synchronized void addChild( TreeTableNode node ) {
		node.setParent( this );
		getChildNodes().add( node );
	}


	public synchronized void addChild( TreeTableNode node, int index ) {
		node.setParent(this);
		getChildNodes().add(index, node );
	}

	public synchronized TreeTableNode getChildAt( int index ) {
		return getChildNodes().get( index );
	}

	/**
	 * Removes the last child, if there is one.
	 */
	public synchronized void removeChild() {
		if( !getChildNodes().isEmpty() )
			removeChild( getChildNodes().size() - 1 );
	}

	/**
	 * Out-of-range indexes are ignored.
	 */
	public synchronized void removeChild( int n ) {
		if( (n < 0) || (n >= getChildNodes().size() ) )
			return;
		getChildNodes().remove(n);
	}

	public synchronized void removeChild( TreeTableNode node ) {
		childNodes.remove(node);
	}

	/**
	 * Clears descendants depth first, then drops the children.
	 */
	public synchronized void clear() {
		for( TreeTableNode child : getChildNodes() ) {
			child.clear();
		}
		getChildNodes().clear();
	}

	public void setExpanded( boolean expanded ) {
		this.expanded = expanded;
	}

	public boolean isExpanded() { 
		return expanded; 
	}

	public boolean isExpandable() {
		// True only when the flag is set and there is at least one child.
		return expandable && (getChildNodes().size() > 0);
	}

	public void setExpandable( boolean expandable ) {
		this.expandable = expandable;
	}

	public void setParent( TreeTableNode parent ) {
		this.parent = parent;
	}

	/**
	 * The root is 0 and its children are 1.
	 */
	public int getLevel() {
		if( parent == null ) {
			return 0;
		}
		else {
			return parent.getLevel() + 1;
		}
	}

	public void setValue( int column, Object value ) {
		setValue( column, value, true );
	}

	/**
	 * column must be below the number of columns given at construction; with fire false no table
	 * event is raised.
	 */
	public void setValue( int column, Object value, boolean fire ) {
		columns.set( column, value );
		if( fire )
			fireChange();
	}

	public Object getValue( int column ) {
		if( column < columns.size() )
			return columns.get( column );
		else
			return null;
	}

	public void setModel( TreeTableModel model ) {
		this.model = model;
	}

	/**
	 * The list holds 0 for this node and 1..n for its children, relative to this node; ancestors
	 * shift it to table-wide positions, though the model finally gets a whole-table data change.
	 * The list always holds 0, so it is never empty.
	 */
	protected void fireChange() {
		List<Integer> rows = new ArrayList<Integer>();
		try {
			rows.add( 0 );
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		for( int i = 0; i < getChildNodes().size(); i++ ) {
			rows.add( i + 1 );
		}
		if( parent != null ) {
			parent.onChildChange( this, rows );
		}
		else if( model != null ) {
			model.fireTableDataChanged();
		}
	}

	/**
	 * Adds 1 plus the rows of earlier siblings to each entry, then with a parent prepends 0 for
	 * itself and passes the list up. A collapsed ancestor stops the walk, so no event fires for
	 * hidden rows. Example: as the second child after a collapsed sibling, offset 2 turns [0,1]
	 * into [2,3].
	 */
	protected void onChildChange( TreeTableNode node, List<Integer> rows ) {
		if( isExpanded() ) {
			int offset = 1;
			for( TreeTableNode n : getChildNodes() ) {
				if( n == node )
					break;
				offset += n.getRowCount();
			}
			for( int i = 0; i < rows.size(); i++ )
				rows.set( i, rows.get( i ) + offset );
			if( parent == null ) {
				if( !rows.isEmpty() && model != null )
					model.fireTableDataChanged();
			}
			else {
				rows.add( 0, 0 );
				parent.onChildChange( this, rows );
			}
		}
	}

	public Type getColumnType( int column ) {
		return columnTypes.get( column );
	}

	public TreeTableNode getParent() {
		return parent;
	}

	/**
	 * Sorts the children with the sorter's result as comparator, then every level below; a null
	 * sorter leaves the order as it is.
	 */
	public synchronized void sort( BiFunction<TreeTableNode,TreeTableNode,Integer> sorter ) {
		if (sorter == null) return;

		getChildNodes().sort((n1, n2)-> sorter.apply(n1,n2));

		for( TreeTableNode child : getChildNodes() ) {
			child.sort( sorter );
		}
	}
}
