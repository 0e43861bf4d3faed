/*
 * Filters a column to cells whose compare against the picked time is zero. The pick is read when
 * getFilter runs and is kept as the filter value, which the not-equals subclass reuses. Any
 * exception while picking or building gives null.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.util.ComparatorUtil;

import java.time.LocalDateTime;

import javax.swing.JPanel;

public class DateTimeEqualsFilterEditor implements IFilterEditor {

	private DateTimeEqualsFilterEditorPanel view = new DateTimeEqualsFilterEditorPanel();

	@Override
	public JPanel getView(DalvolinTable table, int column) {
		return view;
	}

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {
		try {
			LocalDateTime value = view.dateTimePicker.pickDateTime();
			return IFilter.createFilter(c -> {
				return ComparatorUtil.compare(c, value) == 0;
			}, value, getClass());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void clear() {
		// empty impl
	}

	@Override
	public boolean isValid() {
		return true;
	}

}
