/*
 * Renders a tree-table cell as a label whose icon, left indent and font come from the node at that
 * row. Expandable nodes get no icon, expanded nodes the expand icon and others the collapse icon.
 */
package com.dalvolin.ui.components.tree.renderer;

import com.dalvolin.ui.components.tree.DalvolinTreeTableModel;
import com.dalvolin.ui.components.tree.DalvolinTreeTableNode;
import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default cell renderer implementation for DalvolinTreeTable
 *
 * @param <VALUE> Type of value
 */
public class TreeCellRenderer<VALUE> extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel component = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The row argument is a view index; converting it first makes sure the node comes from the
        // right model row once rows are sorted or filtered.
        DalvolinTreeTableNode<VALUE> node = ((DalvolinTreeTableModel) table.getModel()).getNodeAt(table.convertRowIndexToModel(row));
        table.getValueAt(row, column);
        if (!node.isExpandable()) {
            component.setIcon(null);
        } else if (node.isExpanded()) {
            component.setIcon(IconStore.getStore().getIcon(IconDefaults.expand, component));
        } else {
            component.setIcon(IconStore.getStore().getIcon(IconDefaults.collapse, component));
        }
        // Indent is 20 px per level, one level less for expandable nodes: at level 3, an
        // expandable node gets a 40 px left inset and a leaf gets 60.
        int level = node.getLevel();
        if (node.isExpandable()) {
            level = level - 1;
        }
        component.setBorder(new EmptyBorder(2, level * 20, 2, 2));

        if (node.isExpandable()) {
            Font oldFont = component.getFont();
            // Keeps the current font's name and size and only changes the style to bold italic.
            component.setFont(new Font(oldFont.getName(), Font.BOLD | Font.ITALIC, oldFont.getSize()));
        }
        return component;
    }
}
