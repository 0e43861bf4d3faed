/*
 * Swing tree table that shows model objects grouped under group ids and hands storage to a
 * ListTreeTableModel. It keeps view-side state: an edit-mode flag, row-selection listeners and
 * tooltips for invalid cells. Data calls such as set, add and removeGroup pass straight to the
 * model, and each model change reaches tableChanged, which clears the selection. Cells are
 * editable only after setEditable(true), and turning edit mode on also clears the selection.
 * Tooltips are stored by model row and column, so sorting the view does not move them to other
 * rows.
 */
package com.dalvolin.ui.components.listtreetable;

import com.dalvolin.ui.components.common.fieldGenerator.FieldGenerator;
import com.dalvolin.ui.components.listtreetable.editor.ValueEditor;
import com.dalvolin.ui.components.listtreetable.renderer.ValueRenderer;
import com.dalvolin.ui.components.table.header.DalvolinTableHeader;
import com.dalvolin.ui.components.treetable.TreeTable;
import com.dalvolin.ui.components.treetable.TreeTableNode;
import com.dalvolin.ui.components.treetable.sort.TreeTableRowSorter;
import com.dalvolin.ui.controllers.Holder;
import com.dalvolin.ui.controllers.condition.BooleanState;
import com.ekinokssoftware.tropic.zemin.Messages;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ListTreeTable<Group,Model> extends TreeTable{

	protected ListTreeTableModel<Group,Model> dataModel;
	
	/**
	 * Edit mode is changed only through setEditable, and the onChange handler registered in the
	 * constructor clears the selection when it turns true.
	 */
	private final BooleanState isEditing = new BooleanState(false);
	private Set<BiConsumer<int[], int[]>> rowSelectionListeners = new HashSet<>();
	
	/**
	 * Holds tooltips for invalid cells, keyed by model row index and then model column index;
	 * getToolTipText checks it before falling back to the default tooltip.
	 */
	protected Map<Integer,Map<Integer,String>> invalidDataToolTipMap = new HashMap<>();
	
	public ListTreeTable(Class<Group> groupIdType, Class<Model> modelType, Function<String, String> i18n) {
		// Builds the model from a FieldGenerator over modelType, so the columns are the index
		// column plus one column per generated field.
		this(new ListTreeTableModel<Group, Model>(FieldGenerator.create(modelType), groupIdType, i18n), groupIdType, modelType, i18n);
	}
	
	public ListTreeTable(ListTreeTableModel<Group, Model> model, Class<Group> groupIdType, Class<Model> modelType, Function<String, String> i18n) {
		super(model, i18n);
		dataModel = model;
		// terminateEditOnFocusLost is a JTable client property that makes the cell editor stop
		// when focus leaves the table.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		setAutoCreateRowSorter(true);

		//renderers and editors
		registerRenderer(Value.class, new ValueRenderer(this));
		registerEditor(Value.class, new ValueEditor(this));
		
		//selection check

		isEditing.onChange(state->{
			if (state)
				getSelectionModel().clearSelection();
		});
		
		// Holds the selection from the previous selection event so listeners get the old and new
		// rows together; it starts as null, so the first event reports null as the previous
		// selection.
		Holder<int[]> lastSelectedRowHolder = new Holder<int[]>(null);
		BiConsumer<int[],int[]> onSelectedRowChange = (previousSelectedRow, selectedRow)->{
			// Compares contents, as getSelectedRows returns a new array on each call; listeners
			// hear only events that change the selected rows.
			if(!Arrays.equals(selectedRow, previousSelectedRow))
				rowSelectionListeners.stream().forEach(c->c.accept(previousSelectedRow, selectedRow));
		};
		
		getSelectionModel().addListSelectionListener(e->{
			onSelectedRowChange.accept(lastSelectedRowHolder.getValue(), getSelectedRows());
			// getSelectedRows is called again so the stored state is a separate array from the one
			// handed to listeners.
			lastSelectedRowHolder.setValue(getSelectedRows());
		});
		
		
		//header with sort icon
		setTableHeader(new DalvolinTableHeader(this));
		
		//sort fix
		setRowSorter(new TreeTableRowSorter(model, new ListTreeTableRowComparator(model)), true);
	}
	
	
	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		// Every model change, including set and add, drops the current selection, so selection
		// listeners may hear a change to an empty selection.
		clearSelection();
	}

	public  List<Model> get(Group groupId){	return dataModel.get(groupId); }

	@Override
	public ListTreeTableModel<Group, Model> getModel(){
		TableModel model = super.getModel();
		// Returns null when the installed model is not a ListTreeTableModel; getListModel returns
		// the model field set in the constructor instead.
		return model instanceof ListTreeTableModel ? (ListTreeTableModel<Group, Model>)model: null; 
	}
	
	public ListTreeTableModel<Group, Model> getListModel(){ return dataModel; }
	
	public boolean isTableDataValid() {	return true; }
	

	public Model getValueAt(int row) {
		TreeTableNode node = dataModel.getRow(convertRowIndexToModel(row));
		// The view row is converted to a model row first, so sorting does not change which object
		// comes back; group rows return null.
		return node instanceof ListNode ? ((ListNode<Model>)node).getValue() : null; 
	}
	
	
	/**
	 * Listeners are kept in a HashSet, so adding the same instance twice registers it once, and
	 * the order of calls is not fixed.
	 */
	public void addRowSelectionListener(BiConsumer<int[],int[]> rowSelectionListener) { rowSelectionListeners.add(rowSelectionListener); }
	public void removeRowSelectionListener(BiConsumer<int[],int[]> rowSelectionListener) { rowSelectionListeners.remove(rowSelectionListener);	}
	
	
	/**
	 * Both set forms replace the group's rows and both add forms append; the model creates the
	 * group if it is missing and fires the table event.
	 */
	public void set(Group groupId, Model... items)	{	dataModel.set(groupId, items); }
	public void add(Group groupId, Model... items)	{	dataModel.add(groupId, items); }
	
	public void set(Group groupId, Collection<Model> items)	{	dataModel.set(groupId, items); }
	public void add(Group groupId, Collection<Model> items)	{	dataModel.add(groupId, items); }
	
	public void removeGroup(Group groupId){ dataModel.removeGroup(groupId); }
	
	/**
	 * Selected view rows are converted to model indexes before the selection is cleared and rows
	 * are removed. Group rows are skipped; removeGroup removes a group.
	 */
	public void removeEditableSelectedRows(){	
		List<Integer> refinedList = new ArrayList<>();
		Arrays.stream(getSelectedRows())
			.filter(row->isRowEditable(row) && dataModel.getRow(convertRowIndexToModel(row)) instanceof ListNode)
			.forEach(row-> refinedList.add(convertRowIndexToModel(row)));
		getSelectionModel().clearSelection();
		// Tooltips are keyed by model row index; entries for removed rows are dropped, and entries
		// for rows after them move up by the removed rows before them.
		refinedList.forEach(modelIndex->invalidDataToolTipMap.remove(modelIndex));
		Map<Integer,Map<Integer,String>> shiftedToolTipMap = new HashMap<>();
		// For example, removing model rows 2 and 5 moves a tooltip on row 7 to row 5 and one on
		// row 4 to row 3.
		invalidDataToolTipMap.forEach((row, tips)->shiftedToolTipMap.put(row - (int)refinedList.stream().filter(removed->removed < row).count(), tips));
		invalidDataToolTipMap = shiftedToolTipMap;
		dataModel.removeRows(refinedList);
	}
	
	public void setNonValidTableCellToolTip(int row, int column, String tooltip) {
		// The row is checked as a view index and then converted; a row that isRowEditable rejects
		// gets no tooltip, and each new inner map is sized to the column count.
		if (isRowEditable(row)) {
			row =convertRowIndexToModel(row); 
			column = convertColumnIndexToModel(column); 
			if(!invalidDataToolTipMap.containsKey(row))
				invalidDataToolTipMap.put(row, new HashMap<Integer,String>(getColumnCount()));
			invalidDataToolTipMap.get(row).put(column, tooltip);
		}
	}

	public void addDataGroup(Group groupId) {
		dataModel.addDataGroup(groupId);
	}

	protected TreeTableNode getGroupNode(Group groupId) { return dataModel.getGroupNode(groupId); }
	
	public void  setEditable(boolean editable) { isEditing.setValue(editable); }

	@Override
	public boolean isCellEditable(int row, int column) {
		// Column 0 holds the row index and group rows hold no fields; neither is editable, even in
		// edit mode.
		return isEditing.getValue() && convertColumnIndexToModel(column)!=0 && dataModel.getRow(convertRowIndexToModel(row)) instanceof ListNode;
	}
	
	/**
	 * Returns true here; removeEditableSelectedRows and setNonValidTableCellToolTip call it with
	 * view row indexes.
	 */
	public boolean isRowEditable(int row) { return true; }
	
	@Override
	public int columnAtPoint(Point pt) {
        // Walks the columns from left to right, subtracting each width from x, and the first
        // column whose width reaches the remaining x wins. For example, widths 50 and 80 put x=120
        // in column 1 (120-50=70, which is at most 80) and x=50 in column 0; past the last column
        // the result is -1.
        int x = (int) pt.getX();
        for (int i = 0; i < this.columnModel.getColumnCount(); i++) {
            TableColumn column = this.columnModel.getColumn(i);
            if (x <= column.getWidth()) return i;
                x -= column.getWidth();
        }
        return -1;
	}
	
	public String getCommonI18N(String string) { return Messages.getString(string); }
	
	
	@Override
	public String getToolTipText(MouseEvent e) {
		// Both hit positions are converted to model indexes to match the keys stored in
		// invalidDataToolTipMap.
		int rowModelIndex = convertRowIndexToModel(rowAtPoint(e.getPoint()));
		int columnModelIndex = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
		return invalidDataToolTipMap.containsKey(rowModelIndex) && invalidDataToolTipMap.get(rowModelIndex).containsKey(columnModelIndex) ?
				invalidDataToolTipMap.get(rowModelIndex).get(columnModelIndex) : super.getToolTipText(e);
	}
}
