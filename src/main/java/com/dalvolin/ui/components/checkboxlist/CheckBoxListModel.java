package com.dalvolin.ui.components.checkboxlist;

import javax.swing.DefaultListModel;

/**
 * List model of {@link CheckBoxList}; it makes fireContentsChanged public so the list can repaint
 * a row whose check it toggled.
 */
public class CheckBoxListModel<T> extends DefaultListModel<T> {

  /**
   * DefaultListModel declares this protected; the override only widens access, and the behaviour
   * is unchanged.
   */
  @Override
  public void fireContentsChanged(Object source, int index0, int index1) {
    super.fireContentsChanged(source, index0, index1);
  }
}
