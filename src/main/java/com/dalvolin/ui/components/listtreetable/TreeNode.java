/*
 * Group row that shows the group id's toString in column 0 of five String columns;
 * ListTreeTableModel keys these rows by group id.
 */
package com.dalvolin.ui.components.listtreetable;

import com.dalvolin.ui.components.treetable.TreeTableNode;

import java.lang.reflect.Type;

public class TreeNode<GroupId> extends TreeTableNode {
	
	public TreeNode(GroupId name) {
		super(new Type[]{String.class, String.class, String.class, String.class, String.class});
		setValue(0, name.toString(), false);
	}


}
