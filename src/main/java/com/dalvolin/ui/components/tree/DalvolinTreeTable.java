/*
 * Swing table that shows a DalvolinTreeTableModel. Each view row or column index is converted to a
 * model index before the model is asked for a node, value or removal, because a sorter may reorder
 * rows and users may drag columns. The constructor installs DalvolinTreeTableRowSorter through the
 * overridden setAutoCreateRowSorter, which also switches sorting and filtering on or off.
 */
package com.dalvolin.ui.components.tree;

import com.dalvolin.ui.components.common.fieldGenerator.FieldGenerator;
import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.tree.renderer.TreeCellRenderer;
import com.dalvolin.ui.components.tree.sort.DalvolinTreeTableRowSorter;
import com.ekinokssoftware.tropic.zemin.Messages;

import java.awt.event.MouseEvent;
import java.util.function.Function;

import javax.swing.table.TableCellRenderer;

/**
 * Table whose model column 0 draws the tree and toggles expansion on click; other columns behave
 * as in DalvolinTable.
 */
public class DalvolinTreeTable<VALUE> extends DalvolinTable {
	protected DalvolinTreeTableModel<VALUE> model;
	protected TableCellRenderer treeCellRenderer;
	
	public DalvolinTreeTable(Class<VALUE> rowType, Function<String, String> i18n) {
		// The row type's FieldGenerator supplies the model's columns, and Messages::getString
		// serves as the common translation lookup.
		this(new DalvolinTreeTableModel<>(FieldGenerator.create(rowType)), i18n, Messages::getString);
	}
	
	public DalvolinTreeTable(DalvolinTreeTableModel<VALUE> model, Function<String, String> i18n, Function<String, String> commonI18n) {
		super(model, i18n, commonI18n);
		this.model = model;
		treeCellRenderer = new TreeCellRenderer<>();
		// Goes through the override below, so DalvolinTreeTableRowSorter is installed in place of
		// the sorter JTable would create.
		setAutoCreateRowSorter(true);
	}
	
	@Override
	public void setAutoCreateRowSorter(boolean autoCreateRowSorter) {
		boolean oldValue = this.autoCreateRowSorter;
		// Sets the inherited field directly instead of calling super, so JTable does not build its
		// own sorter.
		this.autoCreateRowSorter = autoCreateRowSorter;
		// Turning the flag off keeps whatever sorter is already set; only the sortable and
		// filterable flags change.
		if (autoCreateRowSorter) {
			setRowSorter(new DalvolinTreeTableRowSorter<>(this));
		}
		setSortable(autoCreateRowSorter);
		setFilterable(autoCreateRowSorter);
		firePropertyChange("autoCreateRowSorter", oldValue, autoCreateRowSorter);
	}
	
	
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// The test is on the model index, so the tree column stays read-only wherever the user
		// drags it.
		return convertColumnIndexToModel(column) != 0 ? super.isCellEditable(row, column) : false;
	}
	
	
	public DalvolinTreeTableNode<VALUE> getNode(int rowIndex) {
		// Model rows are positions in the flattened visible tree, so the view index must be
		// converted first.
		return model.getNodeAt(convertRowIndexToModel(rowIndex));
	}
	
	
	public VALUE getRow(int rowIndex) {
		return model.getRow(convertRowIndexToModel(rowIndex));
	}
	
	public void removeRow(int rowIndex) {
		model.removeRow(convertRowIndexToModel(rowIndex));
	}
	
	@Override
	public DalvolinTreeTableModel<VALUE> getModel() {
		return (DalvolinTreeTableModel<VALUE>) super.getModel();
	}
	
	
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// Model column 0 always gets the shared tree renderer; every other column keeps the parent
		// table's renderer.
		return convertColumnIndexToModel(column) != 0 ? super.getCellRenderer(row, column) : treeCellRenderer;
	}
	
	
	
	@Override
	protected void processMouseEvent(MouseEvent e) {
		// Super runs first, so normal selection handling completes before expansion changes the
		// row count.
		super.processMouseEvent(e);
		// rowAtPoint gives -1 below the last row; a click there toggles nothing.
		if (MouseEvent.MOUSE_CLICKED == e.getID() && rowAtPoint(e.getPoint()) != -1 && convertColumnIndexToModel(columnAtPoint(e.getPoint())) == 0) {
			// The model row is needed because toggleExpansionAt counts visible nodes in tree
			// order.
			getModel().toggleExpansionAt(convertRowIndexToModel(rowAtPoint(e.getPoint())));
		}
	}
	
	
}
