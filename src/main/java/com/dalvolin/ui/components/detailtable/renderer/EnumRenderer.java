package com.dalvolin.ui.components.detailtable.renderer;

import java.awt.Component;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders enums and booleans through an i18n lookup keyed by the value's class name plus the
 * constant.
 */
public class EnumRenderer extends DefaultTableCellRenderer {

	/**
	 * Maps a lookup key to display text. The key is built with the value's toString, so an enum
	 * that overrides toString changes its key.
	 */
	private Function<String, String> i18n;

	public EnumRenderer(Function<String, String> i18n) {
		this.i18n = i18n;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Example key: true is looked up as "java.lang.Boolean.true".
		label.setText(value == null ? "null" : this.i18n.apply(value.getClass().getName() + "." + value));

		return label;
	}
}
