/*
 * Cell editor for Date cells that edits through a masked text field in yyyy/MM/dd HH:mm:ss form.
 * The field and its controller are built on first use and reused for later cells, and each call
 * only loads the new value.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.controllers.TextFieldController;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class DateEditor extends DefaultCellEditor {
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private JTextField textField;
	private TextFieldController<Date> controller;
	
	public DateEditor() {
		super(new JTextField());
	}
	
	@Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if(textField == null) {
        	textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        	controller = new TextFieldController<>("controller", true, null, textField);
        	// Text that fails to parse becomes a null date rather than an error.
        	controller.setViewToModel(t->{
        		Date result = null;
        		try {
        			result = dateFormat.parse(t);
        		} catch (Exception e) {}
        		return result;
        	});
        	controller.setModelToView(t->{
        		// A null date is shown as the current time.
        		t = t != null ? t : new Date();
        		return dateFormat.format(t);
        	});
        	// Each # is one digit slot, lining up with the 19-character date pattern above.
        	controller.setMask("####/##/## ##:##:##");
        }
        
        controller.setValue((Date)value);
        return textField;
    }

    @Override
    public Date getCellEditorValue() {
        return controller.getValue();
    }
}
