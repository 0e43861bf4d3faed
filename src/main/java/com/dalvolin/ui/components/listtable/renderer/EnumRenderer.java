/*
 * Renders an enum cell as the translated text found under a key made of the value's class name and
 * its string form. In an enabled table the text colour marks the cell: red for null, dark orange
 * when the model flags the cell dirty, otherwise the text field colour. A disabled table shows
 * every cell in the text field colour.
 */
package com.dalvolin.ui.components.listtable.renderer;

import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.components.listtable.ListTableModel;

import java.awt.Color;
import java.awt.Component;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class EnumRenderer extends DefaultTableCellRenderer {

	private Function<String, String> i18n;
	

	public EnumRenderer(Function<String, String> i18n) {
		this.i18n = i18n;
	}

 

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// For a constant HIGH of an enum p.Level the key is "p.Level.HIGH"; the name part comes
		// from toString. A null value shows "null" without a lookup.
		label.setText(value == null ? "null" : this.i18n.apply(value.getClass().getName() + "." + value));
		label.setToolTipText(value == null ? "null" : this.i18n.apply(value.getClass().getName() + "." + value));

		// The table must be a ListTable, because the cast here is not checked.
		ListTableModel model = ((ListTable) table).getModel();

		if (table.isEnabled()) {
			if (value == null) {
				label.setForeground(Color.RED);
			} else if (model.isCellDirty(table.convertRowIndexToModel(row),table.convertColumnIndexToModel(column))) {
				label.setForeground(Color.ORANGE.darker());
			} else {
				label.setForeground(UIManager.getColor("TextField.foreground"));
			}
		} else {
			label.setForeground(UIManager.getColor("TextField.foreground"));
		}
		
		return label;
	}
}
