/*
 * Flattens the tree into visible rows. A depth-first walk from the model root lists each child
 * that passes the filter, sorted among its siblings when a sort order is set, and goes into
 * expanded groups only. The result, viewToModel, is rebuilt on construction, on the model's
 * dataChanged event, on every list data event and on each expansion toggle, and every index method
 * reads it. Filter, comparator and order changes in the base class reach it through the model's
 * contentsChanged. Expansion is stored per node, so rebuilds keep it; the root itself is never a
 * row.
 */
package com.dalvolin.ui.components.treelist;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.SortOrder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class TreeListRowSorter<T> extends ListRowSorter<T> implements ListDataListener{
	/**
	 * Holds only expanded groups, mapped to true; collapsing removes the entry.
	 */
	protected Map<TreeNode<T>,Boolean>		expansionStateMap		=	new HashMap<>();
	
	private List<TreeNode<T>>				viewToModel;

	private Comparator<TreeNode<T>>			nodeComparator;
	
	public TreeListRowSorter(TreeListModel<T> model) {
		super(model);
		
		model.dataChanged.call((m,data) -> sort());
		model.addListDataListener(this);
		sort();
	}
	
	public int getViewIndex(TreeNode<T> node) {
		// Returns -1 for a node that is not visible, such as one under a collapsed group or
		// filtered out.
		return viewToModel.indexOf(node);
	}

	@Override
	public int getSize() {
		return viewToModel.size();
	}
	
	@Override
	public T getElementAt(int index) {
		return getNodeAt(index).getValue();
	}

	public TreeNode<T> getNodeAt(int index) {
		return viewToModel.get(index);
	}
	
	public void toggleExpansion(int index) {
		TreeNode<T> node	=	getNodeAt(index);
		// A group that is unknown or collapsed expands and an expanded one collapses; either way
		// the rows are rebuilt before the list is told that every row changed.
		if(node.isGroup()) {
			if(expansionStateMap.containsKey(node) && expansionStateMap.get(node)) {
				expansionStateMap.remove(node);

				sort();
				// This notification also reaches this sorter's contentsChanged, which rebuilds the
				// rows once more.
				getModel().fireContentsChanged(this,0,getSize());
			}else {
				expansionStateMap.put(node,true);
				
				sort();
				getModel().fireContentsChanged(this,0,getSize());
			}
		}
	}
	public boolean isExpanded(int index) {
		return isExpanded(viewToModel.get(index));
	}
	
	public boolean isExpanded(TreeNode<T> node) {
		return expansionStateMap.containsKey(node) && expansionStateMap.get(node);
	}
	
	public boolean isExpandable(int index) {
		return getNodeAt(index).isExpandable();
	}
	
	@Override
	public TreeListModel<T> getModel() {
		return (TreeListModel<T>)super.getModel();
	}

	/**
	 * 
	 * @param index : of visible row
	 * @return number of visible rows of the node at that index, including the node itself
	 */
	public int getRowCountFrom(int index) {
		return getVisibleRowCount(getNodeAt(index));
	}

	/**
	 * Example: an expanded group holding two leaves and one collapsed subgroup counts 1 + 1 + 1 +
	 * 1 = 4.
	 */
	protected int getVisibleRowCount(TreeNode<T> root) {
		if(root == null) {
			return 0;
		}else {
			int	result	=	1;
			
			if(isExpanded(root)) {
				for(TreeNode<T> child : root.getChildNodes()) {
					result	+=	getVisibleRowCount(child);
				}
			}
			return result;
		}
	}
	
	private void sort() {
		// Compares nodes by value in the current order direction, placing a null node first.
		nodeComparator	=	(o1,o2) -> {
			if(o1 == null) {
				return -1;
			}else if(o2 == null) {
				return 1;
			}
			return getOrderedComporator().compare(o1.getValue(),o2.getValue());
		};

		TreeNode<T>	root			=	getModel().getRootNode();
		List<TreeNode<T>> viewToModel	=	new ArrayList<>();
		sort(root, viewToModel);
		this.viewToModel = viewToModel;
	}
	
	private void sort(TreeNode<T> parent,List<TreeNode<T>> viewToModel) {
		// Siblings are filtered by value and sorted only among themselves, so each child stays
		// under its parent whatever the order; a group that fails the filter hides its whole
		// subtree.
		List<TreeNode<T>> sortedChildNodes	=	sortOrder != SortOrder.UNSORTED ? parent.getChildNodes().stream().filter(node -> filter.test(node.getValue())).sorted(nodeComparator).collect(Collectors.toList()) : parent.getChildNodes().stream().filter(node -> filter.test(node.getValue())).collect(Collectors.toList());
		for(TreeNode<T> child : sortedChildNodes) {
			viewToModel.add(child);
			// A collapsed group still gets a row; only its children are left out.
			if(child.isGroup() && isExpanded(child)) {
				sort(child,viewToModel);
			}
		}
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		sort();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		sort();
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		sort();
	}

}
