/*
 * Renders a plain tree-list row: the label text of DefaultListCellRenderer, an expand or collapse
 * icon for every group, even an empty one, no icon for leaves, and a left inset of 20 pixels per
 * level.
 */
package com.dalvolin.ui.components.treelist;

import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

public class TreeListRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList<?> list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
		JLabel	component	=	(JLabel)super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
		
		TreeList<?>				treeList	=	(TreeList<?>)list;
		TreeListRowSorter		rowSorter	=	treeList.getModel().getRowSorter();
		
		// index is a visible row, so the node comes from the sorter's view order.
		TreeNode				node		=	rowSorter.getNodeAt(index);

		if(node.isGroup()) {
			component.setIcon(rowSorter.isExpanded(node) ? IconStore.getStore().getIcon(IconDefaults.expand,component) : IconStore.getStore().getIcon(IconDefaults.collapse,component));
		}else {
			component.setIcon(null);
		}
		
		Font	oldFont	=	component.getFont();
		component.setFont(new Font(oldFont.getName(),Font.PLAIN,oldFont.getSize()));
		
		component.setBorder(new EmptyBorder(2,node.getLevel() * 20,2,2));
		return component;
	}
}
