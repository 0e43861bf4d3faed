/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the base library (unit symbols).
 */
public class Messages {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.ekinokssoftware.tropic.zemin.messages");

	private Messages() {}

	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return key.substring(key.lastIndexOf('.') + 1);
		}
	}
}
