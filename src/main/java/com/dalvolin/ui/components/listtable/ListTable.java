/*
 * A Swing table that lists row objects held in a ListTableModel and passes each row operation on
 * to that model. Before doing so, it converts view row and column indexes, which can differ from
 * model indexes under sorting, filtering or column moves, into model indexes. The constructors
 * chain down to the four-argument one, which keeps the model and its row type and then registers
 * renderers and editors by column class. Editing needs both the model's per-column rule and a
 * replaceable predicate on view indexes. Turning on the automatic row sorter installs a
 * DefaultDalvolinTableRowSorter over the current model.
 */
package com.dalvolin.ui.components.listtable;

import com.dalvolin.ui.components.common.fieldGenerator.FieldGenerator;
import com.dalvolin.ui.components.listtable.editor.EnumEditor;
import com.dalvolin.ui.components.listtable.editor.ExternalEditor;
import com.dalvolin.ui.components.listtable.editor.NumericEditor;
import com.dalvolin.ui.components.listtable.editor.ValueEditor;
import com.dalvolin.ui.components.listtable.renderer.CollectionRenderer;
import com.dalvolin.ui.components.listtable.renderer.DalvolinDefaultTableCellRenderer;
import com.dalvolin.ui.components.listtable.renderer.EnumRenderer;
import com.dalvolin.ui.components.listtable.renderer.LocalDateTimeRenderer;
import com.dalvolin.ui.components.listtable.renderer.NumericRenderer;
import com.dalvolin.ui.components.listtable.renderer.RangeRenderer;
import com.dalvolin.ui.components.listtable.renderer.ValueRenderer;
import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.sort.DefaultDalvolinTableRowSorter;
import com.ekinokssoftware.tropic.zemin.Messages;
import com.ekinokssoftware.tropic.zemin.value.Range;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * A table that shows a list of row objects, using a ListTableModel whose columns
 * are generated from the fields of the row type.
 * @param <T> The type of rows in the table
 */

public class ListTable<T> extends DalvolinTable {

    protected ListTableModel<T> model; 
    private Class<?> rowType;
    /**
     * The default predicate rejects every cell, so nothing can be edited through the table until
     * setIsEditable supplies another predicate, whatever the model allows.
     */
    private BiPredicate<Integer, Integer> isEditable = (r,c) -> false;

    public ListTable(Class<T> rowType){
        // The default name function keeps the text after the last dot, so "a.b.Name" becomes
        // "Name". A string without a dot is returned whole, because lastIndexOf gives -1 and
        // substring(0) is the full string.
        this(rowType, s -> s.substring(s.lastIndexOf('.')+1));
    }

    public ListTable(Class<T> rowType, Function<String,String> i18n) {
        // A null i18n is replaced by the identity function, so names pass through unchanged. The
        // columns come from the generator created for rowType.
        this(new ListTableModel<T>(FieldGenerator.create(rowType)), i18n == null ? s->s : i18n);
    }

    public ListTable(ListTableModel<T> model, Function<String,String> i18n) {
        // Shared texts are resolved through Messages.getString unless a caller passes its own
        // function.
        this(model, i18n, (String s) -> Messages.getString(s));
    }

    public ListTable(ListTableModel<T> model, Function<String,String> i18n, Function<String,String> commonI18n) {
        super(model, i18n, commonI18n); 
        this.model = model;
        // The row type is read once here. setModel does not refresh it, so getRowType keeps
        // reporting this model's row type.
        this.rowType = model.getRowType();
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Renderers receive the same i18n function as the column names, so EnumRenderer translates
        // values with it.
        initDefaultRenderers(i18n);
        initDefaultEditors();
    }

    @Override
    public void setAutoCreateRowSorter(boolean autoCreateRowSorter) {
        // The inherited JTable flag is updated and a property change is fired, so listeners see
        // the same "autoCreateRowSorter" event that JTable itself would send.
        boolean oldValue = this.autoCreateRowSorter;
        this.autoCreateRowSorter = autoCreateRowSorter;
        if (autoCreateRowSorter) {
            // A DefaultDalvolinTableRowSorter is installed instead of the standard sorter whenever
            // sorting is switched on.
            setRowSorter(new DefaultDalvolinTableRowSorter<>(getModel()));
        } else {
            setRowSorter(null);
        }
        firePropertyChange("autoCreateRowSorter", oldValue, autoCreateRowSorter);
    }
    
    /**
     * Convert row and column indexes from view to model; the cell is editable only if
     * the model allows it and the isEditable predicate accepts the view indexes.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        // The model is asked with model indexes, while the isEditable predicate receives the raw
        // view indexes; both must accept the cell.
        return model.isCellEditable(convertRowIndexToModel(row), convertColumnIndexToModel(column))
                && isEditable.test(row, column);
    }
    
    @Override
    public void setModel(TableModel model) {
        // Any TableModel that is not a ListTableModel is ignored, which leaves the current model
        // and the view unchanged.
        if(model instanceof ListTableModel) {
            this.model = (ListTableModel<T>) model;
            super.setModel(model);
        }
    }

    public Class<?> getRowType() {
        return rowType;
    }

    /**
     * adds row to end of table
     */
    public void addRow(T row) {
        model.addRow(row);
    }

    /**
     * adds row to specified index of table
     * shifts other items to bottom
     */
    public void addRow(int index, T row) {
        model.addRow(index, row);
    }

    /**
     * adds rows from collection to end of table
     */
    public void addRows(Collection<T> rows) {
        model.addRows(rows);
    }

    /**
     * The index is a view row, so in a sorted or filtered table this returns the row shown at that
     * position.
     */
    public T getRow(int index) {
        return model.getRow(convertRowIndexToModel(index));
    }

    /**
     * Returns the class of the column, converts column index to model index
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
    	// The class is looked up by model column, so type-based renderers and editors still match
    	// after the user reorders columns in the view.
    	return model.getColumnClass(convertColumnIndexToModel(columnIndex));
    }

    /**
     * Removes specified row
     * view value is converted to model
     */
    public void removeRow(int rowIndex) {
        model.removeRow(convertRowIndexToModel(rowIndex));
    }

    /**
     * removes row from table
     */
    public void removeRow(T row) {
        // Removal uses List.remove on the model's list, so only the first element equal to row is
        // removed.
        model.removeRow(row);
    }

    public void removeAllRows() {
        // Rows are removed from index 0 one at a time, and each removal fires a full data-change
        // event; the loop stops once the model is empty.
        while(model.getRowCount() > 0)
            model.removeRow(0);
    }

    /**
     * Replaces the row at the given view index, which is converted to model
     */
    public void updateRow(int rowIndex, T row) {
        model.setRow(convertRowIndexToModel(rowIndex), row);
    }

    public List<T> getAllRows(){
        // The model returns a new list, so adding to or removing from it leaves the table's rows
        // as they are; the row objects themselves are shared.
        return model.getRows();
    }

    /**
     * Returns the rows visible in the view, in view order
     */
    public List<T> getFilteredRows(){ // filterlanmış hale döner
        List<T> filteredRows = new ArrayList<>();

        // JTable.getRowCount counts view rows, so rows hidden by a filter are skipped and the
        // order follows the current sort.
        for(int i=0; i<getRowCount(); i++) {
            filteredRows.add(getRow(i)); // view index is converted to model
        }
        return filteredRows;
    }

    public void setRows(List<? extends T> rows){
        model.setRows(rows);
    }

    public void setRow(int rowIndex, T item)
    {
        // Behaves the same as updateRow: the view index is converted and the model fires a data
        // change.
        model.setRow(convertRowIndexToModel(rowIndex), item);
    }

    @Override
    public ListTableModel<T> getModel()
    {
        return model;
    }

    public void setIsEditable(BiPredicate<Integer,Integer> isEditable)
    {
        // The predicate is called with view indexes; see isCellEditable.
        this.isEditable = isEditable;
    }

    public void sortColumns(Function<List<Object>,List<Object>> sorter)
    {
        // The sorter receives the model's list of field keys and returns the new column order,
        // after which the model fires a structure change.
        model.sortColumns(sorter);
    }

    public List<T> getSelectedValues() {
        int[] selectedRows = getSelectedRows();
        // An empty selection gives a new empty list rather than null.
        if (selectedRows == null || selectedRows.length <= 0)
            return new ArrayList<T>();

        List<T> result = new ArrayList<>(selectedRows.length);
        for(int row : selectedRows) {
            // Selected rows are view indexes, so each one is converted before the model is read,
            // and the result follows the selection order.
            result.add(model.getRow(convertRowIndexToModel(row)));
        }
        return result;
    }

    public void swapRows(int firstIndex, int secondIndex) {
        // check the input, index must be inside of ranges
        if( (firstIndex < 0 || firstIndex >= this.getRowCount()) || 
            (secondIndex < 0 || secondIndex >= this.getRowCount()))
            return;
        
        model.swapRows(convertRowIndexToModel(firstIndex), convertRowIndexToModel(secondIndex));
    }

    public int getRowIndex(T item){
        for(int i =0; i<model.getRowCount();i++){
            // Rows are compared with equals in model order, and the first match is returned as a
            // view index. That index is -1 when the matching row is hidden by a filter.
            if (model.getRow(i).equals(item))
                return convertRowIndexToView(i);
        }
        return -1;
    }

    private void initDefaultEditors() {
        // One instance of each editor is shared across all the types it is registered for.
        ExternalEditor externalEditor  =  new ExternalEditor();
        EnumEditor enumEditor          =  new EnumEditor();
        NumericEditor numericEditor    =  new NumericEditor();

        registerEditor(Object.class, externalEditor);

        registerEditor(Enum.class, enumEditor);
        registerEditor(Value.class, new ValueEditor(this));
        registerEditor(String.class, new DefaultCellEditor(new JTextField()));

        // Booleans are edited with the same EnumEditor instance as enums, and each wrapper class
        // is paired with its primitive class so both map to the same editor.
        registerEditor(Boolean.class, enumEditor);
        registerEditor(boolean.class, enumEditor);

        registerEditor(Short.class, numericEditor);
        registerEditor(short.class, numericEditor);

        registerEditor(Integer.class, numericEditor);
        registerEditor(int.class, numericEditor);

        registerEditor(Long.class, numericEditor);
        registerEditor(long.class, numericEditor);

        registerEditor(Float.class, numericEditor);
        registerEditor(float.class, numericEditor);

        registerEditor(Double.class, numericEditor);
        registerEditor(double.class, numericEditor);
    }

    private void initDefaultRenderers(Function<String,String> i18n) {
        
        // One instance of each renderer is shared across its registered types; enums and booleans
        // share the i18n-aware EnumRenderer.
        CollectionRenderer collectionRenderer = new CollectionRenderer();
        EnumRenderer enumRenderer = new EnumRenderer(i18n);
        ValueRenderer valueRenderer = new ValueRenderer(this);
        NumericRenderer numericRenderer = new NumericRenderer(this);

        registerRenderer(Object.class, collectionRenderer);

        registerRenderer(Enum.class, enumRenderer);
        registerRenderer(Value.class, valueRenderer);
        registerRenderer(LocalDateTime.class, new LocalDateTimeRenderer());
        registerRenderer(Range.class, new RangeRenderer());

        // String, Character and char each get their own DalvolinDefaultTableCellRenderer instance.
        registerRenderer(String.class, new DalvolinDefaultTableCellRenderer());
        registerRenderer(Character.class, new DalvolinDefaultTableCellRenderer());
        registerRenderer(char.class, new DalvolinDefaultTableCellRenderer());

        registerRenderer(Boolean.class, enumRenderer);
        registerRenderer(boolean.class, enumRenderer);

        registerRenderer(Short.class,  numericRenderer);
        registerRenderer(short.class,  numericRenderer);

        registerRenderer(Integer.class,  numericRenderer);
        registerRenderer(int.class,  numericRenderer);

        registerRenderer(Long.class, numericRenderer);
        registerRenderer(long.class, numericRenderer);

        registerRenderer(Float.class, numericRenderer);
        registerRenderer(float.class, numericRenderer);

        registerRenderer(Double.class, numericRenderer);
        registerRenderer(double.class, numericRenderer);
    }
}
