/*
 * Adds a check state to each tree node: a single click on a row toggles the node shown there, and
 * the change spreads down through a group's subtree and up through its ancestors. The state lives
 * in selectionStateMap, keyed by node rather than by row, so expanding, collapsing, sorting and
 * filtering do not lose it; they only change which node a visible row maps to through the row
 * sorter. A toggle by row repaints rows and fires selectedValuesChanged with the checked leaf
 * values. setSelectedValues replaces the whole state and repaints without firing.
 */
package com.dalvolin.ui.components.treelist;

import com.ekinokssoftware.tropic.zemin.event.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JFrame;

public class CheckboxTreeList<T> extends TreeList<T> {
	public Event<CheckboxTreeList<T>,List<T>>	selectedValuesChanged = new Event<>(this);
	/**
	 * Only checked nodes are stored, always mapped to true, so unchecking removes the entry rather
	 * than storing false.
	 */
	private Map<TreeNode<T>,Boolean>			selectionStateMap	=	new HashMap<>();
	private Function<T,String>					modelToView			=	t -> t.toString();
	
	public CheckboxTreeList(Class<T> type) {
		this(new TreeListModel<>(type));
	}
	
	public CheckboxTreeList(TreeListModel<T> model) {
		this(model,t -> t.toString());
	}
	
	public CheckboxTreeList(TreeListModel<T> model,Function<T,String> modelToView) {
		super(model);
		
		this.modelToView	=	modelToView;
		
		setCellRenderer(new CheckboxTreeListRowRenderer<>());
		// The index-based methods here and the renderer find each row's node through this sorter,
		// so it is installed before the list can be shown.
		model.setRowSorter(new TreeListRowSorter<>(model));
	}
	
	@Override
	protected void onSingleClick(int index) {
		super.onSingleClick(index);
		// index is the clicked row; -1 (a click in an empty list or below the last row) toggles nothing.
		if(index != -1) {
			toggleSelection(index);
		}
	}
	
	public Function<T,String> getModelToView() {
		return modelToView;
	}
	public void setModelToView(Function<T,String> modelToView) {
		this.modelToView = modelToView;
	}

	/**
	 * 
	 * @return number of visible rows after sorting and filtering.
	 */
	public int getRowCount() {
		return getRowSorter().getSize();
	}
	
	/**
	 * 
	 * @param index : of visible row
	 * @return whether a row selected or not
	 */
	public boolean isSelected(int index) {
		return isSelected(getRowSorter().getNodeAt(index));
	}

	public boolean isSelected(TreeNode<T> node) {
		// A node that was never checked, or whose entry was removed, reads false.
		return node != null && selectionStateMap.containsKey(node) ? selectionStateMap.get(node) : false;
	}

	public void toggleSelection(int index) {
		TreeListRowSorter<T> rowSorter = getRowSorter();
		toggleSelection(rowSorter.getNodeAt(index));
		// The repaint starts at the clicked row; the second bound passed is the node's visible row
		// count from getRowCountFrom.
		getModel().fireContentsChanged(this,index,rowSorter.getRowCountFrom(index));
		// Reports leaf values only, since groups are filtered out, and in the HashMap's iteration
		// order rather than the tree's order.
		selectedValuesChanged.fire(selectionStateMap.keySet().stream().filter(node -> !node.isGroup() && isSelected(node)).map(node -> node.getValue()).collect(Collectors.toList()));
	}
	
	public void toggleSelection(TreeNode<T> node) {
		// The node's current state is passed as selected, so a checked node is unchecked and an
		// unchecked one is checked.
		toggleSelection(node,isSelected(node));
	}
	/**
	 * Applies one direction to node and its subtree: true unchecks and false checks, and a group
	 * passes the same value to every child. Example: checking group Node1 in the demo stores
	 * Node1, Node1.1 and Node1.2.
	 */
	private void toggleSelection(TreeNode<T> node,boolean selected) {
		if(selected) {
			selectionStateMap.remove(node);
		}else {
			selectionStateMap.put(node,true);
		}
		
		if(node.isGroup()) {
			for(TreeNode<T> child : node.getChildNodes()) {
				toggleSelection(child,selected);
			}
		}else {
			if(selected) {//cancel selection of parent
				// Walks from the leaf's parent up to the root, removing each ancestor that is
				// checked.
				node = node.getParent();
				while(node != null) {
					if(isSelected(node)) {
						selectionStateMap.remove(node);
					}
					node = node.getParent();
				}
			}else {//select parents whose children are now all selected
				// The upward walk runs only when the leaf's parent becomes complete; each further
				// ancestor is then checked if all its children are. Example in the demo: checking
				// Node1.1 while Node1.2 is checked marks Node1, and Select All follows only if
				// Node2 is checked too.
				if(allChildNodesSelected(node.getParent())) {
					selectionStateMap.put(node.getParent(),true);
					node = node.getParent();
					while(node.getParent() != null) {
						if(allChildNodesSelected(node.getParent())) {
							selectionStateMap.put(node.getParent(),true);
						}
						node = node.getParent();
					}
				}
			}
		}
	}
	
	/**
	 * A leaf gives false; a group with an empty child list gives true.
	 */
	private boolean allChildNodesSelected(TreeNode<T> parent) {
		if(parent.isGroup()) {
			for(TreeNode<T> child : parent.getChildNodes()) {
				if(!isSelected(child)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	/**
	 * 
	 * @return list of selected row from root node.
	 */
	public List<T> getSelectedLeafRows(){
		List<T> result	=	new ArrayList<>();
		
		// Walks the whole tree from the model root, not the visible rows, so checked leaves under
		// collapsed or filtered-out branches are included, in child-list order.
		getSelectedLeafRows(getModel().getRootNode(),result);
		
		return result;
	}
	/**
	 * Null or empty input just clears every check. Matching is by equals and hashCode on node
	 * values.
	 */
	public void setSelectedValues(Collection<T> selectedValues) {
		selectionStateMap.clear();
		
		if(selectedValues != null && !selectedValues.isEmpty()) {
			setSelectedValues(getModel().getRootNode(),new HashSet(selectedValues));
		}
		
		getModel().fireContentsChanged(this,0,getRowCount());
	}
	
	/**
	 * Tests the root first and then each descendant, parent before children; the root passed in is
	 * matched too.
	 */
	private void setSelectedValues(TreeNode<T> root,Set<T> selectedValues) {
		if(root == null) {
			return;
		}
		
		if(selectedValues.contains(root.getValue())) {
			// Checks each match (never unchecks it), and a matched group checks its whole subtree.
			toggleSelection(root,false);
		}

		if(root.isGroup() && root.getChildCount() > 0) {
			for(TreeNode<T> child : root.getChildNodes()) {
				setSelectedValues(child,selectedValues);
			}
		}
	}
	
	
	public void getSelectedLeafRows(TreeNode<T> root,List<T> result) {
		// Only groups are descended, so a leaf passed as root adds nothing, even when it is
		// checked.
		if(root == null || !root.isGroup() ||  root.getChildCount() == 0) {
			return;
		}
		TreeNode<T> child	=	null;
		for(int i = 0 ; i < root.getChildCount() ; i ++) {
			child	=	root.getChildNodes().get(i);
			if(child.isGroup()) {
				getSelectedLeafRows(child,result);
			}else if(isSelected(child)){
				result.add(child.getValue());
			}
		}
	}

	
	public TreeListRowSorter<T> getRowSorter() {
		return getModel().getRowSorter();
	}
	
	public static void main(String[] args) {
		// Demo tree under a null-valued root that is never shown: Select All over Node1 with two
		// leaves and Node2 with the group Node2.1 and the leaf Node2.2.
		TreeNode<String>	root	=	new TreeNode<String>(null,null,new ArrayList<>(),true);
		TreeNode<String>	selectAll	=	new TreeNode<String>("Select All",root,new ArrayList<>(),true);
		root.getChildNodes().add(selectAll);

		TreeNode<String>	node1	=	new TreeNode<String>("Node1",selectAll,new ArrayList<>());
		selectAll.getChildNodes().add(node1);
		
		TreeNode<String>	node1_1	=	new TreeNode<String>("Node1.1",node1);
		node1.getChildNodes().add(node1_1);
		TreeNode<String>	node1_2	=	new TreeNode<String>("Node1.2",node1);
		node1.getChildNodes().add(node1_2);
		
		
		TreeNode<String>	node2	=	new TreeNode<String>("Node2",selectAll,new ArrayList<>());
		selectAll.getChildNodes().add(node2);
		
		TreeNode<String>	node2_1	=	new TreeNode<String>("Node2.1",node2,new ArrayList<>());
		node2.getChildNodes().add(node2_1);
		
		TreeNode<String>	node2_1_1	=	new TreeNode<String>("Node2.1.1",node2_1);
		node2_1.getChildNodes().add(node2_1_1);
		TreeNode<String>	node2_1_2	=	new TreeNode<String>("Node2.1.2",node2_1);
		node2_1.getChildNodes().add(node2_1_2);
		
		
		TreeNode<String>	node2_2	=	new TreeNode<String>("Node2.2",node2);
		node2.getChildNodes().add(node2_2);
		
		JFrame			frame	=	new JFrame("TreeList Demo");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		//创建树并添加到窗口
		CheckboxTreeList<String>	list	=	new CheckboxTreeList<>(new TreeListModel<>(String.class,root));
		list.selectedValuesChanged.call((owner,value) -> System.out.println(value));
		// Node2.1 stays unchecked because Node2.1.2 is not listed, while Node1 checks both of its
		// leaves.
		list.setSelectedValues(Arrays.asList(new String[] {"Node2.2","Node2.1.1","Node1"}));
		frame.add(list);
		
        frame.pack();
        frame.setVisible(true);
	}
}
