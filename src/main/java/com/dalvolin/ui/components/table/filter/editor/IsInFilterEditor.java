/*
 * Offers the distinct values of one table column as a checkbox list and turns the checked ones
 * into a filter that passes a cell only when its value is among them. getView fills the shared
 * panel's list and installs a renderer that shows each value as text from
 * FilterUtils.valueToString. getFilter reads the checks and then clears them in every outcome, so
 * calling it again without new checks gives null. When the view column maps to model index 0 of a
 * TreeTable, only the first-column values of the root's direct children are offered.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.checkboxlist.CheckboxListCellRenderer;
import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.FilterUtils;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.treetable.TreeTable;
import com.dalvolin.ui.components.treetable.TreeTableModel;
import com.dalvolin.ui.components.treetable.TreeTableNode;
import com.ekinokssoftware.tropic.zemin.util.collection.CollectionUtils;

import java.awt.Component;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class IsInFilterEditor implements IFilterEditor {

	/**
	 * Instances of the panel
	 */
	private IsInFilterEditorPanel view = new IsInFilterEditorPanel();

	/**
	 * Distinct values collected by the latest getView call; each call replaces the whole set.
	 */
	private Set<Object> valueSet;

	@Override
	public JPanel getView(DalvolinTable table, int column) {

		final DefaultListModel<Object> model = new DefaultListModel<Object>();

		// A new renderer is installed on every getView so it captures the current table and
		// column. The list still holds the raw values, and only their displayed text is converted.
		view.listValues.setCellRenderer(new CheckboxListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, FilterUtils.valueToString(table, column, value), index, isSelected, cellHasFocus);
			}

		});

		valueSet = getValues(table, column);

		// Items follow HashSet iteration order, not row order.
		valueSet.forEach(value -> model.addElement(value));

		view.listValues.setModel(model);

		return view;
	}

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {

		try {
			final List checkedValues = view.listValues.getCheckBoxListSelectedValues();

			if (CollectionUtils.isNotNullAndNotEmpty(checkedValues)) {
				// Membership uses List.contains, so equals decides a match. The checked list
				// itself becomes the filter's value.
				return IFilter.createFilter(o -> checkedValues.contains(o), checkedValues, this.getClass());
			}
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			clear();
		}
	}

	@Override
	public void clear() {

		if (view != null) {
			view.listValues.clearCheckBoxListSelection();
		}
	}

	private Set<Object> getValues(DalvolinTable table, int column) {

		// Only the tree column at model index 0 takes the tree path. Other tree columns, and every
		// column of a plain table, are read row by row from the model.
		if (table instanceof TreeTable && table.getColumnModel().getColumn(column).getModelIndex() == 0) {

			return getTreeTableValues((TreeTable) table, column);
		} else {
			return getTableValues(table, column);
		}
	}

	private Set<Object> getTableValues(DalvolinTable table, int column) {

		TableModel tableModel = table.getModel();
		TableColumn tableColumn = table.getColumnModel().getColumn(column);

		Set<Object> valueSet = new HashSet<>();

		for (int i = 0; i < tableModel.getRowCount(); i++) {

			// The view column is turned into its model index, so reordered columns still read the
			// right data.
			Object valueAt = tableModel.getValueAt(i, tableColumn.getModelIndex());

			// Null cells are never offered as a choice.
			if (valueAt != null && !valueSet.contains(valueAt)) {

				valueSet.add(valueAt);
			}
		}

		return valueSet;
	}

	private Set<Object> getTreeTableValues(TreeTable table, int column) {

		TreeTableModel tableModel = (TreeTableModel) table.getModel();

		Set<Object> valueSet = new HashSet<>();

		TreeTableNode rootNode = tableModel.getRootNode();

		for (int i = 0; i < rootNode.getChildCount(); i++) {

			// Always reads column 0 of each direct child, whatever column was asked for. Deeper
			// descendants are not visited, and a null value here is kept as an entry.
			valueSet.add(rootNode.getChildNodes().get(i).getColumn(0));
		}

		return valueSet;
	}

	@Override
	public boolean isValid() {

		// True once at least one box is checked.
		return view.listValues.getCheckBoxListSelectedIndices().size() > 0;
	}
}
