/*
 * Table cell editor for object-valued detail-table cells, with a combo of create, createAndFill
 * and destroy actions. Create builds the column's type through InstantiationUtil with no filling,
 * and createAndFill builds it with nested filling. Interface types are first mapped through a
 * replaceable concrete type provider. Every finished edit fires a full data change.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.components.detailtable.DetailTableModel;
import com.dalvolin.ui.components.detailtable.DetailTableNode;
import com.dalvolin.ui.controllers.CustomDialog;

import java.awt.Component;
import java.lang.reflect.Type;
import java.util.function.Function;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class ObjectEditor extends DefaultCellEditor {
	private enum Action {
		create, createAndFill, destroy
	}

	private JTable table;
	private Object object;
	private JComboBox combo;
	private int row;
	/**
	 * Identity by default, so an interface stays an interface and becomes a proxy.
	 */
	private Function<Class, Class> concreteTypeProvider = new Function<Class, Class>() {
		@Override
		public Class apply(Class clazz) {
			return clazz;
		}
	};

	public ObjectEditor() {
		super(new JComboBox());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;
		this.row = table.convertRowIndexToModel(row);

		combo = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		combo.removeAllItems();

		for (Action e : Action.values())
			combo.addItem(e);

		combo.setSelectedItem(null);

		object = value;
		return combo;
	}

	@Override
	public Object getCellEditorValue() {
		Action action = (Action) combo.getSelectedItem();
		if (action == Action.destroy) {
			object = null;
		} else if (action == Action.create) {
			DetailTableNode node = (DetailTableNode) ((DetailTableModel) table.getModel()).getRow(row);

			Type columnType = node.getColumnType(1);

			// Only a plain interface Class is mapped, so a parameterized type is passed on
			// unchanged.
			if (columnType instanceof Class)
				if (((Class) columnType).isInterface())
					columnType = concreteTypeProvider.apply((Class) columnType);

			// Level 0 builds the object with default constructor arguments and leaves its fields
			// unfilled.
			object = InstantiationUtil.instantiate(columnType, this::onInstantiationError, 0);
		} else if (action == Action.createAndFill) {
			DetailTableNode node = (DetailTableNode) ((DetailTableModel) table.getModel()).getRow(row);

			Type columnType = node.getColumnType(1);

			if (columnType instanceof Class)
				if (((Class) columnType).isInterface())
					columnType = concreteTypeProvider.apply((Class) columnType);

			// Fills nested fields up to ten levels down.
			object = InstantiationUtil.instantiate(columnType, this::onInstantiationError, 10);
		}

		((AbstractTableModel) table.getModel()).fireTableDataChanged();

		return object;
	}

	public void setConcreteTypeProvider(Function<Class, Class> concreteTypeProvider) {
		this.concreteTypeProvider = concreteTypeProvider;
	}

	private void onInstantiationError(Object data) {
		// Exceptions are only printed; message strings, such as a missing proper constructor, are
		// shown in a dialog.
		if (data instanceof Exception) {
			((Exception) data).printStackTrace();
		} else {
			CustomDialog.showDialog(SwingUtilities.getWindowAncestor(table), data.toString(), CustomDialog.DefaultOptions.ok);
		}
	}
}
