/*
 * Renders any cell value as a one-line summary, with a tooltip that shows the indented summary as
 * HTML. A single label is reused for every cell.
 */
package com.dalvolin.ui.components.listtable.renderer;

import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class CollectionRenderer implements TableCellRenderer {

	private JLabel label = new JLabel();
	
	public CollectionRenderer() {
		// A label that is not opaque paints no background, so the selection colour set per cell
		// would not show.
		this.label.setOpaque(true);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		label.setText(StringUtils.summarize(value));
		label.setToolTipText(StringUtils.toHtml(StringUtils.indent(StringUtils.summarize(value)), 100));

		if (isSelected) {
			label.setBackground(table.getSelectionBackground());
		} else {
			label.setBackground(UIManager.getColor("Table.background"));
		}

		return label;
	}
}
