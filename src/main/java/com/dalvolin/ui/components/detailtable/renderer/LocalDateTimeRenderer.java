/*
 * Formats LocalDateTime cells with a fixed year/month/day, 24-hour pattern and shows "null" for an
 * empty cell, on top of the default renderer's colours and border.
 */
package com.dalvolin.ui.components.detailtable.renderer;

import java.awt.Component;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LocalDateTimeRenderer extends DefaultTableCellRenderer {
	/**
	 * The same pattern LocalDateTimeEditor edits with.
	 */
	private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Any value that is not a LocalDateTime makes the cast throw; the immutable formatter is
		// reused on each call.
		label.setText(value == null ? "null" : ((LocalDateTime) value).format(formatter));

		return label;
	}
}
