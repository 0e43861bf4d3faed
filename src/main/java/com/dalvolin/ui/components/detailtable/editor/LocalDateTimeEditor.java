/*
 * Table cell editor that edits a LocalDateTime as masked text in yyyy/MM/dd HH:mm:ss form, through
 * a TextFieldController that converts in both directions. The text field and controller are
 * created on the first call and reused for later cells.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.controllers.TextFieldController;

import java.awt.Component;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class LocalDateTimeEditor extends DefaultCellEditor {

	private JTextField textField;
	private TextFieldController<LocalDateTime> controller;
	private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
	private LocalDateTime lastSetValue;

	public LocalDateTimeEditor() {
		super(new JTextField());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The reused field keeps its document and controller, so set-up runs only once.
		if (textField == null) {
			textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			controller= new TextFieldController<LocalDateTime>("controller",true, null, textField);
			
			controller.setViewToModel(str -> {	
				LocalDateTime result = null;
				try {
					result = LocalDateTime.parse(str, formatter);
				} catch (Exception e) {
					// Text that cannot be parsed, such as month 13, keeps the value from when
					// editing began instead of clearing the cell.
					result = lastSetValue;
				}
				return result;
			});
			controller.setModelToView(ldt -> {
				// A null cell shows the current time.
				ldt = ldt != null ? ldt : LocalDateTime.now();
				return ldt.format(formatter);
			});
			controller.setMask("####/##/## ##:##:##");
		}
		
		// Must be set before setValue, since unparsable text falls back to this value.
		lastSetValue = (LocalDateTime) value;
		controller.setValue((LocalDateTime) value);

		return textField;
	}

	@Override
	public LocalDateTime getCellEditorValue() {
		return controller.getValue();
	}
}
