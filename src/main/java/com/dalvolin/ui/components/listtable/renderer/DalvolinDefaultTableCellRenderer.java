package com.dalvolin.ui.components.listtable.renderer;

import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.components.listtable.ListTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the value as text and tooltip, coloured like other ListTable cells.
 */
public class DalvolinDefaultTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		label.setText(String.valueOf(value));
		label.setToolTipText(String.valueOf(value));

		if(table instanceof ListTable) {
			ListTableModel model = ((ListTable) table).getModel();
			if (table.isEnabled()) {
				if (value == null) {
					label.setForeground(Color.RED);
				} else if (model.isCellDirty(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column))) {
					label.setForeground(Color.ORANGE.darker());
				} else {
					label.setForeground(UIManager.getColor("TextField.foreground"));
				}
			} else {
				label.setForeground(UIManager.getColor("TextField.foreground"));
			}
		}

		return label;
	}
}
