/*
 * Renders an IP address cell in a text field driven by an IpFieldController, and one field serves
 * every cell. The background follows the table's selection, and the cell value reaches the
 * controller as a string.
 */
package com.dalvolin.ui.components.listtable.renderer;

import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.controllers.IpFieldController;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class IpRenderer implements TableCellRenderer {
	
	private JTextField textField;
	
	private IpFieldController fieldController;
	
	private ListTable listTable;
	
	public IpRenderer(ListTable listTable, boolean isIpV4) {
		this.listTable = listTable;
		
		this.textField = new JTextField();
		
		this.fieldController = new IpFieldController(null, null, textField);
	}
	

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The background is set on every call, because the same field paints every row and would
		// otherwise keep the previous cell's colour.
		if (isSelected) {
			textField.setBackground(table.getSelectionBackground());
		} else {
			textField.setBackground(UIManager.getColor("Table.background"));
		}
		
		// A null cell shows "null"; the controller marks an address that isn't valid in red.
		fieldController.setValue(String.valueOf(value));
			
		textField.setToolTipText(textField.getToolTipText());

		return textField;
	}

}
