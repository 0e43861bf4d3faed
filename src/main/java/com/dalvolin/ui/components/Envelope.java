package com.dalvolin.ui.components;

import java.lang.reflect.Type;

/**
 * Named, typed box for one value; DetailTable shows it as a single row named after the envelope.
 */
public class Envelope {

  private final Type type;
  private final String name;
  /**
   * The only mutable part; type and name stay fixed once the envelope is built.
   */
  private Object value;

  public Envelope(Type type, String name, Object value) {
    this.type = type;
    this.name = name;
    this.value = value;
  }

  public Type getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
