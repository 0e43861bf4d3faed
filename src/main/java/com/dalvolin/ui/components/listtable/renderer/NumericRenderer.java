/*
 * Renders a plain Number cell through the ValueRenderer path by first wrapping it in a Value. The
 * Value takes the column's view unit, or Units.na when the column has none, and a null cell stays
 * null.
 */
package com.dalvolin.ui.components.listtable.renderer;

import com.dalvolin.ui.components.listtable.ListTable;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.Component;

import javax.swing.JTable;

public class NumericRenderer extends ValueRenderer {

	public NumericRenderer(ListTable table) {
		super(table);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Value result = null;
		// A cell that is not a Number throws ClassCastException here.
		Number number = (Number) value;
		if (value != null) {

			Units viewUnit = viewUnitSupplier.apply(column);

			if (viewUnit == null) {
				// An Integer 5 in a column without a view unit becomes a Value of 5.0 in Units.na.
				result = new Value(number.doubleValue(), Units.na);
			} else {
				result = new Value(number.doubleValue(), viewUnit);
			}

			setToolTipText(result.toString());
		}

		return super.getTableCellRendererComponent(table, result, isSelected, hasFocus, row, column);
	}
}
