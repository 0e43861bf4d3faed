/*
 * A table model that keeps rows in its own ArrayList and gets each cell's value, class, name and
 * editability from a FieldGenerator, keyed by the column's entry in a fields list. That list is
 * copied from the generator's key set, and setGenerator or sortColumns replace it, each firing a
 * structure change. Every row change fires a full data-changed event. Edits made through
 * setValueAt are recorded as dirty row and column pairs in a concurrent set until clearDirtyCells
 * empties it.
 */
package com.dalvolin.ui.components.listtable;

import com.dalvolin.ui.components.common.fieldGenerator.FieldGenerator;
import com.ekinokssoftware.tropic.zemin.data.Tuple2;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.table.AbstractTableModel;

/**
 * Table model backed by a list of rows, with columns supplied by a FieldGenerator
 */

public class ListTableModel<T> extends AbstractTableModel {

    private List<T> rows; 
    private FieldGenerator generator;
    private List<Object> fields;
    /**
     * Cells are told apart by their row and column, as Tuple2 compares both values.
     */
    private Set<Tuple2<Integer,Integer>> dirtyCells = ConcurrentHashMap.newKeySet();

    public ListTableModel(FieldGenerator generator) {
        rows = new ArrayList<>();
        this.generator = generator;
        // The key set is copied into a list so that columns can be reached by index; the column
        // order is whatever order the set iterates in.
        this.fields = new ArrayList<>(generator.getKeySet());
    }

    public Class<?> getRowType() {
        return this.generator.getRowType();
    }

    public void setGenerator(FieldGenerator generator) {
        this.generator = generator;
        this.fields = new ArrayList<>(generator.getKeySet());
        fireTableStructureChanged();
    }

    public FieldGenerator getGenerator() {
        return generator;
    }

    @Override
    public int getColumnCount() {
        return fields.size();
    }

    @Override
    public int getRowCount() {
        return rows != null? rows.size() : 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = null;
        // Indexes at or beyond the row or column count, and null rows, give null instead of
        // reaching the generator.
        if(rowIndex < rows.size() && columnIndex < fields.size()){
            T row = rows.get(rowIndex);
            if(row != null)
                result = generator.getValue(row, fields.get(columnIndex));
        }
        return result;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {

        if(rowIndex < rows.size() && columnIndex < fields.size()) {
            generator.setValue(rows.get(rowIndex), fields.get(columnIndex), value);
            // The change event is fired first, and then the cell is marked dirty by its model
            // coordinates. These coordinates are not shifted if rows are later added, removed or
            // swapped.
            fireTableCellUpdated(rowIndex, columnIndex);
            dirtyCells.add(new Tuple2<>(rowIndex, columnIndex));
        }
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
    	return generator.getType(fields.get(columnIndex));
    }

    public Type getColumnType(int columnIndex) {
    	Object field = fields.get(columnIndex);
    	// Field keys give the generic type, such as List<String> rather than List; other keys fall
    	// back to the generator's class.
    	return field instanceof Field ? ((Field) field).getGenericType() : generator.getType(field);
    }

    @Override
    public String getColumnName(int column) {
        return generator.getName(fields.get(column));
    }

    public void addRow(T row) {
        rows.add(row);
        fireTableDataChanged();
    }

    public void addRow(int index, T row) {
        rows.add(index, row);
        fireTableDataChanged();
    }

    public void addRows(Collection<T> rows) {

        // The parameter shadows the field, so this.rows refers to the model's list; one event is
        // fired after all rows are appended.
        for(T row : rows)
            this.rows.add(row);

        fireTableDataChanged();
    }

    public void removeRow(int rowIndex) {
        rows.remove(rowIndex);
        fireTableDataChanged();
    }

    public void removeRow(T row) {
        // If no element is equal to row, the list stays the same, but the event is still fired.
        rows.remove(row);
        fireTableDataChanged();
    }

    public void removeAllRows() {
        rows.clear();
        fireTableDataChanged();
    }

    public T getRow(int index) {
        return rows.get(index);
    }

    public void setRow(int rowIndex, T row) {
        rows.set(rowIndex, row);
        fireTableDataChanged();
    }

    public List<T> getRows(){
       // A fresh list is returned, so callers cannot change the model's row list through it.
       return rows.stream().collect(Collectors.toList());
    }

    public void setRows(List<? extends T> rows) {
        // The contents are replaced in place rather than adopting the caller's list, so later
        // changes to that list do not reach the model.
        this.rows.clear();
        this.rows.addAll(rows);
        fireTableDataChanged();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // The row index is ignored, so editability depends only on the column.
        return generator.isEditable(fields.get(columnIndex));
    }

    public void sortColumns(Function<List<Object>,List<Object>> sorter)
    {
        // The list the sorter returns becomes the new column order and column count.
        fields = sorter.apply(fields);
        fireTableStructureChanged();
    }

    public void swapRows(int firstIndex, int secondIndex) {
        
        if( (firstIndex < 0 || firstIndex >= this.getRowCount()) || 
            (secondIndex < 0 || secondIndex >= this.getRowCount()))
            return;

        // For example, swapping 0 and 2 in [a, b, c] gives [c, b, a]. Each setRow fires an event,
        // followed by a final one, and dirty cells stay at their old coordinates.
        T temp = getRow(secondIndex);
        setRow(secondIndex, getRow(firstIndex));
        setRow(firstIndex, temp);
        fireTableDataChanged();
    }

    public void clearDirtyCells() {
        dirtyCells.clear();
    }

    public boolean isCellDirty(int row, int col) {
        // A fresh Tuple2 finds a stored pair because Tuple2 compares both values.
        return dirtyCells.contains(new Tuple2<>(row,col));
    }

}
