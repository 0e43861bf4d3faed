/*
 * Holds the single date-time picker of the greater-than editor in one GridBagLayout cell that
 * fills its space.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.datetimepicker.DalvolinDateTimePicker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

class DateTimeGreaterThanFilterEditorPanel extends JPanel {
	/**
	 * Final and package-visible, so the editor in the same package reads the pick from it
	 * directly.
	 */
	final DalvolinDateTimePicker dateTimePicker;

	public DateTimeGreaterThanFilterEditorPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// No titled border is used here; the picker goes straight into the panel and fill BOTH
		// stretches it.
		dateTimePicker = new DalvolinDateTimePicker();
		GridBagConstraints gbc_dateTimePicker = new GridBagConstraints();
		gbc_dateTimePicker.fill = GridBagConstraints.BOTH;
		gbc_dateTimePicker.gridx = 0;
		gbc_dateTimePicker.gridy = 0;
		add(dateTimePicker, gbc_dateTimePicker);
	}

}
