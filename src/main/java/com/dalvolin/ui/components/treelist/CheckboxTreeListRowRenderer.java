/*
 * Fills in one shared row component for each visible row of a CheckboxTreeList: the text from the
 * list's modelToView, the check state from the list's per-node map, and an expand or collapse icon
 * from the row sorter. The list is cast to CheckboxTreeList, so this renderer works only there.
 * Depth is shown as a left border of 20 pixels per tree level.
 */
package com.dalvolin.ui.components.treelist;

import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class CheckboxTreeListRowRenderer<T> extends CheckboxTreeListRow implements ListCellRenderer<T> {
	/**
	 * Paints nothing, but reports the expand icon's width and the collapse icon's height, so rows
	 * without an arrow keep their text in line with rows that have one.
	 */
	private final static Icon	emptyIcon = new Icon() {
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {}

		@Override
		public int getIconWidth() {
			return IconStore.getStore().getIcon(IconDefaults.expand).getIconWidth();
		}

		@Override
		public int getIconHeight() {
			return IconStore.getStore().getIcon(IconDefaults.collapse).getIconHeight();
		}
	};
	
	@Override
	public Component getListCellRendererComponent(JList<? extends T> list,T value,int index,boolean isSelected,boolean cellHasFocus) {
		@SuppressWarnings("unchecked")
		CheckboxTreeList<T> treeList	=	(CheckboxTreeList<T>)list;

		setText(treeList.getModelToView().apply(value));
		// index is a visible row, so the check state is looked up through the sorter's node for
		// that row, not through value.
		setSelected(treeList.isSelected(index));
		
		TreeListRowSorter<T>	rowSorter	=	treeList.getRowSorter();
		if(rowSorter != null) {
			// Only a group with at least one child gets an arrow; leaves and empty groups get the
			// blank icon.
			if(rowSorter.isExpandable(index)) {
				setIcon(rowSorter.isExpanded(index) ? IconStore.getStore().getIcon(IconDefaults.expand,treeList) : IconStore.getStore().getIcon(IconDefaults.collapse,treeList));
			}else {
				setIcon(emptyIcon);
			}
		}

		// isSelected is the list's own highlight, separate from the check state set above.
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		
		Font	oldFont	=	getFont();
		setFont(new Font(oldFont.getName(),Font.PLAIN,oldFont.getSize()));
		
		// Example: a node at level 2 is indented by 40 pixels.
		setBorder(new EmptyBorder(2,rowSorter.getNodeAt(index).getLevel() * 20,2,2));
		return this;
	}
}
