package com.dalvolin.ui.components.tree.demo.model;

/**
 * Row bean of the demo tree table. Its fields are the table's columns, read by reflection in
 * declaration order, so {@code name} comes first and is shown in the tree column.
 *
 */
public class TestBean {
    /** Name shown in the tree column. */
    private String name;
    /** Free text description. */
    private String description;

    /**
     * Constructor.
     *
     * @param name        The name of the row.
     * @param description The description of the row.
     */
    public TestBean(String name, String description) {
        // Both fields may be null; nothing here checks them.
        this.name = name;
        this.description = description;
    }
}
