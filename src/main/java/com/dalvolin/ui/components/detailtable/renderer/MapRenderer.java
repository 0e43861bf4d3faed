package com.dalvolin.ui.components.detailtable.renderer;

import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows maps as a one-line summary of their elements.
 */
public class MapRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// summarize gives "null" for a null value.
		label.setText(StringUtils.summarize(value));

		return label;
	}
}
