package com.dalvolin.ui.components.listtable.renderer;

import com.dalvolin.ui.components.table.DalvolinTable;

import java.awt.Component;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.swing.JTable;

/**
 * Formats LocalDateTime values with the column's view formatter, or yyyy/MM/dd HH:mm:ss when the
 * column has none, coloured like other ListTable cells.
 */
public class LocalDateTimeRenderer extends DalvolinDefaultTableCellRenderer {

	private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value stays null, so the superclass renders it as it renders any null cell.
		String text = null;
		if (value != null) {
			// The table must be a DalvolinTable, because the cast here is not checked.
			DateTimeFormatter viewFormatter = ((DalvolinTable) table).getViewDateTimeFormatter(column);
			text = (viewFormatter == null ? this.formatter : viewFormatter).format((LocalDateTime) value);
		}
		// The superclass receives the formatted string, not the LocalDateTime, so its colouring
		// and tooltip apply to that text.
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
