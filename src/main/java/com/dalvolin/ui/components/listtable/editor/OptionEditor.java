/*
 * Edits a cell by choosing from a fixed list of model objects shown as strings. modelToView turns
 * each option and the current value into display text, and viewToModel turns the chosen string
 * back into a model object. The two functions must therefore map each option to a string and back.
 * The combo is taken once from the superclass, and losing focus commits the edit while this editor
 * is the table's active editor.
 */
package com.dalvolin.ui.components.listtable.editor;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.function.Function;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class OptionEditor<MODEL> extends DefaultCellEditor {

	private JComboBox<String> combo;
	private List<MODEL> options;
	
	private Function<MODEL, String> modelToView;
	private Function<String, MODEL> viewToModel;

	public OptionEditor(List<MODEL> options, Function<MODEL, String> modelToView, Function<String, MODEL> viewToModel) {
		super(new JComboBox<String>());
		this.options = options;
		this.modelToView = modelToView;
		this.viewToModel = viewToModel;
	}


	@SuppressWarnings("unchecked")
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		if (combo == null) {
			combo = (JComboBox<String>) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			combo.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					TableCellEditor editor = table.getCellEditor();
					if (editor == OptionEditor.this) {
						OptionEditor.this.stopCellEditing();
					}
				}
			});

		}
		combo.removeAllItems();
		// The list given to the constructor is held without copying and is read again on every
		// edit, so changes to it show on the next edit.
		options.forEach(option -> combo.addItem(modelToView.apply(option)));

		// The value is shown through modelToView, so the combo selects its string.
		combo.setSelectedItem(value == null ? null : modelToView.apply((MODEL) value));

		return combo;
	}

	public Object getCellEditorValue() {
		// The selected string, null when nothing is selected, goes straight to viewToModel, so the
		// result depends on that function, not on the options list.
		return viewToModel.apply((String) combo.getSelectedItem());
	}
}
