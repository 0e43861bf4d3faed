/*
 * Renders a Range as "[lower, upper]", with both limits converted from the range's unit into the
 * column's view unit. A null range, or a limit that the Converter returns as null, shows "null" as
 * both text and tooltip.
 */
package com.dalvolin.ui.components.listtable.renderer;

import com.dalvolin.ui.components.listtable.ListTable;
import com.ekinokssoftware.tropic.zemin.value.Converter;
import com.ekinokssoftware.tropic.zemin.value.Range;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class RangeRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The table must be a ListTable, because it supplies the view unit.
		ListTable listTable = (ListTable) table;

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		Range range = (Range) value;
		if (value != null) {
			Value lower = Converter.convert(range.getUnit(), listTable.getViewUnit(column), range.getLowerLimit());
			Value upper = Converter.convert(range.getUnit(), listTable.getViewUnit(column), range.getUpperLimit());
			// If either limit fails to convert, both are dropped, so a range with only one
			// converted limit is never shown.
			if (lower != null && upper != null) {
				label.setText("[" + lower.getAmount() + ", " + upper.getAmount() + "]");
				label.setToolTipText("[" + lower.getAmount() + ", " + upper.getAmount() + "]");
			} else {
				label.setText("null");
				label.setToolTipText("null");
			}
		} else {
			label.setText("null");
			label.setToolTipText("null");
		}

		return label;
	}

}
