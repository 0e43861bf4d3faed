package com.dalvolin.ui.components.treetable.sort;

import com.dalvolin.ui.components.table.util.ComparatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

/**
 * Row nesnelerini karsilastiran sinif.
 */
public class TreeTableRowComparator implements Comparator<TreeTableRowWrapper> {
	/** Sort keys. */
	protected Collection<RowSorter.SortKey> sortKeys;

	/** Constructor. */
	public TreeTableRowComparator() {
		// With no keys every pair compares equal, so sorting leaves rows in model order.
		this(new ArrayList<RowSorter.SortKey>());
	}

	/**
	 * Constructor.
	 * 
	 * @param sortKeys for sort.
	 */
	public TreeTableRowComparator(Collection<RowSorter.SortKey> sortKeys) {
		// The collection is kept by reference, not copied, so later changes to it affect compare.
		this.sortKeys = sortKeys;
	}

	@Override
	public int compare(TreeTableRowWrapper o1, TreeTableRowWrapper o2) {
		int compare = 0;
		// Keys are tried in collection order. The first key whose column values differ decides the
		// result, so later keys only break ties.
		for (RowSorter.SortKey sortKey : sortKeys) {
			final int column = sortKey.getColumn();
			compare = compareStrategy(o1.node.getColumn(column), o2.node.getColumn(column));
			if (compare != 0) {
				// Descending flips the sign. Any other order gives 0, which ends the loop with
				// "equal" and skips the later keys.
				return compare * getCoefficient(sortKey.getSortOrder());
			}
		}
		// 0 when there are no keys or every key column is equal. Collections.sort is stable, so
		// such rows keep their wrapper order.
		return compare;
	}

	/**
	 * Iki nesneyi karsilastirir.
	 * 
	 * @param o1 the first object to be compared.
	 * @param o2 the second object to be compared.
	 * @return a negative integer, zero, or a positive integer as the first argument is less than,
	 *         equal to, or greater than the second.
	 */
	protected int compareStrategy(Object o1, Object o2) {
		return ComparatorUtil.compare(o1, o2);
	}

	protected int getCoefficient(SortOrder sortOrder) {
		if (sortOrder == SortOrder.ASCENDING) {
			return 1;
		} else if (sortOrder == SortOrder.DESCENDING) {
			return -1;
		}
		return 0;
	}

	public void setSortKeys(Collection<RowSorter.SortKey> sortKeys) {
		this.sortKeys = sortKeys;
	}

}
