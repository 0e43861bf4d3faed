/*
 * Only the text differs from the default renderer: a Character cell shows its one character and an
 * empty cell shows "null", while colours and border stay as the default renderer sets them.
 */
package com.dalvolin.ui.components.detailtable.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CharacterRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Only Character values may reach here; any other type makes the cast throw.
		label.setText(value == null ? "null" : String.valueOf((Character) value));

		return label;
	}
}
