/*
 * Cell editor for date-format pattern cells: the user types a pattern, and the controller turns it
 * into a format object. The text field and controller are created once and reused, and each call
 * loads the cell's value.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.controllers.TextFieldController;
import com.ekinokssoftware.tropic.zemin.date.DalvolinSimpleDateFormat;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class DateFormatEditor extends DefaultCellEditor {
	private JTextField textField;
	private TextFieldController<DalvolinSimpleDateFormat> controller;
	
	public DateFormatEditor() {
		super(new JTextField());
	}
	
	@Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if(textField == null) {
        	textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        	controller = new TextFieldController<>("controller", true, null, textField);
        	
        	controller.setViewToModel(t->{
        		DalvolinSimpleDateFormat result = null;
        		try {
        			// A pattern the constructor rejects leaves the value null.
        			result = new DalvolinSimpleDateFormat(t);
        		} catch (Exception e) {}
        		return result;
        	});
        	
        	controller.setModelToView(t->{
        		// A null value shows the controller's placeholder instead of a pattern. No mask is
        		// set, so the pattern is typed freely.
        		return t != null ? t.getPattern() : controller.getPlaceholder();
        	});
        }
        
        controller.setValue((DalvolinSimpleDateFormat)value);
        return textField;
    }

    @Override
    public DalvolinSimpleDateFormat getCellEditorValue() {
        return controller.getValue();
    }
}
