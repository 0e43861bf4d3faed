/*
 * Declares a renderer-shaped function whose return type is the type parameter Component, not
 * java.awt.Component.
 */
package com.dalvolin.ui.components.listtable.renderer;

import javax.swing.JTable;

@FunctionalInterface
public interface ListTableCellRendererFunction <TABLE, VALUE, ISSELETED, HASFOCUS, ROW, COLUMN, Component>{
	public Component apply(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
}
