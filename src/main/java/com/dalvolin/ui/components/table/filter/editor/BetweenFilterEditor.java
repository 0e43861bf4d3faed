/*
 * Filters a column to values between a typed lower and upper bound. getView wraps the panel's two
 * fields in fresh numeric controllers, isValid asks those controllers, and getFilter parses both
 * texts for the column into a predicate, so getView must run before isValid.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.util.ComparatorUtil;
import com.dalvolin.ui.controllers.NumericFieldController;
import com.dalvolin.ui.controllers.condition.BooleanState;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class BetweenFilterEditor implements IFilterEditor {

	private BetweenEditorPanel view = new BetweenEditorPanel();
	private List<NumericFieldController> controllers;

	@Override
	public JPanel getView(DalvolinTable table, int column) {
		controllers = new ArrayList<>(2);
		controllers.add(new NumericFieldController("", true, null, view.txtMin));
		controllers.add(new NumericFieldController("", true, null, view.txtMax));
		return view;
	}

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {
		try {
			// Any exception while parsing either bound gives null, and the finally block empties
			// both fields either way.
			Object minValue = ValueParser.parse(table, column, view.txtMin.getText());
			Object maxValue = ValueParser.parse(table, column, view.txtMax.getText());

			return IFilter.createFilter(c -> {
				// Both bounds are inclusive: a cell passes when it compares at or above minValue
				// and at or below maxValue.
				if (ComparatorUtil.compare(c, minValue) >= 0) {
					return ComparatorUtil.compare(c, maxValue) <= 0;
				}
				return false;
			}, new Object[] { minValue, maxValue }, getClass());

		} catch (Exception e) {
			return null;
		} finally {
			clear();
		}
	}

	@Override
	public void clear() {
		if (view != null) {
			view.txtMin.setText("");
			view.txtMax.setText("");
		}
	}

	@Override
	public boolean isValid() {
		BooleanState validity = new BooleanState(true);
		// A BooleanState holder is used because a lambda may only capture effectively final
		// locals; doCheckValidity is the left operand, so && never skips it.
		controllers.forEach(c -> {
			// Every field is checked, and any invalid one makes the whole input invalid.
			validity.setValue(c.doCheckValidity() && validity.getValue());
		});
		return validity.getValue();
	}

}
