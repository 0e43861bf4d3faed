package com.dalvolin.ui.components.listtable.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Shows the value as text and tooltip, coloured like other ListTable cells.
 */
public class DalvolinDefaultTableCellRenderer extends OptionRenderer<Object> {

	public DalvolinDefaultTableCellRenderer() {
		// The text function for non-null values: each one is shown by its toString.
		super(String::valueOf);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// OptionRenderer leaves a null value blank; this renderer shows it as "null".
		if (value == null) {
			label.setText(String.valueOf(value));
			// The tooltip copies the text, so a null cell's tooltip also reads "null".
			label.setToolTipText(label.getText());
		}

		return label;
	}
}
