/*
 * Reads and writes a row object's values through opaque keys taken from getKeySet.
 */
package com.dalvolin.ui.components.common.fieldGenerator;

import java.util.List;

public interface FieldGenerator {
  public static FieldGenerator create(Class<?> rowType) {
    // Interfaces get JavaBeans property introspection; concrete classes get direct field
    // reflection.
    return rowType.isInterface() ? new PropertyFieldGenerator(rowType)
        : new ObjectFieldGenerator(rowType);
  }

  Class<?> getRowType();

  List<?> getKeySet();

  Class<?> getType(Object key);

  Object getValue(Object object, Object key);

  Object setValue(Object object, Object key, Object value);

  String getName(Object key);

  boolean isEditable(Object key);
}
