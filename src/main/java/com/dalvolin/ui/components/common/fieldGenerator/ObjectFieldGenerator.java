/*
 * Exposes a class's non-static fields as keys, read and written by reflection. Keys are Field
 * objects, and each method casts its key back to Field, so a key from another generator throws
 * ClassCastException.
 */
package com.dalvolin.ui.components.common.fieldGenerator;

import com.ekinokssoftware.tropic.zemin.util.reflection.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.List;

public class ObjectFieldGenerator implements FieldGenerator {
  protected Class<?> clazz;

  public ObjectFieldGenerator(Class<?> clazz) {
    super();
    this.clazz = clazz;
  }

  @Override
  public Class<?> getRowType() {
    return clazz;
  }

  @Override
  public List<Field> getKeySet() {
    List<Field> fields = ReflectionUtils.getNonStaticFields(clazz);
    // setAccessible opens private fields to get and set; it is applied on each getKeySet call.
    fields.forEach(f -> f.setAccessible(true));
    return fields;
  }

  @Override
  public Class<?> getType(Object key) {
    Field f = (Field) key;
    return f.getType();
  }

  @Override
  public Object getValue(Object object, Object key) {
    Field f = (Field) key;
    try {
      return f.get(object);
    } catch (IllegalArgumentException | IllegalAccessException e) {
      // Failures are printed and null is returned, the same result as a field that holds null.
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public String getName(Object key) {
    Field f = (Field) key;
    // Qualified by declaring class: a field id declared in com.x.Row gives "com.x.Row.id", so
    // inherited fields with the same name stay distinct.
    return f.getDeclaringClass().getName() + "." + f.getName();
  }

  @Override
  public Object setValue(Object object, Object key, Object value) {
    Field f = (Field) key;
    try {
      f.set(object, value);
    } catch (IllegalArgumentException | IllegalAccessException e) {
      e.printStackTrace();
    }
    // Returns the same object whether or not the set succeeded.
    return object;
  }

  @Override
  public boolean isEditable(Object key) {
    return true;
  }
}
