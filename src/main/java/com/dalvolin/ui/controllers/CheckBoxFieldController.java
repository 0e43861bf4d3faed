/*
 * Binds a Boolean to a JCheckBox: user action events mark the controller dirty, the value read is
 * the selection, and setting null unticks the box.
 */
package com.dalvolin.ui.controllers;

import javax.swing.JCheckBox;

public class CheckBoxFieldController extends BaseController<Boolean> {
    private JCheckBox checkBox;

    public CheckBoxFieldController(String name, JCheckBox checkBox) {
        super(name);

        this.checkBox = checkBox;

        checkBox.addActionListener(e -> setDirty(true));
        
        addComponents(checkBox);
    }

    @Override
    public Boolean doGetValue() {
        return checkBox.isSelected();
    }

    @Override
    public void doSetValue(Boolean checked, boolean overrideDirty) {
        checkBox.setSelected(Boolean.TRUE.equals(checked));
    }
}
