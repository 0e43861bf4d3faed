/*
 * Filters a column of File objects by an exact match between the file name from
 * FileUtils.getFileNameWithoutExtension and the typed text, using ComparatorUtil. getView creates
 * the controller that isValid relies on. getFilter reads the raw text and builds the test.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.util.ComparatorUtil;
import com.dalvolin.ui.controllers.TextFieldController;
import com.ekinokssoftware.tropic.zemin.util.file.FileUtils;

import java.io.File;

import javax.swing.JPanel;

/**
 * Only for objects instance of File class.
 */
public class FileEqualsFilterEditor implements IFilterEditor {

    private FileEqualsFilterEditorPanel view = new FileEqualsFilterEditorPanel();
    private TextFieldController<String> controller;

    @Override
    public JPanel getView(DalvolinTable table, int column) {
        controller = new TextFieldController<>("", true, null, view.txtValue);
        return view;
    }

    @Override
    public IFilter<Object> getFilter(DalvolinTable table, int column) {
        try {
            String value = view.txtValue.getText();
            return IFilter.createFilter(o -> {
                // A comparison result of zero counts as a match. The cell is cast to File at test
                // time.
                return ComparatorUtil.compare(FileUtils.getFileNameWithoutExtension((File) o), value) == 0;
            }, value, getClass());
        } catch (Exception e) {
            return null;
        } finally {
            clear();
        }
    }

    /**
     * The body is empty, so the finally in getFilter leaves the typed name in the field.
     */
    @Override
    public void clear() {

    }

    @Override
    public boolean isValid() {
        return controller.isValid();
    }
}
