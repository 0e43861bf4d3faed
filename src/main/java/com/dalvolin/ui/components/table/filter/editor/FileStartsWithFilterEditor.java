/*
 * Filters a column of File objects on whether the name from FileUtils.getFileNameWithoutExtension
 * starts with the typed text, ignoring case. getView creates the controller that isValid reads.
 * getFilter captures the raw text, builds the test and then clears the field.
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
public class FileStartsWithFilterEditor implements IFilterEditor {

    private FileStartsWithFilterEditorPanel view = new FileStartsWithFilterEditorPanel();
    private TextFieldController<String> controller;

    @Override
    public JPanel getView(DalvolinTable table, int column) {
        controller = new TextFieldController<>("", true, null, view.txtValue);
        return view;
    }

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        try {
            // Reading the text into a local before the finally runs keeps the typed prefix in the
            // filter after the field is emptied.
            String value = view.txtValue.getText();
            // Each cell is cast to File only when the filter runs.
            return IFilter.createFilter(
                    o -> StringUtils.caseInsensitiveStartsWith(FileUtils.getFileNameWithoutExtension((File) o), value), value, getClass());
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
