/*
 * Builds the labelled combo boxes that DalvolinDateTimePicker fills and reads, laid out in a
 * six-column grid bag where labels and combos alternate. The combos start empty; their items and
 * selections come from the picker, which also hides and shows labels and combos in pairs through
 * the getters.
 */
package com.dalvolin.ui.components.datetimepicker;

import com.dalvolin.ui.Messages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The six labelled combos of the picker, with the date on row 0 and the time on row 1.
 * Construction and access are package-private, so only DalvolinDateTimePicker in this package fills
 * and reads them.
 */
@SuppressWarnings("serial")
public class DalvolinDateTimePickerComponent extends JComponent {

	private JLabel lblDay;
	private JLabel lblMonth;
	private JLabel lblYear;
	private JLabel lblHour;
	private JLabel lblMinute;
	private JLabel lblSecond;
	private JComboBox<Integer> cmbDay;
	private JComboBox<Integer> cmbMonth;
	private JComboBox<Integer> cmbYear;
	private JComboBox<Integer> cmbSecond;
	private JComboBox<Integer> cmbMinute;
	private JComboBox<Integer> cmbHour;
	
	/**
	 * Labels take their text from Messages, and every combo gets the same 57 by 28 preferred size
	 * so both rows line up column by column.
	 */
	DalvolinDateTimePickerComponent() {
		setLayout(new GridBagLayout());

		lblDay = new JLabel(Messages.getString("day"));
		lblMonth = new JLabel(Messages.getString("month"));
		lblYear = new JLabel(Messages.getString("year"));
		lblHour = new JLabel(Messages.getString("hour"));
		lblMinute = new JLabel(Messages.getString("minute"));
		lblSecond = new JLabel(Messages.getString("second"));

		cmbDay = new JComboBox<>();
		cmbMonth = new JComboBox<>();
		cmbYear = new JComboBox<>();
		cmbSecond = new JComboBox<>();
		cmbMinute = new JComboBox<>();
		cmbHour = new JComboBox<>();

		cmbDay.setPreferredSize(new Dimension(57, 28));
		cmbMonth.setPreferredSize(new Dimension(57, 28));
		cmbYear.setPreferredSize(new Dimension(57, 28));
		cmbSecond.setPreferredSize(new Dimension(57, 28));
		cmbMinute.setPreferredSize(new Dimension(57, 28));
		cmbHour.setPreferredSize(new Dimension(57, 28));

		// The year combo keeps the default renderer, while the other five use
		// ComboBoxDateTimeNumericValueRenderer.
		cmbDay.setRenderer(new ComboBoxDateTimeNumericValueRenderer());
		cmbMonth.setRenderer(new ComboBoxDateTimeNumericValueRenderer());
		cmbHour.setRenderer(new ComboBoxDateTimeNumericValueRenderer());
		cmbMinute.setRenderer(new ComboBoxDateTimeNumericValueRenderer());
		cmbSecond.setRenderer(new ComboBoxDateTimeNumericValueRenderer());

		// One constraints object is reused for the whole row, with only gridx changing between
		// adds. GridBagLayout stores a copy on each add, so later changes do not move components
		// already placed.
		GridBagConstraints gbc_datePickerPanelElements = new GridBagConstraints();
		gbc_datePickerPanelElements.insets = new Insets(0, 0, 3, 5);
		gbc_datePickerPanelElements.anchor = GridBagConstraints.WEST;

		gbc_datePickerPanelElements.gridy = 0;
		gbc_datePickerPanelElements.gridx = 0;
		add(lblDay, gbc_datePickerPanelElements);

		gbc_datePickerPanelElements.gridx = 1;
		add(cmbDay, gbc_datePickerPanelElements);

		gbc_datePickerPanelElements.gridx = 2;
		add(lblMonth, gbc_datePickerPanelElements);

		gbc_datePickerPanelElements.gridx = 3;
		add(cmbMonth, gbc_datePickerPanelElements);

		gbc_datePickerPanelElements.gridx = 4;
		add(lblYear, gbc_datePickerPanelElements);

		gbc_datePickerPanelElements.gridx = 5;
		add(cmbYear, gbc_datePickerPanelElements);

		// A second constraints object with the same insets and anchor places the time row one grid
		// row lower, in the same columns as the date row.
		GridBagConstraints gbc_timePickerPanel = new GridBagConstraints();
		gbc_timePickerPanel.insets = new Insets(0, 0, 3, 5);
		gbc_timePickerPanel.anchor = GridBagConstraints.WEST;

		gbc_timePickerPanel.gridy = 1;
		gbc_timePickerPanel.gridx = 0;
		add(lblHour, gbc_timePickerPanel);

		gbc_timePickerPanel.gridx = 1;
		add(cmbHour, gbc_timePickerPanel);

		gbc_timePickerPanel.gridx = 2;
		add(lblMinute, gbc_timePickerPanel);

		gbc_timePickerPanel.gridx = 3;
		add(cmbMinute, gbc_timePickerPanel);

		gbc_timePickerPanel.gridx = 4;
		add(lblSecond, gbc_timePickerPanel);

		gbc_timePickerPanel.gridx = 5;
		add(cmbSecond, gbc_timePickerPanel);
	}

	/**
	 * The getters are package-private and return the live components, so the picker changes their
	 * items, selection and visibility in place.
	 */
	JLabel getLblDay() {
		return lblDay;
	}

	JLabel getLblMonth() {
		return lblMonth;
	}

	JLabel getLblYear() {
		return lblYear;
	}

	JLabel getLblHour() {
		return lblHour;
	}

	JLabel getLblMinute() {
		return lblMinute;
	}

	JLabel getLblSecond() {
		return lblSecond;
	}

	JComboBox<Integer> getCmbDay() {
		return cmbDay;
	}

	JComboBox<Integer> getCmbMonth() {
		return cmbMonth;
	}
	
	JComboBox<Integer> getCmbYear() {
		return cmbYear;
	}
	
	JComboBox<Integer> getCmbSecond() {
		return cmbSecond;
	}
	
	JComboBox<Integer> getCmbMinute() {
		return cmbMinute;
	}

	JComboBox<Integer> getCmbHour() {
		return cmbHour;
	}

}
