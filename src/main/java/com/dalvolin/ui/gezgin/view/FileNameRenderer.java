package com.dalvolin.ui.gezgin.view;

import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.gezgin.model.IFileListItem;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that draws the cell value (the row's file name) with the system icon of the
 * row's file.
 */
public class FileNameRenderer extends DefaultTableCellRenderer {

    private FileSystemView fileSystemView;

    public FileNameRenderer(FileSystemView fileSystemView) {
        this.fileSystemView = fileSystemView;
    }

    @SuppressWarnings("unchecked")
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Only works when the table is a ListTable whose rows are IFileListItem of File; any other
        // table throws ClassCastException.
        File file = ((ListTable<IFileListItem<File>>) table).getRow(row).toValue();
        // Only the file name is shown, not the full path.
        JLabel tableCellRendererComponent = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Unlike the combo renderer, the icon is looked up again on every paint.
        Icon systemIcon = fileSystemView.getSystemIcon(file);

        // Set even when no icon is found, so the renderer, reused across cells, drops the previous
        // row's icon.
        tableCellRendererComponent.setIcon(systemIcon);

        return tableCellRendererComponent;
    }
}
