/*
 * Resolves display strings by key from one resource bundle loaded at class initialization; a
 * missing key is printed and returned as "!key!".
 */
package com.dalvolin.ui;

import java.beans.Beans;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
  private static final String BUNDLE_NAME = "com.dalvolin.ui.messages"; //$NON-NLS-1$

  private Messages() {}

  private static final ResourceBundle RESOURCE_BUNDLE = loadBundle();

  private static ResourceBundle loadBundle() {
    return ResourceBundle.getBundle(BUNDLE_NAME);
  }

  public static String getString(String key) {
    try {
      // At design time the bundle is fetched anew on every call instead of using the cached one.
      ResourceBundle bundle =
          Beans.isDesignTime() ? loadBundle() : RESOURCE_BUNDLE;
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      System.out.println(key);
      return '!' + key + '!';
    }
  }
}
