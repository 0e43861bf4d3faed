/*
 * A mutable holder pairing two Envelope objects as a key and a value; both start null and the
 * setters accept null.
 */
package com.dalvolin.ui.components;

public class KeyValueEnvelope {

  private Envelope key;
  private Envelope value;

  public KeyValueEnvelope() {
    super();
  }

  public Envelope getKey() {
    return key;
  }

  public void setKey(Envelope key) {
    this.key = key;
  }

  public Envelope getValue() {
    return value;
  }

  public void setValue(Envelope value) {
    this.value = value;
  }
}
