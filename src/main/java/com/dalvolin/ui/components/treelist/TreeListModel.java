package com.dalvolin.ui.components.treelist;

import java.util.ArrayList;

/**
 * List model over a tree: the root node is never shown, its descendants are the rows, as
 * flattened by the model's TreeListRowSorter.
 */
public class TreeListModel<T> extends ListModel<T> {
	private final TreeNode<T>	rootNode;
	
	public TreeListModel(Class<T> type) {
		// The default root is built from nulls and an empty child list, so the model starts with
		// no rows.
		this(type,new TreeNode<T>(null,null,new ArrayList<>(),true));
	}
	
	public TreeListModel(Class<T> type,TreeNode<T> root) {
		super(type);
		
		this.rootNode	=	root;
		// The sorter reads the root as soon as it is built, so it is installed only after the
		// root is in place.
		setRowSorter(new TreeListRowSorter<>(this));
	}
	
	public TreeNode<T> getRootNode() {
		return rootNode;
	}
	
	@Override
	public TreeListRowSorter<T> getRowSorter() {
		// The constructor installs a TreeListRowSorter; this cast fails if setRowSorter later
		// installs another type.
		return (TreeListRowSorter<T>)super.getRowSorter();
	}
}
