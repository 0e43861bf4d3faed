/*
 * Tests that ListTableUtils reads the selected items of a ListTable and deletes its rows, both in
 * model order and through the table's row sorter. Each test builds a new four-row table on the
 * event dispatch thread through edt, selects view rows, and checks the items returned or left.
 */
package com.dalvolin.ui.util;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvolin.ui.components.listtable.ListTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;

import org.junit.jupiter.api.Test;

class ListTableUtilsTest {

	/**
	 * Item has no equals, so every assertion matches rows by identity with the fields a to d.
	 */
	static class Item {
		String name;

		Item(String name) {
			this.name = name;
		}
	}

	private final Item a = new Item("a"), b = new Item("b"), c = new Item("c"), d = new Item("d");

	private ListTable<Item> table(Item... items) {
		ListTable<Item> table = new ListTable<>(Item.class);
		table.setRows(List.of(items));
		return table;
	}

	@Test
	void selectedItemsAndRowDeletion() throws Exception {
		edt(() -> {
			ListTable<Item> table = table(a, b, c, d);
			// The interval is inclusive, so rows 1 and 2 select b and c.
			table.setRowSelectionInterval(1, 2);
			assertArrayEquals(new Item[] {b, c}, ListTableUtils.getSelectedItems(table));

			ListTableUtils.deleteSelectedRows(table);
			assertEquals(List.of(a, d), table.getAllRows());

			List<Item> deleted = new ArrayList<>();
			// After b and c are gone, a and d are all the visible rows, so the consumer gets both
			// in order and the table ends empty.
			ListTableUtils.deleteVisibleRows(table, deleted::add, null);
			assertEquals(List.of(a, d), deleted);
			assertEquals(List.of(), table.getAllRows());
		});
	}

	@Test
	void selectedItemsFollowTheSortedView() throws Exception {
		edt(() -> {
			ListTable<Item> table = table(a, b, c, d);
			// The expected result shows view rows 0 and 1 as d and c under this descending sort,
			// so getSelectedItems must map view indexes to model rows instead of reading a and b.
			table.getRowSorter().setSortKeys(List.of(new SortKey(0, SortOrder.DESCENDING)));
			table.setRowSelectionInterval(0, 1);
			assertArrayEquals(new Item[] {d, c}, ListTableUtils.getSelectedItems(table));
		});
	}
}
