/*
 * Cell editor that offers a fixed choice list taken from the row's column-1 type: true and false
 * for booleans, or the enum constants plus null for anything else. The combo is built once with a
 * renderer that shows simplified names, then refilled on every call, so one editor serves rows of
 * different types.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.components.detailtable.DetailTableModel;
import com.dalvolin.ui.components.detailtable.DetailTableNode;
import com.dalvolin.ui.controllers.EnumComboBoxRenderer;
import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class EnumEditor extends DefaultCellEditor {
    private JComboBox combo;
    
    public EnumEditor() {
        super(new JComboBox());
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if(combo == null) {
        	combo = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        	combo.setRenderer(new EnumComboBoxRenderer(StringUtils::simplifyName));
        	
        }
        
        combo.removeAllItems();
        
        DetailTableNode node = (DetailTableNode)((DetailTableModel)table.getModel()).getRow(table.convertRowIndexToModel(row));
        // Column 1 of the row must carry a raw Class here, since the type is cast to one.
        Class<?> type = (Class<?>)node.getColumnType(1);
        
        if(type == Boolean.class || type == boolean.class) {
            combo.addItem(true);
            combo.addItem(false);
        } else {
        	for(Object constant : filter(type.getEnumConstants()))
        		combo.addItem(constant);
        	// A trailing null lets the user clear an enum cell; booleans get no null option.
        	combo.addItem(null);
        }
        
        combo.setSelectedItem(value);
        return combo;
    }

    @Override
    public Object getCellEditorValue() {
        return combo.getSelectedItem();
    }
    
    /**
     * Hook for subclasses to narrow or reorder the constants; the base class keeps all of them.
     */
    protected Object[] filter(Object[] values) {
    	return values;
    }
}
