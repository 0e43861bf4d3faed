/*
 * Holds a DetailTable's rows as a tree of DetailTableNodes under the columns "field" and "value".
 * set rebuilds the tree for a new object while keeping expansion state.
 */
package com.dalvolin.ui.components.detailtable;

import com.dalvolin.ui.components.treetable.TreeTableModel;
import com.dalvolin.ui.components.treetable.TreeTableNode;

import java.util.HashSet;
import java.util.function.Function;

public class DetailTableModel extends TreeTableModel {

	private Class<?> dataType;
	private DetailTable table;

	public DetailTableModel(final Class<?> dataType, final Function<String, String> i18n) {
		super(new String[] { "field", "value" }, i18n);

		this.dataType = dataType;
	}

	public void setTable(final DetailTable table) {
		this.table = table;
	}

	public void set(final Object value) {
		final DetailTableNode node = new DetailTableNode(table, "", dataType, value, new HashSet<>());
		node.set(value);
		// Copying expansion before swapping roots keeps the rows the user opened; expanding a new
		// node builds its children, which the recursion then visits.
		synchExpansion(getRootNode(), node);
		setRootNode(node);
		this.fireTableDataChanged();
	}

	/*
	 * Copies expansion states from "from" to "to" recursively
	 */
	private void synchExpansion(final TreeTableNode from, final TreeTableNode to) {
		to.setExpanded(from.isExpanded());

		// Children are paired by position up to the smaller count; extra children on either side
		// are skipped.
		final int childCount = Math.min(from.getChildCount(), to.getChildCount());

		for (int i = 0; i < childCount; ++i) {
			synchExpansion(from.getChildAt(i), to.getChildAt(i));
		}
	}

	public Object get() {
		return ((DetailTableNode) getRootNode()).get();
	}
}
