/*
 * Only the text differs from the default renderer: numbers go through DecimalUtils and an empty
 * cell shows "null", while colours, font and border stay as the default renderer sets them.
 */
package com.dalvolin.ui.components.detailtable.renderer;

import com.ekinokssoftware.tropic.zemin.util.decimal.DecimalUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Formats numbers the same way NumericEditor writes them into its text field.
 */
public class NumericRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The value goes to DecimalUtils uncast, so no number type is checked here.
		label.setText(value == null ? "null" : DecimalUtils.format(value));

		return label;
	}
}
