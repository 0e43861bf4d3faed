/*
 * Holds one row's value and its place in the tree: parent, children list, and the expandable and
 * expanded flags. It keeps a reference to the model so that each change fires table events at the
 * node's flattened row index. A node is a row only when every ancestor is expanded; isVisible
 * checks this by walking up, and the model's counting methods depend on it. setExpanded, setParent
 * and addChild compute the row index and visible descendant count and fire insert or delete events
 * over that range. Changing the list returned by getChildren directly fires no event.
 */
package com.dalvolin.ui.components.tree;

import java.util.ArrayList;
import java.util.List;

public class DalvolinTreeTableNode<VALUE> {
	private VALUE value;
	private boolean expandable;
	private boolean expanded;
	private DalvolinTreeTableNode<VALUE> parent;
	private List<DalvolinTreeTableNode<VALUE>> children;
	
	private DalvolinTreeTableModel<VALUE> model;
	
	public DalvolinTreeTableNode(DalvolinTreeTableModel<VALUE> model, VALUE value, boolean expandable, boolean expanded) {
		this(model, value, expandable, expanded, new ArrayList<>());
	}
	
	public DalvolinTreeTableNode(DalvolinTreeTableModel<VALUE> model, VALUE value, boolean expandable, boolean expanded, List<DalvolinTreeTableNode<VALUE>> children) {
		this.model = model;
		this.value = value;
		this.expandable = expandable;
		this.expanded = expanded;
		this.children = children;
	}
	
	public int getLevel() {
		// The root is level 0, its children are level 1 and grandchildren level 2: one for the
		// parent plus one per further ancestor.
		if (parent != null) {
			DalvolinTreeTableNode<VALUE> ancestor = parent;
			int level = 1;
			while ((ancestor = ancestor.getParent()) != null) {
				level++;
			}
			return level;
		}
		return 0;
	}
	
	public VALUE getValue() {
		return value;
	}
	
	public void setValue(VALUE value) {
		this.value = value;
		// The row index comes from a fresh walk over the tree after the value is stored.
		int rowIndex = model.getRowIndexOf(this);
		model.fireTableRowsUpdated(rowIndex, rowIndex);
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
	public boolean isExpandable() {
		return expandable;
	}
	
	public boolean isVisible() {
		// A node without a parent counts as visible. Any collapsed ancestor hides the node.
		return parent != null ? parent.isExpanded() && parent.isVisible() : true;
	}
	
	public void toggleExpansion() {
		setExpanded(!isExpanded());
	}
	
	public void setExpanded(boolean expanded) {
		// Non-expandable nodes ignore the call and fire nothing.
		if (isExpandable()) {
			// Index and count are taken before the flag flips because a collapsed node's
			// getRowCount is 0. For example, collapsing a node at row 4 with 3 visible descendants
			// deletes rows 5 to 7, while expanding recounts after the flip.
			int rowIndex = model.getRowIndexOf(this);
			int rowCount = model.getRowCount(this);
			this.expanded = expanded;
			if (expanded) {
				model.fireTableRowsInserted(rowIndex + 1, rowIndex + model.getRowCount(this));
			} else {
				model.fireTableRowsDeleted(rowIndex + 1, rowIndex + rowCount);
			}
		}
	}
	
	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}
	
	public DalvolinTreeTableNode<VALUE> getParent() {
		return parent;
	}
	
	public void setParent(DalvolinTreeTableNode<VALUE> parent) {
		// Detaching first fires a delete of the node and its visible descendants at the old
		// position; a node hidden under a collapsed ancestor had no rows to delete.
		if (this.parent != null) {
			int rowIndex = model.getRowIndexOf(this);
			int rowCount = model.getRowCount(this);
			this.parent.getChildren().remove(this);
			if (isVisible()) {
				model.fireTableRowsDeleted(rowIndex, rowIndex + rowCount);
			}
		}
		this.parent = parent;
		// The indexOf check skips the add and the insert event when the node is already listed, as
		// it is when called from addChild.
		if (this.parent != null && this.parent.getChildren().indexOf(this) == -1) {
			this.parent.getChildren().add(this);
			int rowIndex = model.getRowIndexOf(this);
			int rowCount = model.getRowCount(this);
			if (isVisible()) {
				model.fireTableRowsInserted(rowIndex, rowIndex + rowCount);
			}
		}
	}
	
	public void addChild(DalvolinTreeTableNode<VALUE> child) {
		children.add(child);
		// setParent finds the child already in the list, so only the insert here fires, and only
		// when the child shows.
		if (!equals(child.getParent())) {
			child.setParent(this);
			int rowIndex = model.getRowIndexOf(child);
			int rowCount = model.getRowCount(child);
			if (child.isVisible()) {
				model.fireTableRowsInserted(rowIndex, rowIndex + rowCount);
			}
		}
	}
	
	public List<DalvolinTreeTableNode<VALUE>> getChildren() {
		return children;
	}
	
	public int getChildrenSize() {
		// Returns 0 when the five-argument constructor was given a null list.
		return children != null ? children.size() : 0;
	}
	
	@Override
	public String toString() {
		// Parent and children are left out, so printing a node does not walk the tree.
		return new StringBuilder("DalvolinTreeTableNode [value=").append(value).append(", expandable=").append(expandable)
				.append(", expanded=").append(expanded).append("]").toString();
	}
	
}
