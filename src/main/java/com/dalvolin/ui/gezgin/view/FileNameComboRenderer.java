package com.dalvolin.ui.gezgin.view;

import java.awt.Component;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.filechooser.FileSystemView;

/**
 * Combo box renderer that shows each File by its system display name and icon, caching both per
 * File so repeated repaints skip the file system lookups.
 */
public class FileNameComboRenderer extends DefaultListCellRenderer {

    private FileSystemView fileSystemView;
    /**
     * Concurrent maps reject null keys and values; a null display name from FileSystemView would
     * throw on put, so a null icon is left out of the cache.
     */
    private final Map<File, Icon> iconCache = new ConcurrentHashMap<File, Icon>();
    private final Map<File, String> systemDisplayNameCache = new ConcurrentHashMap<File, String>();

    public FileNameComboRenderer(FileSystemView fileSystemView) {
        this.fileSystemView = fileSystemView;
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Throws ClassCastException if the combo holds anything other than File.
        File file = (File) value;
        JLabel listCellRendererComponent = (JLabel) super.getListCellRendererComponent(list, file, index, isSelected, cellHasFocus);
        // an empty combo box renders a null value; the caches reject null keys
        if (file == null) {
            return listCellRendererComponent;
        }
        // Check then put is not atomic; two threads could both look up the same file, though both
        // would store a value.
        if (systemDisplayNameCache.containsKey(file) == false) {
            systemDisplayNameCache.put(file, fileSystemView.getSystemDisplayName(file));
        }
        listCellRendererComponent.setText(systemDisplayNameCache.get(file));

        // A file with no system icon, such as a missing one, is shown without an icon.
        if (iconCache.containsKey(file) == false) {
            Icon icon = fileSystemView.getSystemIcon(file);
            if (icon != null) {
                iconCache.put(file, icon);
            }
        }
        listCellRendererComponent.setIcon(iconCache.get(file));

        return listCellRendererComponent;
    }
}
