/*
 * Filters a column for cells above a typed threshold. getView attaches a NumericFieldController to
 * the field. getFilter parses the text with ValueParser against the column, keeps cells for which
 * ComparatorUtil.compare(cell, value) is positive, and then clears the field.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.util.ComparatorUtil;
import com.dalvolin.ui.controllers.NumericFieldController;

import javax.swing.JPanel;

public class GreaterThanFilterEditor implements IFilterEditor {

    private GreaterThanFilterEditorPanel view = new GreaterThanFilterEditorPanel();
    private NumericFieldController controller;

    @Override
    public JPanel getView(DalvolinTable table, int column) {
        controller = new NumericFieldController("", true, null, view.txtValue);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        try {
            Object value = ValueParser.parse(table, column, view.txtValue.getText());
            return IFilter.createFilter(o -> ComparatorUtil.compare(o, value) > 0, value, getClass());
        } catch (Exception e) {
            // Any exception while parsing or building the filter yields null instead of a filter.
            return null;
        } finally {
            clear();
        }
    }

    @Override
    public void clear() {
        if (view != null) {
            view.txtValue.setText("");
        }
    }

    @Override
    public boolean isValid() {
        // Asks the controller to check the field now through doCheckValidity. controller stays
        // null until getView has run.
        return controller.doCheckValidity();
    }
}
