/*
 * Renders table cells that hold Value objects by passing each one to a NumericFieldController
 * bound to an off-screen text field. It then copies that field's formatted text and tooltip onto
 * the label built by DefaultTableCellRenderer. On each call, the column's view unit and range are
 * pushed into the controller, so one renderer can serve columns with different units. Invalid
 * values and non-Value cells are drawn red, and the tooltip is also handed to the ListTreeTable
 * for that cell.
 */
package com.dalvolin.ui.components.listtreetable.renderer;

import com.dalvolin.ui.components.listtreetable.ListTreeTable;
import com.dalvolin.ui.controllers.NumericFieldController;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class ValueRenderer extends DefaultTableCellRenderer {
	/**
	 * Never shown on screen; it only holds the text and tooltip the controller produces, which are
	 * copied onto the label.
	 */
	protected JTextField			textField		= new JTextField();
	protected NumericFieldController		fieldController;
	protected ListTreeTable<?, ?>	listTreeTable;
	
	public ValueRenderer(ListTreeTable<?, ?> table) {
		this.listTreeTable = table;
		fieldController = new NumericFieldController(null, null, textField);
	}
	
	public ValueRenderer(ListTreeTable<?, ?> table, int fractionDigits) {
		this.listTreeTable = table;
		fieldController = new NumericFieldController(null, null, textField);
		fieldController.setFractionDigits(fractionDigits);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Set on every call and before the value, because one renderer instance is shared by
		// columns whose unit and range may differ.
		fieldController.setViewUnit(listTreeTable.getViewUnit(column));
		fieldController.setValueRange(listTreeTable.getViewRange(column));
		
		if (value != null && value instanceof Value) {
			
			fieldController.setValue((Value) value);
			if (!fieldController.doCheckValidity()) {
				fieldController.generateToolTip();
				label.setText(textField.getText());
				label.setForeground(Color.RED);
			}
			else {
				label.setText(textField.getText());
				label.setForeground(UIManager.getColor("TextField.foreground"));
			}
		}
		else {
			fieldController.generateToolTip();
			// A null cell shows "-"; any other non-Value object shows its toString text.
			label.setText(value != null ? value.toString() : "-");
			label.setForeground(Color.RED);
		}
		listTreeTable.setNonValidTableCellToolTip(row , column, textField.getToolTipText());
		label.setToolTipText(textField.getToolTipText());
		return label;
	}
	
	@Override
	public String getToolTipText() {
		// The controller is shared by all cells, so isValid reflects whichever cell was rendered
		// last.
		if (fieldController.isValid()) return textField.getToolTipText();
		else return super.getToolTipText();
	}
	
	public void setUseGrouping(boolean useGrouping) {
		fieldController.setUseGrouping(useGrouping);
	}
	
	public void setFractionDigits(int fractionDigits) {
		fieldController.setFractionDigits(fractionDigits);
	}
}
