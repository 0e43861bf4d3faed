/*
 * Declares an empty interface in the tree package, with no methods.
 */
package com.dalvolin.ui.components.tree;

public interface ColumnGenerator {
}
