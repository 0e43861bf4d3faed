/*
 * Filters a column to times between a start and an end picked on the panel, with both ends kept.
 * The picks are read only when getFilter runs, and the pair is stored as the filter value so the
 * not-between subclass can reuse it. Because clear does nothing, the pickers keep their last
 * picks.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.util.ComparatorUtil;

import java.time.LocalDateTime;

import javax.swing.JPanel;

public class DateTimeBetweenFilterEditor implements IFilterEditor {

	private DateTimeBetweenFilterEditorPanel view = new DateTimeBetweenFilterEditorPanel();

	@Override
	public JPanel getView(DalvolinTable table, int column) {
		return view;
	}

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {
		try {
			LocalDateTime startValue = view.startDateTimePicker.pickDateTime();
			LocalDateTime endValue = view.endDateTimePicker.pickDateTime();
			return IFilter.createFilter(c -> {
				if (ComparatorUtil.compare(c, startValue) >= 0) {
					return ComparatorUtil.compare(c, endValue) <= 0;
				}
				return false;
			}, new LocalDateTime[] { startValue, endValue }, getClass());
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
