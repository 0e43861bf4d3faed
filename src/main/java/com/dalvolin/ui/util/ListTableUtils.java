package com.dalvolin.ui.util;

import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.components.listtable.ListTableModel;

import java.lang.reflect.Array;
import java.util.function.Consumer;

import javax.swing.JTable;

/**
 * This class provides a few useful utility methods for {@link ListTable} UI components. 
 * 
 */
public class ListTableUtils {
    
    /**
     * Returns an array of the selected row elements. 
     * 
     * @param <T>
     * @param listTable
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] getSelectedItems(ListTable<T> listTable) {
        if (listTable != null) {
            int[] rows = listTable.getSelectedRows();
            // The array is created with the table's runtime row type so that the cast to T[] gives
            // a real typed array rather than an Object[].
            Object[] tmpItems = (Object[]) Array.newInstance(listTable.getRowType(), rows.length);
            for (int i = 0; i < rows.length; i++) {
                // Selected rows are view indices; getRow converts each one to a model index.
                tmpItems[i] = listTable.getRow(rows[i]);
            }
            
            return (T[]) tmpItems;
        }
        // A null table yields null, not an empty array. With no selection the result is an empty
        // array.
        return null;
    }
    
    // ------------------------------------------------------------------------------------------
    
    /**
     * Deletes the selected rows from the {@link ListTable} data model
     * @param listTable
     */
    public static <T> void deleteSelectedRows(ListTable<T> listTable) {
        deleteSelectedRows(listTable, (d) -> {}, (d) -> {});
    }
    
    // ------------------------------------------------------------------------------------------
    
    /**
     * Zört sıralanmış bir listede bir takım rowların temizlenmesi amacı ile kullanılır
     * 
     * @param listTable
     * @param onBeforeDeleteRow
     * @param onAfterDeleteRow
     */
    public static <T> void deleteSelectedRows(ListTable<T> listTable, Consumer<T> onBeforeDeleteRow, Consumer<T> onAfterDeleteRow) {
        if (listTable == null) {
            return;
        }
        
        int[] rows = listTable.getSelectedRows();
        deleteRows(listTable, listTable.getModel(), onBeforeDeleteRow, onAfterDeleteRow, rows);
    }
    
    // ------------------------------------------------------------------------------------------
    
    /**
     * Deletes all of the visible rows of the provided {@link ListTable}
     * 
     * @param listTable
     * @param onBeforeDeleteRow: Called before deleting each item. The item itself is accesible via {@link Consumer#accept(T)} method.
     * @param onAfterDeleteRow: Called after deleting each item. The item itself is accesible via {@link Consumer#accept(T)} method.
     */
    public static <T> void deleteVisibleRows(ListTable<T> listTable, Consumer<T> onBeforeDeleteRow, Consumer<T> onAfterDeleteRow) {
        if (listTable == null) {
            return;
        }
        
        // Null callbacks are replaced with no-op consumers so the loop can call them without null
        // checks.
        onBeforeDeleteRow = (onBeforeDeleteRow != null) ? onBeforeDeleteRow : (d) -> {};
        onAfterDeleteRow = (onAfterDeleteRow != null) ? onAfterDeleteRow : (d) -> {};
        
        int rowCount = listTable.getRowCount();
        int modelRow = -1;
        for (int i=0; i<rowCount; i++) {
            // View index 0 is read on every pass because each removal shifts the remaining visible
            // rows up. The loop runs rowCount times, the count taken before any removal, so it
            // deletes exactly that many rows.
            modelRow = listTable.convertRowIndexToModel(0);
            T row = listTable.getModel().getRow(modelRow);
            
            // The row is fetched before removal so both callbacks receive the same item.
            onBeforeDeleteRow.accept(row);
            listTable.getModel().removeRow(modelRow);
            onAfterDeleteRow.accept(row);
        }
    }
    
    // ------------------------------------------------------------------------------------------
    
    /**
     * Zört sıralanmış bir listede bir takım rowların temizlenmesi amacı ile kullanılır
     * 
     * @param target
     * @param model
     * @param deleteRowsCallbackBefore
     * @param deleteRowsCallbackAfter
     * @param rows
     */
    private static <T> void deleteRows(JTable target, ListTableModel<T> model, Consumer<T> deleteRowsCallbackBefore, Consumer<T> deleteRowsCallbackAfter, int[] rows) {
        deleteRowsCallbackBefore = (deleteRowsCallbackBefore != null) ? deleteRowsCallbackBefore : (d) -> {};
        deleteRowsCallbackAfter = (deleteRowsCallbackAfter != null) ? deleteRowsCallbackAfter : (d) -> {};
        
        int modelRow = -1;
        for (int i=0; i<rows.length; i++) {
            // Subtracting i assumes the selected view indices are ascending and each earlier
            // removal shifted later rows up by one. For example, rows {2,5,7} become view indices
            // 2, 4 and 5 on the three passes.
            modelRow = target.convertRowIndexToModel(rows[i] - i);
            T row = model.getRow(modelRow);
            
            deleteRowsCallbackBefore.accept(row);
            model.removeRow(modelRow);
            deleteRowsCallbackAfter.accept(row);
        }
    }
    
}
