package com.dalvolin.ui.controllers;

/**
 * Mutable box for a value, so lambdas can update a local that must be effectively final.
 */
public class Holder<T> {

	/**
	 * Not synchronized; set and read it from one thread.
	 */
	private T value;

	public Holder(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
