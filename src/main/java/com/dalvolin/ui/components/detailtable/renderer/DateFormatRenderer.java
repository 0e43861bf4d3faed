/*
 * Only the text is replaced, with the format's pattern or "null" for an empty cell; colours, font
 * and border come from the default renderer.
 */
package com.dalvolin.ui.components.detailtable.renderer;

import com.ekinokssoftware.tropic.zemin.date.DalvolinSimpleDateFormat;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date format by its pattern, the text DateFormatEditor edits.
 */
public class DateFormatRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The cast limits this renderer to DalvolinSimpleDateFormat values.
		label.setText(value == null ? "null" : ((DalvolinSimpleDateFormat) value).getPattern());

		return label;
	}
}
