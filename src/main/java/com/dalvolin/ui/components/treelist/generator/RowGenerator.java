/*
 * Declares access to rows of type T by flat index, each with its tree node, and replacement of the
 * whole row list.
 */
package com.dalvolin.ui.components.treelist.generator;

import com.dalvolin.ui.components.treelist.TreeNode;

import java.util.List;

public interface RowGenerator<T> {
	int getRowCount();

	TreeNode<T> getRowNode( int row );
	T getRow( int row );

	void setRows( List<T> rows );
}
