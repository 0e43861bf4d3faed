/*
 * Lays out the custom filter editor as a two-column grid. The left column holds the conditions
 * label above the conditions combo box. The right column holds the values label above a value
 * editor panel that spans two rows. The value editor can be replaced at any time in the same grid
 * cell, and the label getters let the owner hide the values label.
 */
package com.dalvolin.ui.components.table.filter;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.components.table.filter.editor.IFilterEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
class FilterEditorPanel extends JPanel {
    // Değişkenlerin Bildirimi
    private JComboBox<IFilterEditor> cmbConditions;
    private JPanel panelValueEditor;
    /**
     * Kept as a field so setPanelValueEditor can put a replacement editor in exactly the same
     * cell.
     */
    private GridBagConstraints gbc_panelValueEditor;
    JLabel lblConditions;
    JLabel lblValues;

    FilterEditorPanel() {
        JPanel editorPanel = new JPanel();
        editorPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Both content columns take equal shares of extra width, and the third row takes all extra
        // height. The trailing Double.MIN_VALUE entries give the extra grid slot a negligible
        // weight.
        gridBagLayout.columnWidths = new int[3];
        gridBagLayout.rowHeights = new int[4];
        gridBagLayout.columnWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        lblConditions = new JLabel(Messages.getString("FilterEditor.conditions")); // $NON-NLS-1$
        GridBagConstraints gbc_lblConditions = new GridBagConstraints();
        gbc_lblConditions.anchor = GridBagConstraints.WEST;
        gbc_lblConditions.insets = new Insets(0, 0, 5, 5);
        gbc_lblConditions.gridx = 0;
        gbc_lblConditions.gridy = 0;
        add(lblConditions, gbc_lblConditions);

        lblValues = new JLabel(Messages.getString("FilterEditor.values")); // $NON-NLS-1$
        GridBagConstraints gbc_lblValues = new GridBagConstraints();
        gbc_lblValues.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblValues.insets = new Insets(0, 0, 5, 0);
        gbc_lblValues.gridx = 1;
        gbc_lblValues.gridy = 0;
        add(lblValues, gbc_lblValues);

        cmbConditions = new JComboBox<>();
        // CustomFilterDialog later widens this combo box to 200 by 25.
        cmbConditions.setPreferredSize(new Dimension(100, 25));
        GridBagConstraints gbc_cmbConditions = new GridBagConstraints();
        gbc_cmbConditions.insets = new Insets(0, 0, 5, 5);
        gbc_cmbConditions.fill = GridBagConstraints.HORIZONTAL;
        gbc_cmbConditions.gridx = 0;
        gbc_cmbConditions.gridy = 1;
        add(cmbConditions, gbc_cmbConditions);

        panelValueEditor = new JPanel();
        gbc_panelValueEditor = new GridBagConstraints();
        // Spanning rows 1 and 2 lets the value editor grow with row 2, the only row with a weight.
        gbc_panelValueEditor.gridheight = 2;
        gbc_panelValueEditor.insets = new Insets(0, 0, 5, 0);
        gbc_panelValueEditor.fill = GridBagConstraints.BOTH;
        gbc_panelValueEditor.gridx = 1;
        gbc_panelValueEditor.gridy = 1;
        add(panelValueEditor, gbc_panelValueEditor);
    }

    JComboBox<IFilterEditor> getCmbConditions() {
        return cmbConditions;
    }

    JPanel getPanelValueEditor() {
        return panelValueEditor;
    }

    public JLabel getLblConditions() {
        return lblConditions;
    }

    public JLabel getLblValues() {
        return lblValues;
    }

    /**
     * A null argument removes the current editor and leaves the cell empty. revalidate makes the
     * layout recompute sizes after the swap.
     */
    void setPanelValueEditor(JPanel panelValueEditor) {
        if (this.panelValueEditor != null) {
            remove(this.panelValueEditor);
        }
        if (panelValueEditor != null) {
            add(panelValueEditor, gbc_panelValueEditor);
        }
        this.panelValueEditor = panelValueEditor;
        repaint();
        revalidate();
    }
}
