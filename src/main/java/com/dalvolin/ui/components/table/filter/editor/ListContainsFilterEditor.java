package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.checkboxlist.CheckboxListCellRenderer;
import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.FilterUtils;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.ekinokssoftware.tropic.zemin.util.collection.CollectionUtils;

import java.awt.Component;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Editor for columns whose cells are collections: offers every element found in any row and keeps
 * rows sharing at least one checked element.
 */
public class ListContainsFilterEditor implements IFilterEditor {

	/**
	 * Instances of the panel
	 */
	private ListContainsFilterEditorPanel view = new ListContainsFilterEditorPanel();

	@Override
	public JPanel getView(DalvolinTable table, int column) {

		// Selection is reset before the list is rebuilt so old checks are not kept for new
		// contents.
		clear();

		DefaultListModel listModel = new DefaultListModel<>();

		view.listValues.setCellRenderer(new CheckboxListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, FilterUtils.valueToString(table, column, value), index, isSelected, cellHasFocus);
			}

		});

		// A set merges elements repeated across rows so each shows once.
		Set values = new HashSet<>();

		for (int i = 0; i < table.getModel().getRowCount(); i++) {

			// Every cell in the column must be a Collection or null; another type throws here and
			// no view is returned.
			values.addAll(Objects.requireNonNullElse((Collection) table.getModel().getValueAt(i, table.convertColumnIndexToModel(column)), Collections.emptyList()));
		}

		values.forEach(value -> listModel.addElement(value));

		view.listValues.setModel(listModel);

		return view;
	}

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {

		try {
			final List checkedValues = view.listValues.getCheckBoxListSelectedValues();

			if (CollectionUtils.isNotNullAndNotEmpty(checkedValues)) {
				return IFilter.createFilter(o -> {

					// A row matches if its list has at least one checked element; a null list has
					// none, and a row value that is not a List throws inside the predicate.
					return o != null && !Collections.disjoint((List) o, checkedValues);
				}, checkedValues, this.getClass());
			}
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			// Always clears the checks, even when no filter or null is returned.
			clear();
		}
	}

	@Override
	public void clear() {

		if (view != null) {
			view.listValues.clearCheckBoxListSelection();
		}
	}

	@Override
	public boolean isValid() {

		return view.listValues.getCheckBoxListSelectedIndices().size() > 0;
	}

}
