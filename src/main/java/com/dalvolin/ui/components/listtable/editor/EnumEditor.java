/*
 * Edits a cell whose column class is Boolean or an enum through a combo box of every allowed
 * value, rebuilt on each edit from the column class. The first edit takes the superclass combo and
 * gives it a renderer and a focus listener. Each edit stores its table, row and column in fields,
 * and the listener reads them. Losing focus commits the edit only while this editor is still that
 * table's active editor. The selected item is the edited value.
 */
package com.dalvolin.ui.components.listtable.editor;

import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.controllers.EnumComboBoxRenderer;
import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.function.Function;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class EnumEditor extends DefaultCellEditor {

	protected JComboBox combo;
	protected JTable table;
	protected int row;
	protected int column;
	
	/**
	 * Labels the combo items in the renderer; when it is null, StringUtils::simplifyName labels
	 * them instead.
	 */
	private Function<String, String> i18n = null;

	public EnumEditor() {
		super(new JComboBox());
	}
	
	public EnumEditor(Function<String, String> i18n) {
		super(new JComboBox());
		this.i18n = i18n;
	}



	@SuppressWarnings("rawtypes")
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;
		this.row = row;
		this.column = column;

		// The combo is taken from the superclass once and the renderer and focus listener are set
		// then, so later edits reuse them.
		if (combo == null) {
			combo = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			combo.setRenderer(new EnumComboBoxRenderer(i18n == null ? StringUtils::simplifyName : i18n));
			combo.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					// The table of the latest edit is asked, as the listener serves every edit.
					TableCellEditor editor = EnumEditor.this.table.getCellEditor();
					if (editor == EnumEditor.this) {
						EnumEditor.this.stopCellEditing();
					}
				}
			});
		}
		// Items from the previous edit are cleared, because this edit's column, and so its type,
		// may differ.
		combo.removeAllItems();
		// The table must be a ListTable, or this cast throws ClassCastException.
		ListTable<?> listTable = (ListTable<?>) table;

		Class<?> type = listTable.getColumnClass(column);
		if (type == Boolean.class || type == boolean.class) {
			combo.addItem(Boolean.TRUE);
			combo.addItem(Boolean.FALSE);
		} else {
			// Any column class other than Boolean must be an enum, because getEnumConstants
			// returns null for a non-enum class and the loop would then throw
			// NullPointerException.
			for (Object e : type.getEnumConstants()) {
				combo.addItem(e);
			}
		}

		combo.setSelectedItem(value);

		return combo;
	}



	public Object getCellEditorValue() {
		return combo.getSelectedItem();
	}
}
