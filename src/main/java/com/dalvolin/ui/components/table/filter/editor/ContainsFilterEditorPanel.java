/*
 * Holds the single text field of the contains editor in a one-cell GridBagLayout; the field is
 * final and package-visible so the editor can read and empty it.
 */
package com.dalvolin.ui.components.table.filter.editor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * içerir editör paneli
 */
class ContainsFilterEditorPanel extends JPanel {

	final JTextField txtValue;

	public ContainsFilterEditorPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		txtValue = new JTextField();
		// Preferred height is fixed at 25 pixels, and fill BOTH with a column weight of 1.0 lets
		// the panel widen the field.
		txtValue.setPreferredSize(new Dimension(txtValue.getWidth(), 25));
		GridBagConstraints gbc_txtValue = new GridBagConstraints();
		gbc_txtValue.fill = GridBagConstraints.BOTH;
		gbc_txtValue.gridx = 0;
		gbc_txtValue.gridy = 0;
		add(txtValue, gbc_txtValue);
		txtValue.setColumns(10);
	}
}
