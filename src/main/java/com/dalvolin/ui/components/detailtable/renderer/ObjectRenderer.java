package com.dalvolin.ui.components.detailtable.renderer;

import com.dalvolin.ui.components.table.DalvolinTable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an object by its class name, passed through the table's local i18n.
 */
public class ObjectRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The colours and border come from the default renderer; the text it sets is replaced, so
		// the object's toString is never shown.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The table must be a DalvolinTable, because the cast here is not checked.
		label.setText(value == null ? "null" : ((DalvolinTable) table).getLocalI18n().apply(value.getClass().getName()));

		return label;
	}
}
