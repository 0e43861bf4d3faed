/*
 * Implements FieldConfiguration with plain fields: the name is fixed once a constructor sets it,
 * while order, visibility and editability each have a setter, so editable becomes true only
 * through setEditable.
 */
package com.dalvolin.ui.components.table;

import com.dalvolin.ui.components.common.fieldGenerator.FieldConfiguration;

import java.io.Serializable;

/**
 * Saved state of one table column: its model column name, view order and visibility. Columns
 * start out not editable.
 */
public class TableColumnPreference implements FieldConfiguration, Serializable {

    /**
     * A fixed value keeps serialized instances readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private int order;
    private boolean visible;
    private boolean editable = false;

    public TableColumnPreference(String name, int order, boolean visible) {
        this.name = name;
        this.order = order;
        this.visible = visible;
    }

    /**
     * Same as the other constructor with the arguments reordered; both leave editable false.
     */
    public TableColumnPreference(int order, boolean visible, String name) {
        this(name, order, visible);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isEditable() {
        return this.editable;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
