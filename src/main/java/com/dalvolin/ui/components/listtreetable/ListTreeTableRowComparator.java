/*
 * Orders tree-table rows for the row sorter by applying each sort key in turn until one gives a
 * nonzero result. That result is multiplied by the key's sort-order coefficient, and if all keys
 * tie the rows compare equal.
 */
package com.dalvolin.ui.components.listtreetable;

import com.dalvolin.ui.components.treetable.sort.TreeTableRowComparator;
import com.dalvolin.ui.components.treetable.sort.TreeTableRowWrapper;

import javax.swing.RowSorter;

public class ListTreeTableRowComparator extends TreeTableRowComparator{
	
	private ListTreeTableModel dataModel;
	
	public ListTreeTableRowComparator(ListTreeTableModel dataModel) {
		this.dataModel = dataModel;
	}
		
	@Override
	public int compare(TreeTableRowWrapper o1, TreeTableRowWrapper o2) {
		 int result = 0;
		for (RowSorter.SortKey sortKey : sortKeys) {
			int column = sortKey.getColumn();
			if (column != 0) //index column is compared through the model
				result = compareStrategy(o1.node.getColumn(column), o2.node.getColumn(column));
			else
				result = compareStrategy(dataModel.getValueAt(o1.modelIndex - 1, column ), dataModel.getValueAt(o2.modelIndex - 1, column ));
			if (result != 0)
				return result * getCoefficient(sortKey.getSortOrder());
		}
		return result;
	}
}
