package com.dalvolin.ui.components.radiobutton;

import com.dalvolin.ui.controllers.condition.BooleanState;
import com.ekinokssoftware.tropic.zemin.event.Event;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JRadioButton;

/**
 * Handles a radiobutton groups. Allows using more than one group inside a form.
 */
public class DalvolinRadioButtonGroup {

	private List<JRadioButton> buttons;

	private Map<JRadioButton, ActionListener> actionListenerMap;

	private BooleanState enabledState;

	public Event<DalvolinRadioButtonGroup, JRadioButton> onSelected = new Event<>(this);

	public Event<DalvolinRadioButtonGroup, JRadioButton> onSelectionRemoved = new Event<>(this);

	/**
	 * Define if at least one of the entries in this group must be selected. If set true empty selection are not possible
	 */
	private boolean selectAtLeastOne = true;

	public DalvolinRadioButtonGroup() {
		this.buttons = new ArrayList<>();
		this.actionListenerMap = new ConcurrentHashMap<>();
		this.enabledState = new BooleanState(true);
		// Fires only when the state changes. Pushes the group's enabled flag to every button that
		// is in the list when it changes; buttons added later keep their own enabled state until
		// the next change.
		this.enabledState.onChange(state -> this.buttons.forEach(button -> button.setEnabled(state)));
	}

	/**
	 * Add a group of radio buttons to group
	 * 
	 * @param buttons
	 *            Buttons to be added
	 */
	public void add(JRadioButton... buttons) {
		for (int i = 0; i < buttons.length; i++) {
			add(buttons[i]);
		}
	}

	/**
	 * Add a button to group
	 * 
	 * @param button
	 *            Button to be added
	 */
	public void add(JRadioButton button) {
		this.buttons.add(button);
		ActionListener actionListener;
		// The listener is kept per button so remove() can detach exactly this instance; adding the
		// same button twice replaces the map entry but leaves the first listener attached.
		this.actionListenerMap.put(button, (actionListener = e -> {
			// Deselects every other selected button in the list, so each click leaves at most one
			// selected and fires onSelectionRemoved for each button cleared.
			this.buttons.forEach(b -> {
				if (b.isSelected() && !b.equals(button)) {
					b.setSelected(false);
					onSelectionRemoved.fire(b);
				}
			});
			if (button.isSelected()) {
				onSelected.fire(button);
			} else if (this.selectAtLeastOne && button.equals(e.getSource())) {

				button.setSelected(true);
			} else {
				onSelectionRemoved.fire(button);
			}
		}));
		button.addActionListener(actionListener);
	}

	/**
	 * Removes a button. Cleans all action listeners attached.
	 * 
	 * @param radioButton
	 *            Button to be removed
	 */
	public void remove(JRadioButton radioButton) {
		this.buttons.remove(radioButton);
		radioButton.removeActionListener(this.actionListenerMap.get(radioButton));
		this.actionListenerMap.remove(radioButton);
	}

	/**
	 * Fires onSelected only if the button is in this group and was not already selected. Other
	 * buttons are not cleared here, because setSelected does not send action events.
	 */
	public void select(JRadioButton button) {
		this.buttons.forEach(b -> {
			if (b.equals(button) && !b.isSelected()) {
				b.setSelected(true);
				this.onSelected.fire(b);
			}
		});

	}

	public void unselect(JRadioButton button) {
		this.buttons.forEach(b -> {
			if (b.equals(button) && b.isSelected()) {
				b.setSelected(false);
				this.onSelectionRemoved.fire(b);
			}
		});

	}

	/**
	 * Set the behavior when all possibile radiobuttons must not be selected. If set true at least one selection are mandatory. If clicked re-click is disabled.
	 * 
	 * @param selectAtLeastOne
	 *            Set true at least one selection are mandatory. If clicked re-click is disabled
	 */
	public void setSelectAtLeastOne(boolean selectAtLeastOne) {
		this.selectAtLeastOne = selectAtLeastOne;
	}

	public void setEnabled(boolean enabled) {
		this.enabledState.setValue(enabled);
	}

	public boolean isEnabled() {
		return this.enabledState.getValue();
	}

	/**
	 * Clears the selection of all buttons in the group
	 */
	public void clearSelection() {
		// Fires no onSelectionRemoved events and ignores selectAtLeastOne, so after this call the
		// group can have no selection.
		this.buttons.forEach(button -> button.setSelected(false));
	}
}
