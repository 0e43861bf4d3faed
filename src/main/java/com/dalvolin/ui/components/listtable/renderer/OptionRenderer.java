/*
 * Renders a model object as the text modelToView gives it and uses the same text as the tooltip; a
 * null value shows an empty cell. In a ListTable the colour marks the cell: red for null, dark
 * orange when the model flags it dirty, otherwise the text field colour. A disabled table uses the
 * text field colour throughout.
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

public class OptionRenderer<MODEL> extends DefaultTableCellRenderer {
	
	private Function<MODEL, String> modelToView;

	public OptionRenderer(Function<MODEL, String> modelToView) {
		this.modelToView = modelToView;
	}

 

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The superclass has already set the text from the value's toString, so both the text and
		// the tooltip are overwritten here.
		if(value == null) {
			label.setText(null);
			label.setToolTipText(null);
		}else {
			label.setText(this.modelToView.apply((MODEL) value));
			label.setToolTipText(label.getText());
		}
		
		// The instanceof check lets this renderer serve other JTables, which keep the superclass
		// colours.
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
