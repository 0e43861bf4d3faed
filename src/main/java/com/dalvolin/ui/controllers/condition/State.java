/*
 * Holds one value and notifies registered listeners when setValue changes it; listeners are keys
 * of a concurrent map, so a duplicate registration keeps one entry and notification order is
 * unspecified.
 */
package com.dalvolin.ui.controllers.condition;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class State<T> {
	private T value = null;
	private ConcurrentHashMap<Consumer<T>, Boolean> listeners = new ConcurrentHashMap<>();

	public Consumer<T> onChange(Consumer<T> listener) {
		return onChange(listener, true);
	}

	/**
	 * Returns the listener so callers can later pass it to removeOnChange.
	 */
	public Consumer<T> onChange(Consumer<T> listener, boolean initialFire) {
		listeners.putIfAbsent(listener, Boolean.TRUE);
		if (initialFire)
			listener.accept(value);
		return listener;
	}

	public void removeOnChange(Consumer<T> listener) {
		listeners.remove(listener);
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		// Null to null and equal values fire nothing; clearing a non-null value to null does fire.
		if ((this.value == null && value != null)
				|| (this.value != null && !this.value.equals(value))) {
			this.value = value;
			fireChange();
		}
	}

	private void fireChange() {
		for (Consumer<T> listener : listeners.keySet()) {
			listener.accept(value);
		}
	}
}
