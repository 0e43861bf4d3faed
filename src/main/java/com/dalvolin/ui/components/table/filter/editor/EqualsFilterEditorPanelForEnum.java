/*
 * Places one combo box in a single GridBagLayout cell for the enum equality editor, which fills it
 * and empties it.
 */
package com.dalvolin.ui.components.table.filter.editor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class EqualsFilterEditorPanelForEnum extends JPanel {

    /**
     * This is a raw type, so the editor can add constants of whatever enum the column holds.
     */
    final JComboBox cmbValue;

    /**
     * Create the panel.
     */
    public EqualsFilterEditorPanelForEnum() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        cmbValue = new JComboBox();
        GridBagConstraints gbc_cmbValue = new GridBagConstraints();
        // Fill BOTH with the 1.0 column weight stretches the box across the panel. No preferred
        // size is set here, so the box's own size applies.
        gbc_cmbValue.fill = GridBagConstraints.BOTH;
        gbc_cmbValue.gridx = 0;
        gbc_cmbValue.gridy = 0;
        add(cmbValue, gbc_cmbValue);

    }

}
