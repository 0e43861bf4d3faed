package com.dalvolin.ui.components.datetimepicker;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows the picker's numbers with at least two digits, e.g. 5 as "05"; a null value shows blank.
 */
@SuppressWarnings("serial")
public class ComboBoxDateTimeNumericValueRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// %02d pads with zeros but never truncates, so 123 stays "123"; a value of a non-integer
		// type throws.
		label.setText(value == null ? "" : String.format("%02d", value));
		return label;
	}
}
