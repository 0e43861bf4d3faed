/*
 * Binds an enum value to a JComboBox filled from an enum's constants or a given list, optionally
 * filtered, with items shown through textProvider. User selections mark the controller dirty and,
 * with sendOnChange, send at once, while changes made while isBeingSet is true are ignored by that
 * listener. Enabling runs through two local states, editable and enabled, and the components are
 * enabled only when both are true.
 */
package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.controllers.condition.BooleanState.and;

import com.dalvolin.ui.controllers.condition.BooleanState;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class ComboFieldController<E extends Enum<E>> extends BaseController<E> {
    private JComboBox<E> comboBox;

    private BooleanState enableState = new BooleanState(true);
    private BooleanState editableState = new BooleanState(true);

    static {
        // UIManager defaults are global, so this applies to every combo box once the class is
        // loaded.
        UIManager.put("ComboBox.disabledForeground", Color.black);
    }

    public ComboFieldController(String name, JLabel label, JComboBox<E> comboBox, Class<E> clazz,
            Function<String, String> textProvider) {
        this(name, label, comboBox, clazz, textProvider, null);
    }

    public ComboFieldController(String name, JLabel label, JComboBox<E> comboBox, Class<E> clazz,
            Function<String, String> textProvider, boolean sendOnChange) {
        this(name, label, comboBox, clazz, textProvider, null, sendOnChange);
    }

    public ComboFieldController(String name, JLabel label, JComboBox<E> comboBox, Class<E> clazz,
            Function<String, String> textProvider, Predicate<E> filter) {
        this(name, label, comboBox, clazz, textProvider, filter, false);
    }

    public ComboFieldController(String name, JLabel label, JComboBox<E> comboBox, Class<E> clazz,
            Function<String, String> textProvider, Predicate<E> filter, boolean sendOnChange) {
        this(name, label, comboBox, Arrays.asList(clazz.getEnumConstants()), textProvider, filter, sendOnChange);
    }

    public ComboFieldController(String name, JLabel label, JComboBox<E> comboBox, List<E> options,
            Function<String, String> textProvider, Predicate<E> filter, boolean sendOnChange) {
        super(name);

        this.comboBox = comboBox;

        comboBox.addActionListener(e -> {
            // Programmatic fills and setValue raise isBeingSet, so only user changes mark dirty or
            // trigger a send.
            if (getIsBeingSet().isFalse()) {
                setDirty(true);
                if (sendOnChange) {
                    send();
                }
            }
        });

        comboBox.setRenderer(new EnumComboBoxRenderer(textProvider));

        // Adding items can select one and fire action events; raising isBeingSet keeps the
        // listener from marking the new controller dirty.
        getIsBeingSet().setValue(true);
        if (filter == null) {
            options.stream().forEach(option -> comboBox.addItem(option));
        } else {
            options.stream().filter(filter).forEach(option -> comboBox.addItem(option));
        }
        // Starts with no selection instead of whichever option the fill selected.
        setValue(null);
        getIsBeingSet().setValue(false);

        addComponents(label, comboBox);

        // Calls the base setEnabled directly, bypassing the overrides below, so the components
        // follow the and of both states.
        and(editableState, enableState).onChange(enabled -> super.setEnabled(enabled));
    }

    @Override
    public E doGetValue() {
        // Null when nothing is selected, as right after construction.
        return (E) comboBox.getSelectedItem();
    }

    @Override
    public void doSetValue(E value, boolean overrideDirty) {
        comboBox.setSelectedItem(value);
    }

    // the fields are still null while the base constructor runs
    @Override
    public void setEditable(boolean editable) {
        // After construction, editable false disables the combo through editableState, since the
        // base setEditable only affects text components.
        if (editableState == null) {
            super.setEditable(editable);
        } else {
            editableState.setValue(editable);
        }
    }

    @Override
    public void setEnabled(boolean enableVal) {
        if (enableState == null) {
            super.setEnabled(enableVal);
        } else {
            enableState.setValue(enableVal);
        }
    }

    /**
     * The filter from construction is not applied, and the previous selection is not restored
     * here; isBeingSet keeps the fill from marking the controller dirty.
     */
    public void setOptions(List<E> options) {
        getIsBeingSet().setValue(true);

        comboBox.removeAllItems();
        options.stream().forEach(option -> comboBox.addItem(option));

        getIsBeingSet().setValue(false);
    }

}
