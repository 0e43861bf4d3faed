/*
 * Builds an equality filter for a column and picks a numeric or text controller for the input
 * field by the column's type. getView chooses the controller. getFilter parses the typed text with
 * ValueParser, matches cells whose ComparatorUtil comparison with that value is zero, and then
 * clears the field.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.FilterUtils;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.util.ComparatorUtil;
import com.dalvolin.ui.controllers.BaseController;
import com.dalvolin.ui.controllers.NumericFieldController;
import com.dalvolin.ui.controllers.TextFieldController;

import javax.swing.JPanel;

public class EqualsFilterEditor implements IFilterEditor {

    private EqualsFilterEditorPanel view = new EqualsFilterEditorPanel();
    private BaseController controller;

    @Override
    public JPanel getView(DalvolinTable table, int column) {
        if (FilterUtils.isFieldNumeric(table, column)) {
            controller = new NumericFieldController("", true, null, view.txtValue);
        } else if (table.getColumnClass(column).isAssignableFrom(String.class)) {
            controller = new TextFieldController<>("", true, null, view.txtValue);
        }

        return view;
    }

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        try {
            Object value = ValueParser.parse(table, column, view.txtValue.getText());
            // The value is captured before the finally clears the field, so clearing does not
            // alter the filter.
            return IFilter.createFilter(o -> ComparatorUtil.compare(o, value) == 0, value, getClass());
        } catch (Exception e) {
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
        // With no controller, the field is not checked and any input counts as valid.
        return controller != null ? controller.isValid() : true;
    }
}
