/*
 * The settings for one field: a name, plus an order, visibility and editability that callers can
 * read and change.
 */
package com.dalvolin.ui.components.common.fieldGenerator;

public interface FieldConfiguration {
  String getName();

  int getOrder();

  void setOrder(int order);

  boolean isVisible();

  void setVisible(boolean visible);

  boolean isEditable();

  void setEditable(boolean editable);
}
