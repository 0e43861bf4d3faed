/*
 * Observable boolean states derived from Swing controls or from other states. Each factory method
 * creates a new state and registers a listener on its source that recomputes and sets the new
 * value; the source is a control's item, action or "enabled" property listener, or another state's
 * onChange. Because State.onChange fires immediately by default, derived states get their value at
 * construction. Null means unknown, and once any input of and/or is null the combined result stays
 * null.
 */
package com.dalvolin.ui.controllers.condition;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class BooleanState extends State<Boolean> {

	/**
	 * The state this one currently mirrors; wrapListener is the listener registered on it, kept so
	 * a later wrap can detach it.
	 */
	private BooleanState wrappedState;
	private Consumer<Boolean> wrapListener;

	public BooleanState() {
		this(null);
	}

	public BooleanState(Boolean initial) {
		setValue(initial);
	}

	/**
	 * Detaches from the previous source first so it can no longer write here, then registers on
	 * the new one, whose initial fire copies its current value at once.
	 */
	public void wrap(BooleanState state) {
		if (wrappedState != null)
			wrappedState.removeOnChange(wrapListener);

		wrappedState = state;
		wrapListener = state.onChange(b -> setValue(b));
	}

	public BooleanState getWrappedState() {
		return wrappedState;
	}

	public static BooleanState not(BooleanState state) {
		BooleanState newState = new BooleanState();
		// Reads the source's value rather than the listener argument; null stays null, TRUE
		// becomes FALSE.
		state.onChange(b -> newState.setValue(state.getValue() == null ? null : !state.getValue()));
		return newState;
	}

	public static BooleanState and(BooleanState... states) {
		// Null-propagating fold starting from true: for inputs TRUE, null, FALSE the result goes
		// TRUE, null, null, so a null input wins even over a false one. An empty array yields
		// true.
		Function<BooleanState[], Boolean> evaluator = (array) -> {
			Boolean result = true;
			for (int i = 0; i < array.length; i++) {
				result = and(result, array[i].getValue());
			}
			return result;
		};

		List<BooleanState> list = Arrays.asList(states);
		BooleanState newState = new BooleanState();

		// Every input gets a listener that re-evaluates all inputs, and each initial fire sets the
		// combined value immediately.
		list.forEach((s) -> s.onChange(b -> newState.setValue(evaluator.apply(states))));
		return newState;
	}

	public static BooleanState or(BooleanState... states) {
		// Same fold starting from false: FALSE, TRUE gives TRUE, while TRUE, null gives null. An
		// empty array yields false.
		Function<BooleanState[], Boolean> evaluator = (array) -> {
			Boolean result = false;
			for (int i = 0; i < array.length; i++) {
				result = or(result, array[i].getValue());
			}
			return result;
		};

		List<BooleanState> list = Arrays.asList(states);
		BooleanState newState = new BooleanState();

		list.forEach((s) -> s.onChange(b -> newState.setValue(evaluator.apply(states))));
		return newState;
	}

	public static <T> BooleanState forComboBox(JComboBox<T> comboBox, Function<T, Boolean> evaluator) {
		// The unchecked cast passes the selected item, null when nothing is selected, straight to
		// the evaluator.
		BooleanState newState = new BooleanState(evaluator.apply((T) comboBox.getSelectedItem()));
		comboBox.addActionListener(e -> newState.setValue(evaluator.apply((T) comboBox.getSelectedItem())));
		return newState;
	}

	public static BooleanState forComponent(JComponent component) {
		return forComponent(component, false);
	}

	public static BooleanState forComponent(JComponent component, boolean inverted) {
		// Tracks the "enabled" property, optionally negated, so with inverted a disabled component
		// reads TRUE.
		BooleanState newState = new BooleanState(inverted ? !component.isEnabled() : component.isEnabled());
		component.addPropertyChangeListener("enabled",
				e -> newState.setValue(inverted ? !component.isEnabled() : component.isEnabled()));
		return newState;
	}

	public static BooleanState forCheckBox(JCheckBox checkBox) {
		return forCheckBox(checkBox, false);
	}

	public static BooleanState forCheckBox(JCheckBox checkBox, boolean inverted) {
		BooleanState newState = new BooleanState(inverted ? !checkBox.isSelected() : checkBox.isSelected());
		// The item listener runs on both selection and deselection, and the value is re-read from
		// the check box rather than taken from the event.
		checkBox.addItemListener(e -> newState.setValue(inverted ? !checkBox.isSelected() : checkBox.isSelected()));
		return newState;
	}

	public static BooleanState forToggleButton(JToggleButton button) {
		return forToggleButton(button, false);
	}

	public static BooleanState forToggleButton(JToggleButton button, boolean inverted) {
		BooleanState newState = new BooleanState(inverted ? !button.isSelected() : button.isSelected());
		button.addItemListener(e -> newState.setValue(inverted ? !button.isSelected() : button.isSelected()));
		return newState;
	}

	public boolean isFalse() {
		// A null value makes both isFalse and isTrue return false.
		return getValue() == Boolean.FALSE;
	}

	public boolean isTrue() {
		return getValue() == Boolean.TRUE;
	}

	private static Boolean and(Boolean a, Boolean b) {
		if (a == null || b == null)
			return null;
		return a && b;
	}

	private static Boolean or(Boolean a, Boolean b) {
		if (a == null || b == null)
			return null;
		return a || b;
	}

	@Override
	public String toString() {
		return "Boolean: " + getValue();
	}
}
