/*
 * Flattens a tree of DalvolinTreeTableNode into table rows. Row r is the node reached by a
 * pre-order walk from the root's children that descends only into expanded nodes, and the root
 * itself is never a row. Columns are the FieldGenerator's keys, captured once at construction, and
 * cell values are read and written through the generator by key. getNodeAt, getRowIndexOf and
 * getRowCount recompute the walk on every call. Edits fire the matching AbstractTableModel events,
 * so an attached JTable refreshes.
 */
package com.dalvolin.ui.components.tree;

import com.dalvolin.ui.components.common.fieldGenerator.FieldGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.table.AbstractTableModel;

public class DalvolinTreeTableModel<VALUE> extends AbstractTableModel {
	private DalvolinTreeTableNode<VALUE> root;
	private FieldGenerator columnGenerator;
	private List<Object> fields;
	
	public DalvolinTreeTableModel(FieldGenerator columnGenerator) {
		// The root has a null value and is expandable and expanded, so its children show as the
		// top-level rows.
		root = new DalvolinTreeTableNode<VALUE>(this, null, true, true);
		this.columnGenerator = columnGenerator;
		// Column order is fixed here; later changes to the generator's key set are not seen.
		this.fields = new ArrayList<>(columnGenerator.getKeySet());
	}
	
	@Override
	public int getRowCount() {
		return getRowCount(root);
	}
	
	/**
	 * Visible rows in rootNode's subtree, excluding rootNode itself; 0 when an ancestor, or
	 * rootNode itself unless it is the model's root, is collapsed.
	 */
	public int getRowCount(DalvolinTreeTableNode<VALUE> rootNode) {
		if (rootNode.isVisible() && (rootNode.isExpanded() || root.equals(rootNode))) {
			int count = 0;
			for (DalvolinTreeTableNode<VALUE> child : rootNode.getChildren()) {
				// A collapsed child counts 1. An expanded child with two leaf children counts 2 +
				// 1 = 3.
				count += child.isExpanded() ? getRowCount(child) + 1 : 1;
			}
			return count;
		}
		return 0;
	}
	
	
	public int getRowIndexOf(DalvolinTreeTableNode<VALUE> node) {
		// The root maps to -1, so its first child gets -1 + 0 + 1 = 0. If that first child is
		// expanded with two leaves, the second child gets -1 + 3 + 1 = 3.
		if (!root.equals(node)) {
			DalvolinTreeTableNode<VALUE> parent = node.getParent();
			int rowIndexOfParent = getRowIndexOf(parent);
			int previousRowCount = 0;
			int indexInParent = node.getParent().getChildren().indexOf(node);
			for (int i = 0; i < indexInParent; i++) {
				DalvolinTreeTableNode<VALUE> child = parent.getChildren().get(i);
				previousRowCount += child.isExpanded() ? getRowCount(child) + 1 : 1;
			}
			return rowIndexOfParent + previousRowCount + 1;
		}
		return -1;
	}
	
	@Override
	public int getColumnCount() {
		return fields.size();
	}
	
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getValueOf(getNodeAt(rowIndex), columnIndex);
	}
	
	public Object getValueOf(DalvolinTreeTableNode<VALUE> row, int columnIndex) {
		// A node with a null value, such as the root, shows null in every column.
		return row.getValue() != null ? columnGenerator.getValue(row.getValue(), fields.get(columnIndex)) : null;
	}
	
	
	public void setValueAt(Object value, DalvolinTreeTableNode<VALUE> node, int columnIndex) {
		setValueAt(value, node, getRowIndexOf(node), columnIndex);
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		setValueAt(value, getNodeAt(rowIndex), rowIndex, columnIndex);
	}
	
	private void setValueAt(Object value, DalvolinTreeTableNode<VALUE> node, int rowIndex, int columnIndex) {
		columnGenerator.setValue(node.getValue(), fields.get(columnIndex), value);
		fireTableCellUpdated(rowIndex, columnIndex);
	}
	
	public void setRow(DalvolinTreeTableNode<VALUE> node, VALUE value) {
		setRow(node, getRowIndexOf(node), value);
	}
	
	public void setRow(int rowIndex, VALUE value) {
		setRow(getNodeAt(rowIndex), rowIndex, value);
	}
	
	private void setRow(DalvolinTreeTableNode<VALUE> node,int rowIndex, VALUE value) {
		node.setValue(value);
		fireTableRowsUpdated(rowIndex, rowIndex);
	}
	
	
	public void removeRow(int rowIndex) {
		DalvolinTreeTableNode<VALUE> node = getNodeAt(rowIndex);
		if (node != null) {
			DalvolinTreeTableNode<VALUE> parent = node.getParent();
			// Deletes the node's row plus its visible descendants; a node at row 2 with 3 visible
			// descendants removes rows 2 to 5.
			int rowCount = getRowCount(node);
			parent.getChildren().remove(node);
			fireTableRowsDeleted(rowIndex, rowIndex + rowCount);
		}
	}
	
	public VALUE getRow(int rowIndex) {
		DalvolinTreeTableNode<VALUE> node = getNodeAt(rowIndex);
		return node != null ? node.getValue() : null;
	}
	
	public void toggleExpansionAt(int row) {
		DalvolinTreeTableNode<VALUE> node = getNodeAt(row);
		// setExpanded fires the insert or delete of the node's visible descendants.
		node.toggleExpansion();
	}
	
	public DalvolinTreeTableNode<VALUE> getNodeAt(int row) {
		// The walk counts the root as step 0, so row r is step r + 1, and row -1 returns the root
		// itself. The AtomicInteger lets the recursive calls share one countdown.
		return getNodeAt(root, new AtomicInteger(row + 1));
	}
	
	public DalvolinTreeTableNode<VALUE> getRoot() {
		return root;
	}
	
	public void setRoot(DalvolinTreeTableNode<VALUE> root) {
		// Replaces the whole tree and fires a full data change; the columns stay as they were.
		this.root = root;
		fireTableDataChanged();
	}
	
	
	
	public DalvolinTreeTableNode<VALUE> getNodeAt(DalvolinTreeTableNode<VALUE> rootNode, AtomicInteger row) {
		if (row.get() == 0) return rootNode;
		// One step is spent on rootNode itself. Each collapsed child costs one step, and an
		// expanded child spends its steps inside the recursive call. For row 1 under a collapsed
		// first child, the count goes 2, 1, 0 and lands on the second child.
		row.decrementAndGet();
		for (DalvolinTreeTableNode<VALUE> child : rootNode.getChildren()) {
			if (row.get() == 0) return child;
			if (child.isExpandable() && child.isExpanded()) {
				DalvolinTreeTableNode<VALUE> result = getNodeAt(child, row);
				if (result != null) return result;
			} else {
				row.decrementAndGet();
			}
		}
		// Reached when the count runs past the last visible row in this subtree; the caller then
		// continues with its next sibling.
		return null;
	}
	
	@Override
	public String getColumnName(int modelIndex) {
		return columnGenerator.getName(fields.get(modelIndex));
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnGenerator.getType(fields.get(columnIndex));
	}
	
}
