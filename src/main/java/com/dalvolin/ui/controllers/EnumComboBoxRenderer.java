package com.dalvolin.ui.controllers;

import java.awt.Component;
import java.util.function.Function;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Combo box renderer that shows enum (and Boolean) items through a text provider keyed by the
 * item's class name plus the item, e.g. "a.Color.RED" for constant RED of class a.Color.
 */
public class EnumComboBoxRenderer extends DefaultListCellRenderer {

	/**
	 * Gets the key of every non-null item; the part after the dot is the item's toString.
	 */
	private Function<String, String> textProvider;

	public EnumComboBoxRenderer(Function<String, String> textProvider) {
		this.textProvider = textProvider;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass sets the colours and border; only the text is replaced below.
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// A null item shows blank; a space rather than "" keeps its row in the popup list as tall
		// as the others.
		label.setText(value == null ? " " : textProvider.apply(value.getClass().getName() + "." + value));
		return label;
	}
}
