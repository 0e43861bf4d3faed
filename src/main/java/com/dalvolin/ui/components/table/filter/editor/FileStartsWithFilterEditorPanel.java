/*
 * Provides the text field for the file-name "starts with" editor in a single-cell GridBagLayout.
 * The editor uses the field as txtValue.
 */
package com.dalvolin.ui.components.table.filter.editor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

class FileStartsWithFilterEditorPanel extends JPanel {

    final JTextField txtValue;

    /**
     * Create the panel.
     */
    public FileStartsWithFilterEditorPanel() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        // The 1.0 weight gives the only column all surplus width, so the field stretches across
        // the panel.
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        txtValue = new JTextField();
        // The field has no width yet, so 0 is passed. The 25 sets the height, and setColumns(10)
        // afterwards fixes the preferred width.
        txtValue.setPreferredSize(new Dimension(txtValue.getWidth(), 25));
        GridBagConstraints gbc_txtValue = new GridBagConstraints();
        gbc_txtValue.fill = GridBagConstraints.BOTH;
        gbc_txtValue.gridx = 0;
        gbc_txtValue.gridy = 0;
        add(txtValue, gbc_txtValue);
        txtValue.setColumns(10);

    }

}
