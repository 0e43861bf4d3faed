/*
 * Lists every constant of an enum column in a combo box and filters for cells equal to the chosen
 * one. getView refills the box on each call and getFilter empties it afterwards, so each use needs
 * getView before getFilter.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.controllers.EnumComboBoxRenderer;

import javax.swing.JPanel;

public class EqualsFilterEditorForEnum implements IFilterEditor {

    private EqualsFilterEditorPanelForEnum view = new EqualsFilterEditorPanelForEnum();

    @SuppressWarnings("unchecked")
    @Override
    public JPanel getView(DalvolinTable table, int column) {
        // Clearing first keeps constants from an earlier call from appearing twice.
        clear();
        view.cmbValue.setRenderer(new EnumComboBoxRenderer(table.getLocalI18n()));
        Class<?> clazz = table.getColumnClass(column);
        // getEnumConstants returns null for a non-enum class, so the column must hold an enum
        // type.
        for (Object value : clazz.getEnumConstants()) {
            view.cmbValue.addItem(value);
        }

        return view;
    }

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        try {

            Object value = view.cmbValue.getSelectedItem();
            // A null cell never matches, because equals is called on the selected constant.
            return IFilter.createFilter(o -> value.equals(o), value, getClass());
        } catch (Exception e) {
            return null;
        } finally {
            clear();
        }
    }

    @Override
    public void clear() {
        if (view != null) {
            view.cmbValue.removeAllItems();
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
