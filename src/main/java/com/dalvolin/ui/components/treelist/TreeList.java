/*
 * Shows a tree as a flat JList in which each row is one node from the model's TreeListRowSorter. A
 * click listener turns single and double clicks into row indexes, with -1 for a click on no row. A
 * double click toggles a group's expansion; onSingleClick does nothing here, and CheckboxTreeList
 * overrides it to toggle checks. The model is always handled as a TreeListModel, since getModel
 * and setModel cast to it.
 */
package com.dalvolin.ui.components.treelist;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JList;

public class TreeList<T> extends JList<T> {
	public TreeList(TreeListModel<T> model) {
		super(model);
		
		setCellRenderer(new TreeListRenderer());
		
		// Both callbacks map the mouse point to a row before passing it to this list's handlers.
		addMouseListener(new TreeListClickListener(200) {
			@Override
			public void onSingleClick(MouseEvent e) {
				super.onSingleClick(e);
				TreeList.this.onSingleClick(indexAt(e.getPoint()));
			}
			
			@Override
			public void onDoubleClick(MouseEvent e) {
				super.onDoubleClick(e);
				TreeList.this.onDoubleClick(indexAt(e.getPoint()));
			}

		});
	}
	
	@Override
	public void setModel(javax.swing.ListModel<T> model) {
		// Any model other than a TreeListModel fails this cast with ClassCastException.
		super.setModel((TreeListModel<T>)model);
	}
	@Override
	public TreeListModel<T> getModel(){
		return (TreeListModel<T>)super.getModel();
	}
	
	/**
	 * The row under the point, or -1; locationToIndex gives the nearest row for a point below the
	 * last one.
	 */
	private int indexAt(Point point) {
		int index	=	locationToIndex(point);
		return index != -1 && getCellBounds(index,index).contains(point) ? index : -1;
	}
	
	protected void onSingleClick(int index) {}
	
	protected void onDoubleClick(int index) {
		// index is the clicked row; -1 means no row was clicked (an empty list, or below the last
		// row), so there is nothing to expand.
		if(index != -1) {
			// The sorter ignores leaves, so a double click on one has no effect.
			getModel().getRowSorter().toggleExpansion(index);
		}
	}
	public static void main(String[] args) {
		// Demo: a hidden root with groups Node1 and Node2, each holding two leaves; both groups
		// start collapsed, so two rows show.
		TreeNode<String>	root	=	new TreeNode<String>(null,null,new ArrayList<>(),true);
		
		TreeNode<String>	node1	=	new TreeNode<String>("Node1",root,new ArrayList<>());
		root.getChildNodes().add(node1);
		
		TreeNode<String>	node1_1	=	new TreeNode<String>("Node1.1",node1);
		node1.getChildNodes().add(node1_1);
		TreeNode<String>	node1_2	=	new TreeNode<String>("Node1.2",node1);
		node1.getChildNodes().add(node1_2);
		
		
		TreeNode<String>	node2	=	new TreeNode<String>("Node2",root,new ArrayList<>());
		root.getChildNodes().add(node2);
		
		TreeNode<String>	node2_1	=	new TreeNode<String>("Node2.1",node2);
		node2.getChildNodes().add(node2_1);
		TreeNode<String>	node2_2	=	new TreeNode<String>("Node2.2",node2);
		node2.getChildNodes().add(node2_2);
		
		JFrame			frame	=	new JFrame("TreeList Demo");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		//创建树并添加到窗口
		TreeList<String>	list	=	new TreeList<>(new TreeListModel<String>(String.class,root));
		frame.add(list);
		
        frame.pack();
        frame.setVisible(true);
	}
}
