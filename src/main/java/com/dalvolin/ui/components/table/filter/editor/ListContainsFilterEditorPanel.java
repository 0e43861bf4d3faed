/*
 * Holds the scrollable checkbox list that ListContainsFilterEditor fills with the distinct
 * elements of a column's collections. Unlike the IsIn panel, the scroll pane goes straight into
 * the grid cell.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.checkboxlist.CheckBoxList;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ListContainsFilterEditorPanel extends JPanel {

	/**
	 * Package-visible so the editor can set the model and renderer and can read and clear the
	 * checks.
	 */
	final CheckBoxList listValues;

	/**
	 * Create the panel.
	 */
	public ListContainsFilterEditorPanel() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);

		listValues = new CheckBoxList<Object>();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;

		JScrollPane scrollPane = new JScrollPane();
		// A 200 by 300 pixel preferred size sets the panel's natural size.
		scrollPane.setPreferredSize(new Dimension(200, 300));
		scrollPane.setViewportView(listValues);
		this.add(scrollPane, gbc_scrollPane);

	}
}
