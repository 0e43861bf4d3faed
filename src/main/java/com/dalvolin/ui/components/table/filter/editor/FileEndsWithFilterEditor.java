/*
 * Filters a column of File objects on whether the name from FileUtils.getFileNameWithoutExtension
 * ends with the typed text, ignoring case. getView must create the controller before isValid is
 * called. getFilter uses the raw text, not a parsed value, and clears the field afterwards.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.controllers.TextFieldController;
import com.ekinokssoftware.tropic.zemin.util.file.FileUtils;
import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import java.io.File;

import javax.swing.JPanel;

/**
 * Only for objects instance of File class.
 */
public class FileEndsWithFilterEditor implements IFilterEditor {

    private FileEndsWithFilterEditorPanel view = new FileEndsWithFilterEditorPanel();
    private TextFieldController<String> controller;

    @Override
    public JPanel getView(DalvolinTable table, int column) {
        controller = new TextFieldController<>("", true, null, view.txtValue);
        return view;
    }

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        try {
            // The value is copied before the finally clears the field, so the returned filter
            // still holds the typed suffix.
            String value = view.txtValue.getText();
            // Cells are cast to File only when the filter is tested.
            return IFilter.createFilter(
                    o -> StringUtils.caseInsensitiveEndsWith(FileUtils.getFileNameWithoutExtension((File) o), value), value, getClass());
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
