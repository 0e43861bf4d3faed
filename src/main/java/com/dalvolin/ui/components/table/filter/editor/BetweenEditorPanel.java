/*
 * Builds the input view of the between editor as two text fields stacked in one column, lower
 * bound on top and upper bound below. Both fields are final and package-visible, so the editor in
 * the same package reads and empties their text directly.
 */
package com.dalvolin.ui.components.table.filter.editor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Arasında editörünün view içeriği
 */
class BetweenEditorPanel extends JPanel {
	final JTextField txtMin;
	final JTextField txtMax;

	BetweenEditorPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		txtMin = new JTextField();
		// Only the 25-pixel height counts here, because fill BOTH and the column weight of 1.0
		// widen the field to the panel's width.
		txtMin.setPreferredSize(new Dimension(txtMin.getWidth(), 25));
		GridBagConstraints gbc_txtMin = new GridBagConstraints();
		// The 5-pixel bottom inset is the gap between the two fields.
		gbc_txtMin.insets = new Insets(0, 0, 5, 0);
		gbc_txtMin.fill = GridBagConstraints.BOTH;
		gbc_txtMin.gridx = 0;
		gbc_txtMin.gridy = 0;
		add(txtMin, gbc_txtMin);
		txtMin.setColumns(10);

		txtMax = new JTextField();
		txtMax.setPreferredSize(new Dimension(txtMax.getWidth(), 25));
		GridBagConstraints gbc_txtMax = new GridBagConstraints();
		gbc_txtMax.fill = GridBagConstraints.BOTH;
		gbc_txtMax.gridx = 0;
		gbc_txtMax.gridy = 1;
		add(txtMax, gbc_txtMax);
		txtMax.setColumns(10);
	}
}
