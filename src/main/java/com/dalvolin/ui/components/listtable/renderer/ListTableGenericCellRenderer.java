/*
 * The function gets every argument the table passes to a renderer (table, value, selection, focus,
 * row and column) and alone decides the text; colours, font and border still come from the default
 * renderer.
 */
package com.dalvolin.ui.components.listtable.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders cells with the text a ListTableController caller supplies, also used as the tooltip.
 */
public class ListTableGenericCellRenderer extends DefaultTableCellRenderer {

	private ListTableCellRendererFunction<JTable, Object, Boolean, Boolean, Integer, Integer, String> function;

	public ListTableGenericCellRenderer(ListTableCellRendererFunction<JTable, Object, Boolean, Boolean, Integer, Integer, String> function) {
		this.function = function;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// A null result leaves the cell blank and turns its tooltip off, since
		// setToolTipText(null) removes the tooltip.
		String text = this.function.apply(table, value, isSelected, hasFocus, row, column);
		label.setText(text);
		label.setToolTipText(text);

		return label;
	}
}
