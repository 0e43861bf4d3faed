/*
 * Binds a JTextField that holds an IP address string to the controller. It marks the controller
 * dirty on every edit not made through setValue, and judges validity by the dotted form of the
 * text.
 */
package com.dalvolin.ui.controllers;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class IpFieldController extends BaseController<String> {

	private String ipAddress;
	private boolean ipV4;
	private JLabel label;
	private JTextField textField;

	public IpFieldController(String name, JLabel label, JTextField textField) {
		super(name);
		this.textField = textField;
		this.label = label;
		addComponents(label, textField);
		// All three document events go through changedUpdate, so insertions and removals by the
		// user mark the controller dirty, while text written during setValue does not.
		textField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				if (getIsBeingSet().isFalse())
					setDirty(true);
			}
		});
	}

	public IpFieldController(String name, JLabel label, JTextField textField, String ipAddress, boolean ipV4) {
		this(name, label, textField);
		this.ipAddress = ipAddress;
		this.ipV4 = ipV4;
		// Pushes the given address into the field so the view starts with it.
		setValue(ipAddress);
	}

	@Override
	protected String doGetValue() {
		return textField.getText();
	}

	@Override
	protected void doSetValue(String value, boolean overrideDirty) {
		textField.setText(value);
	}

	/**
	 * True only when there is at least one part and every part parses as an int between small and
	 * big inclusive; a non-numeric or empty part fails, for example the empty third part of
	 * "10.0..1".
	 */
	public boolean checkIfInRange(int small, int big, String[] ipParts) {
		for (String part : ipParts) {
			try {
				int convertedIntegerPart = Integer.parseInt(part);
				if (convertedIntegerPart < small || convertedIntegerPart > big) {
					return false;
				}
			} catch (Exception e) {
				System.out.println("Couldnt parse it");
				return false;
			}

		}
		return ipParts.length > 0;
	}

	@Override
	public boolean doCheckValidity() {
		String[] ipParts = getValue().split("\\.");
		if (ipParts.length == 4) {
			return checkIfInRange(0,255,ipParts);
		} else {
			if (ipParts.length == 6) {
				System.out.println("Empty For now");
				return true;
			} else {
				return false;
			}
		}
	}

}
