/*
 * Cell editor for array-valued cells that offers a combo of actions instead of editing the
 * elements. getTableCellEditorComponent records the table, the model row and the current array.
 * getCellEditorValue then applies the chosen action, builds any new array with the component type
 * of the row's column-1 type, and tells the model that all data changed. If no action is chosen,
 * the original array is returned.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.components.detailtable.DetailTableModel;
import com.dalvolin.ui.components.detailtable.DetailTableNode;

import java.awt.Component;
import java.lang.reflect.Array;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class ArrayEditor extends DefaultCellEditor {
    private enum Action {create, destroy, add, remove};
    private JTable table;
    private Object array;
    private JComboBox combo;
    private int row;
    
    public ArrayEditor() {
        super(new JComboBox());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.table = table;
        // The model index is kept because the row is later fetched from the model, where sorting
        // or filtering can make the view index differ.
        this.row = table.convertRowIndexToModel(row);
        combo = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        combo.removeAllItems();
        
        for(Action e : Action.values())
            combo.addItem(e);
        // With nothing selected, getCellEditorValue returns the array unchanged unless the user
        // picks an action.
        combo.setSelectedItem(null);
        
        this.array = value;
        
        return combo;
    }
    
    @Override
    public Object getCellEditorValue() {
        Action action = (Action)combo.getSelectedItem();
        
        if(action == Action.add && array != null) {
            DetailTableNode node = (DetailTableNode)((DetailTableModel)table.getModel()).getRow(row);
            int len = Array.getLength(array);
            // add appends one slot: a length-2 String[] becomes length 3 with null last, and for
            // an int[] the new slot holds 0.
            Object newArray = Array.newInstance(((Class<?>)node.getColumnType(1)).getComponentType(), len + 1);
            
            for(int i=0; i<len; i++)
                Array.set(newArray, i,  Array.get(array, i));
            
            array = newArray;
        } else if(action == Action.remove && array != null && Array.getLength(array) > 0) {
            DetailTableNode node = (DetailTableNode)((DetailTableModel)table.getModel()).getRow(row);
            // remove drops the last element, so length 3 becomes 2 and indexes 0 and 1 are copied.
            // Null or empty arrays are left as they are.
            int len = Array.getLength(array) - 1;
            Object newArray = Array.newInstance(((Class<?>)node.getColumnType(1)).getComponentType(), len);
            
            for(int i=0; i<len; i++)
                Array.set(newArray, i,  Array.get(array, i));
            
            array = newArray;
        } else if(action == Action.destroy)
            array = null;
        else if(action == Action.create) {
            DetailTableNode node = (DetailTableNode)((DetailTableModel)table.getModel()).getRow(row);
            // create replaces any existing value with an empty array of the column's component
            // type.
            array = Array.newInstance(((Class<?>)node.getColumnType(1)).getComponentType(), 0);
        }
        
        ((AbstractTableModel)table.getModel()).fireTableDataChanged();
        return array;
    }
    
}
