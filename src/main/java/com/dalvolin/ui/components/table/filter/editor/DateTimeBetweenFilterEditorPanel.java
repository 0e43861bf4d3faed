/*
 * Lays out the start and end date-time pickers of the between editors side by side in one
 * GridBagLayout row, start in column 0 and end in column 1. Each picker sits in its own panel with
 * a titled border whose text comes from the Messages bundle. Both pickers are final
 * package-visible fields that the editor reads.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.components.datetimepicker.DalvolinDateTimePicker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class DateTimeBetweenFilterEditorPanel extends JPanel {
	final DalvolinDateTimePicker startDateTimePicker;
	final DalvolinDateTimePicker endDateTimePicker;

	public DateTimeBetweenFilterEditorPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// A plain JPanel uses FlowLayout, so the picker keeps its preferred size while fill BOTH
		// stretches the titled panel around it.
		JPanel pnlStartDateTimePicker = new JPanel();
		pnlStartDateTimePicker.setBorder(BorderFactory.createTitledBorder(Messages.getString("filter.title.startDateTime")));
		startDateTimePicker = new DalvolinDateTimePicker();
		pnlStartDateTimePicker.add(startDateTimePicker);
		GridBagConstraints gbc_startDateTimePicker = new GridBagConstraints();
		gbc_startDateTimePicker.fill = GridBagConstraints.BOTH;
		gbc_startDateTimePicker.gridx = 0;
		gbc_startDateTimePicker.gridy = 0;
		add(pnlStartDateTimePicker, gbc_startDateTimePicker);

		JPanel pnlEndDateTimePicker = new JPanel();
		pnlEndDateTimePicker.setBorder(BorderFactory.createTitledBorder(Messages.getString("filter.title.endDateTime")));
		endDateTimePicker = new DalvolinDateTimePicker();
		pnlEndDateTimePicker.add(endDateTimePicker);
		GridBagConstraints gbc_endDateTimePicker = new GridBagConstraints();
		gbc_endDateTimePicker.fill = GridBagConstraints.BOTH;
		gbc_endDateTimePicker.gridx = 1;
		gbc_endDateTimePicker.gridy = 0;
		add(pnlEndDateTimePicker, gbc_endDateTimePicker);
	}
}
