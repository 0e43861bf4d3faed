/*
 * Exposes a class's JavaBeans properties as keys, using Introspector descriptors and each
 * property's read and write methods. Properties without a setter are reported as not editable, and
 * setValue on them does nothing.
 */
package com.dalvolin.ui.components.common.fieldGenerator;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PropertyFieldGenerator implements FieldGenerator {
  private Class<?> clazz;

  public PropertyFieldGenerator(Class<?> clazz) {
    super();
    this.clazz = clazz;
  }

  @Override
  public Class<?> getRowType() {
    return clazz;
  }

  @Override
  public List<PropertyDescriptor> getKeySet() {
    List<PropertyDescriptor> result = null;
    try {
      // Arrays.asList gives a fixed-size list; an introspection failure is printed and gives an
      // empty, mutable list instead.
      result = Arrays.asList(Introspector.getBeanInfo(clazz).getPropertyDescriptors());
    } catch (IntrospectionException e) {
      e.printStackTrace();
      result = new ArrayList<>();
    }
    return result;
  }

  @Override
  public Class<?> getType(Object key) {
    PropertyDescriptor descriptor = (PropertyDescriptor) key;
    return descriptor.getPropertyType();
  }

  @Override
  public Object getValue(Object object, Object key) {
    PropertyDescriptor descriptor = (PropertyDescriptor) key;
    Object result = null;
    try {
      // Calls the getter; invocation failures are printed and null is returned.
      result = descriptor.getReadMethod().invoke(object);
    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public String getName(Object key) {
    PropertyDescriptor descriptor = (PropertyDescriptor) key;
    // Named after the class declaring the getter: property name on a getter declared in com.x.Row
    // gives "com.x.Row.name".
    return descriptor.getReadMethod().getDeclaringClass().getName() + "." + descriptor.getName();
  }

  @Override
  public Object setValue(Object object, Object key, Object value) {
    PropertyDescriptor descriptor = (PropertyDescriptor) key;
    Method writer = descriptor.getWriteMethod();
    // Without a setter the value is dropped and the object is still returned, matching isEditable
    // returning false.
    if (writer != null) {
      try {
        writer.invoke(object, value);
      } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
        e.printStackTrace();
      }
    }
    return object;
  }

  @Override
  public boolean isEditable(Object key) {
    PropertyDescriptor descriptor = (PropertyDescriptor) key;
    Method writer = descriptor.getWriteMethod();
    return writer != null;
  }
}
