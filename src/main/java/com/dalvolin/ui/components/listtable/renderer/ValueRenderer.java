/*
 * Renders a Value cell as a label whose text and colour come from a NumericFieldController working
 * on a text field that is not returned to the table. For each cell the controller receives the
 * column's view unit and range, the value and the model's dirty flag, then builds the tooltip and
 * checks validity. The label copies the field's text and foreground. One field and one controller
 * serve every cell, so each call resets all their settings.
 */
package com.dalvolin.ui.components.listtable.renderer;

import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.controllers.NumericFieldController;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.Component;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public class ValueRenderer extends DefaultTableCellRenderer {

	protected final JTextField textField;
	
	protected final NumericFieldController fieldController;

	/**
	 * Maps a view column to its unit; NumericRenderer uses it, while this class's own rendering
	 * asks the ListTable directly.
	 */
	protected final Function<Integer, Units> viewUnitSupplier;

	public ValueRenderer(ListTable table) {
		this(table::getViewUnit);
	}
	
	public ValueRenderer(ListTable table, int fractionDigits) {
		this(table::getViewUnit, fractionDigits);
	}

	public ValueRenderer(Function<Integer, Units> viewUnit) {
		this.viewUnitSupplier = viewUnit;
		this.textField = new JTextField();
		this.fieldController = new NumericFieldController(null, null, textField);
	}

	public ValueRenderer(Function<Integer, Units> viewUnit, int fractionDigits) {
		this(viewUnit);
		this.fieldController.setFractionDigits(fractionDigits);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		ListTable listTable = (ListTable) table;
		
		fieldController.setViewUnit(listTable.getViewUnit(column));
		fieldController.setValueRange(listTable.getViewRange(column));
		// The cell value must be a Value or null; NumericRenderer converts plain numbers before
		// calling here.
		fieldController.setValue((Value) value, true);
		fieldController.setDirty(listTable.getModel().isCellDirty(listTable.convertRowIndexToModel(row), listTable.convertColumnIndexToModel(column)));
		fieldController.generateToolTip();
		
		// The superclass call comes after the controller setup so that its selection colours
		// apply; its text and foreground are then replaced from the field.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		label.setText(textField.getText());
		
		// checkValidity runs before the foreground is copied, so any colour it sets on the field
		// reaches the label.
		fieldController.checkValidity();
		
		label.setForeground(textField.getForeground());

		return label;
	}
	
	@Override
	public String getToolTipText() {
		// Reflects the cell rendered last, which is the hovered cell when JTable asks for a
		// tooltip. A valid value shows its formatted text; otherwise the text field's tooltip is
		// shown.
		if(fieldController.isValid()) {
			return textField.getText();
		}
		return textField.getToolTipText();
	}
	
	/**
	 * The controller is shared, so this setting applies to every cell rendered afterwards.
	 */
	public void setUseGrouping(boolean useGrouping) {
		this.fieldController.setUseGrouping(useGrouping);
	}
	
	public void setFractionDigits(int fractionDigits) {
		this.fieldController.setFractionDigits(fractionDigits);
	}

}
