/*
 * Builds a case-insensitive "ends with" filter for one table column from text typed into a single
 * field. getView must run first, because it creates the controller that isValid reads. getFilter
 * parses the text against the column with ValueParser, wraps the test in an IFilter and then
 * clears the field.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.controllers.TextFieldController;
import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import javax.swing.JPanel;

public class EndsWithFilterEditor implements IFilterEditor {

    private EndsWithFilterEditorPanel view = new EndsWithFilterEditorPanel();
    private TextFieldController<String> controller;

    @Override
    public JPanel getView(DalvolinTable table, int column) {
        controller = new TextFieldController<>("", true, null, view.txtValue);
        return view;
    }

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        try {
            // Any exception while parsing or building the filter is caught below, and the method
            // returns null instead of a filter.
            Object value = ValueParser.parse(table, column, view.txtValue.getText());
            // The cell and the parsed value are both cast to String when the filter runs, so the
            // test expects a text column.
            return IFilter.createFilter(o -> StringUtils.caseInsensitiveEndsWith((String) o, (String) value), value, getClass());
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
        return controller.isValid();
    }
}
