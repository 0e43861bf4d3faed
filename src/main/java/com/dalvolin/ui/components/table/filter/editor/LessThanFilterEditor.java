/*
 * Parses the typed text by the column's class and builds a filter that passes cells which
 * ComparatorUtil ranks strictly below it. isValid relies on the controller that getView creates. A
 * parse failure yields null, and the text field is cleared in every case.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.util.ComparatorUtil;
import com.dalvolin.ui.controllers.NumericFieldController;

import javax.swing.JPanel;

public class LessThanFilterEditor implements IFilterEditor {

	/**
	 * Instances of the panel
	 */
	private LessThanFilterEditorPanel view = new LessThanFilterEditorPanel();
	/**
	 * Null until getView runs, then rebuilt around the same text field on each call.
	 */
	private NumericFieldController controller;

	@Override
	public JPanel getView(DalvolinTable table, int column) {

		controller = new NumericFieldController("", true, null, view.txtValue);
		return view;
	}

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {

		try {
			final Object value = ValueParser.parse(table, column, view.txtValue.getText());

			// Strictly less: a cell equal to the typed value fails, for example 5 against 5.
			return IFilter.createFilter(o1 -> (ComparatorUtil.compare(o1, value) < 0), value, this.getClass());
		} catch (Exception e) {
			return null;
		} finally {
			clear();
		}
	}

	@Override
	public void clear() {

		if (view != null) {
			view.txtValue.setText("");
		}
	}

	@Override
	public boolean isValid() {
		return controller.doCheckValidity();
	}

}
