/*
 * Formats Date cells with one fixed pattern and shows "null" for an empty cell, keeping the
 * default renderer's colours and border.
 */
package com.dalvolin.ui.components.detailtable.renderer;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DateRenderer extends DefaultTableCellRenderer {
	/**
	 * The same pattern DateEditor edits with.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// One SimpleDateFormat is reused on every call; that class is not thread-safe, so calls
		// must stay on one thread.
		label.setText(value == null ? "null" : dateFormat.format((Date) value));

		return label;
	}
}
