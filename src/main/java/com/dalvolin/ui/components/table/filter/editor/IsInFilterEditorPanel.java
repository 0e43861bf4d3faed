/*
 * Lays out a single scrollable checkbox list that IsInFilterEditor fills with column values and
 * from which it reads the checked ones.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.checkboxlist.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class IsInFilterEditorPanel extends JPanel {

	/**
	 * Package-visible so the editor can set the model and renderer and can read and clear the
	 * checks.
	 */
	final CheckBoxList listValues;

	/**
	 * Create the panel.
	 */
	public IsInFilterEditorPanel() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		// Column weight 1.0 lets the cell take extra width. Row weight 0.0 gives it no extra
		// height, so it keeps its preferred height.
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);

		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		// An empty anonymous JComponent serves as a plain BorderLayout container, so the scroll
		// pane fills it.
		JComponent pnlEditor = new JComponent() {};
		pnlEditor.setLayout(new BorderLayout());
		this.add(pnlEditor, gbc_scrollPane);

		JScrollPane scrollPane = new JScrollPane();
		// This 200 by 300 pixel preferred size sets the panel's natural size, because the grid's
		// minimum widths and heights are 0.
		scrollPane.setPreferredSize(new Dimension(200, 300));
		pnlEditor.add(scrollPane, BorderLayout.CENTER);
		listValues = new CheckBoxList<Object>();
		scrollPane.setViewportView(listValues);
	}
}
