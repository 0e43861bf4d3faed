/*
 * A node of a value tree with a parent link and an optional child list. Giving a child list
 * without a flag makes the node a group. The parent and child links are set separately, so a child
 * must also be added to its parent's list, as the demos do. Level and counts are worked out by
 * walking the links on each call.
 */
package com.dalvolin.ui.components.treelist;

import java.util.List;

public class TreeNode<T> {
	private T				value;
	private TreeNode<T>		parent;
	/**
	 * Null for leaves built with the two-argument constructor; getChildCount and isExpandable
	 * treat null as empty.
	 */
	private List<TreeNode<T>>	childNodes	=	null;
	private boolean			isGroup	=	false;
	
	public TreeNode(T value,TreeNode<T> parent) {
		this(value,parent,null,false);
	}
	public TreeNode(T value,TreeNode<T> parent,boolean isGroup) {
		this(value,parent,null,isGroup);
	}
	public TreeNode(T value,TreeNode<T> parent,List<TreeNode<T>> childNodes) {
		this(value,parent,childNodes,true);
	}
	
	public TreeNode(T value,TreeNode<T> parent,List<TreeNode<T>> childNodes,boolean isGroup) {
		this.value		=	value;
		
		this.parent		=	parent;
		this.childNodes	=	childNodes;
		this.isGroup	=	isGroup;
	}
	
	public T getValue() {
		return value;
	}
	public void setValue(T value) {
		this.value = value;
	}
	
	public TreeNode<T> getParent() {
		return parent;
	}
	public void setParent(TreeNode<T> parent) {
		this.parent = parent;
	}
	public List<TreeNode<T>> getChildNodes() {
		return childNodes;
	}
	public void setChildNodes(List<TreeNode<T>> childNodes) {
		this.childNodes = childNodes;
	}
	
	public boolean isGroup() {
		return isGroup;
	}
	public boolean isExpandable() {
		return isGroup && childNodes != null && !childNodes.isEmpty();
	}
	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
	
	public int getLevel() {
		// The root's children are level 0, so the root, which never gets a row, adds no indent.
		// Example: Node2.1.1 in the checkbox demo is level 3, with Select All 0, Node2 1 and
		// Node2.1 2.
		return parent != null && parent.getParent() != null ? parent.getLevel() + 1 : 0;
	}
	
	///	获取直接子节点个数
	public int getChildCount() {
		return childNodes != null ? childNodes.size() : 0;
	}
	///	获取包括子节点在内的递归所有子节点个数
	public int getChildCountRecursively() {
		// Counts every descendant, not the node itself.
		int	result	=	0;
		
		if(childNodes != null) {
			for(TreeNode<T> child : childNodes) {
				result	+=	child.getChildCountRecursively() + 1;
			}
		}
		return result;
	}
	
	/**
	 * index is a pre-order position among descendants, with 0 as the first child; each child takes
	 * one slot plus its subtree, and an index inside that subtree recurses with one less. Example:
	 * with children A (two leaves) and B, 0 is A, 2 is A's second leaf and 3 is B. Past the end
	 * the result is null.
	 */
	public TreeNode<T> getChild(int index) {
		int	childChildcount;
		for(TreeNode<T>	child : childNodes) {
			childChildcount	=	child.getChildCountRecursively();
			if(index == 0) {
				return child;
			}else if(index <= childChildcount) {
				return child.getChild(index - 1);
			}else {
				index	-=	childChildcount + 1;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
			.append("TreeNode [value=").append(value)
			.append(", parent=").append(parent)
			.append(", isGroup=").append(isGroup)
			.append("]").toString();
	}	
}
