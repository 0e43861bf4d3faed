/*
 * One-row panel with the single text field for the prefix. The field is package-visible so the
 * editor can read and clear it.
 */
package com.dalvolin.ui.components.table.filter.editor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is used for text selection type column
 */

class StartsWithFilterEditorPanel extends JPanel {

	final JTextField txtValue;

	/**
	 * Create the panel.
	 */
	public StartsWithFilterEditorPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);

		txtValue = new JTextField();
		// Before layout getWidth() is 0, so only the 25-pixel preferred height matters here.
		txtValue.setPreferredSize(new Dimension(txtValue.getWidth(), 25));
		GridBagConstraints gbc_txtValue = new GridBagConstraints();
		gbc_txtValue.fill = GridBagConstraints.BOTH;
		gbc_txtValue.gridx = 0;
		gbc_txtValue.gridy = 0;
		this.add(txtValue, gbc_txtValue);
		// JTextField computes its preferred width from these ten columns, overriding the zero
		// width set above.
		txtValue.setColumns(10);
	}
}
