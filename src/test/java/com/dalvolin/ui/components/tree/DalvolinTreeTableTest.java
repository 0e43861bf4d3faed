/*
 * Drives the tree table through the demo application and through a small table built by hand, then
 * checks the rows it shows. Row values are read through the view, so each expected list is the
 * visible order after expansion, sorting, filtering or deletion. The demo tests open a new window
 * and dispose it when done. The tests built on DemoDataListController(null) take its view's table
 * and show no window of their own. Clicks go through SwingTestSupport at a point 5 pixels inside a
 * cell or header.
 */
package com.dalvolin.ui.components.tree;

import static com.dalvolin.ui.SwingTestSupport.click;
import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.get;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.components.table.filter.FilterDialogFactory;
import com.dalvolin.ui.components.tree.demo.DemoApplication;
import com.dalvolin.ui.components.tree.demo.datalist.DemoDataListController;
import com.dalvolin.ui.components.tree.demo.model.TestBean;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class DalvolinTreeTableTest {


	/**
	 * Collects one view column from top to bottom through getValueAt, so the list follows the
	 * current expansion, sort and filter.
	 */
	private static List<Object> column(JTable table, int column) {
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < table.getRowCount(); i++) {
			values.add(table.getValueAt(i, column));
		}
		return values;
	}

	private static void clickCell(JTable table, int row) {
		// Clicks 5 pixels inside the row's column-0 cell with one left-button click; on a demo
		// group row this toggles its expansion, as the first test shows.
		Rectangle cell = table.getCellRect(row, 0, true);
		click(table, cell.x + 5, cell.y + 5, 1, MouseEvent.BUTTON1, 0);
	}

	/** Runs DemoApplication on the EDT and returns the table of the window it opened. */
	private static DalvolinTreeTable<?> showDemo() {
		// Windows that were open before main runs are remembered, so only a window the demo opens
		// is searched. If several new windows show, the last one wins, and null comes back when
		// none does.
		List<Window> before = List.of(Window.getWindows());
		DemoApplication.main(new String[0]);
		DalvolinTreeTable<?> table = null;
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && !before.contains(window)) {
				table = find(window, DalvolinTreeTable.class, t -> true);
			}
		}
		return table;
	}

	/** Opens the header filter popup of the column, as a click on its filter icon does, and picks the item. */
	private static void pickHeaderFilter(DalvolinTreeTable<?> table, int column, String item) {
		FilterDialogFactory.create(table).show(column);
		// Each window is searched for a showing item with exactly this text. The first match is
		// clicked; when nothing matches, the method returns without clicking and without an error.
		for (Window window : Window.getWindows()) {
			JMenuItem menuItem = find(window, JMenuItem.class, i -> i.isShowing() && item.equals(i.getText()));
			if (menuItem != null) {
				menuItem.doClick();
				return;
			}
		}
	}

	@Test
	void demoShowsTheTeamsTogglesOnClickSortsFiltersAndDeletes() throws Exception {
		edt(() -> {
			DalvolinTreeTable<?> table = showDemo();
			Window frame = (Window) table.getTopLevelAncestor();
			try {
				// The demo opens with thirteen rows; row 3 is an open group with four children and
				// row 8 one with three.
				assertEquals(List.of("dalvolin", "savunma", "etkk", "development", "Kerem Aydin", "Selim Tas", "Deniz Kaya",
						"Oya Nur Demir", "test", "Ceren Yildiz", "Pinar Ak", "Seda Ozturk Bal", "matador"), column(table, 0));
				// Collapsing row 3 hides its four children: 13 rows become 9, and the value at row
				// 8 moves up to row 4.
				clickCell(table, 3);
				assertEquals(9, table.getRowCount());
				assertEquals("test", table.getValueAt(4, 0));
				// A second click on the same row opens the group again, and all 13 rows return.
				clickCell(table, 3);
				assertEquals(13, table.getRowCount());

				Rectangle header = table.getTableHeader().getHeaderRect(0);
				// One click on column 0's header sorts ascending. The four children of row 3 come
				// back in alphabetical order in rows 4 to 7, still under their group, so siblings
				// are sorted rather than the flat list.
				click(table.getTableHeader(), header.x + 5, header.y + 5, 1, MouseEvent.BUTTON1, 0);
				assertEquals(List.of("Deniz Kaya", "Kerem Aydin", "Oya Nur Demir", "Selim Tas"), column(table, 0).subList(4, 8));
				// The filter keeps the matching row together with its three ancestors and its own
				// children, and drops the other branches.
				table.setRowFilter(0, "test"::equals);
				assertEquals(List.of("dalvolin", "savunma", "etkk", "test", "Ceren Yildiz", "Pinar Ak", "Seda Ozturk Bal"), column(table, 0));

				// View row 5 is the second child of the matching group; the demo's Delete button
				// removes the selected row, leaving six rows.
				table.setRowSelectionInterval(5, 5);
				find(frame, JButton.class, b -> "Delete".equals(b.getText())).doClick();
				assertEquals(List.of("dalvolin", "savunma", "etkk", "test", "Ceren Yildiz", "Seda Ozturk Bal"), column(table, 0));
			} finally {
				frame.dispose();
			}
		});
	}

	@Test
	void demoTableShowsEveryRowAfterAHeaderFilterAndAll() throws Exception {
		// showDemo runs inside get, and each later step goes back to the event thread in its own
		// edt call.
		DalvolinTreeTable<?> table = get(DalvolinTreeTableTest::showDemo);
		try {
			edt(() -> pickHeaderFilter(table, 0, "test"));
			// The pointer passing over column 1 shows its filter icon, so the header keeps its height
			// when "All" hides column 0's icon and does not lay the table out again by chance.
			edt(() -> {
				Rectangle header = table.getTableHeader().getHeaderRect(1);
				table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_MOVED, 0, 0, header.x + 5, header.y + 5, 0, false));
			});
			edt(() -> pickHeaderFilter(table, 0, Messages.getString("FilterEditor.menu.all")));
			// After All, every one of the 13 rows shows again, so the height equals 13 row heights
			// only once the table has been laid out anew.
			edt(() -> assertEquals(13 * table.getRowHeight(), table.getHeight()));
		} finally {
			edt(() -> ((Window) table.getTopLevelAncestor()).dispose());
		}
	}

	/**
	 * Row bean for the hand-built table; its two String fields become columns 0 and 1, as the
	 * assertions on column name and class show.
	 */
	public static class Item {
		String name;
		String note;

		Item(String name, String note) {
			this.name = name;
			this.note = note;
		}
	}

	@Test
	void beanColumnsViewIndexesModelEditsAndEditableColumns() throws Exception {
		edt(() -> {
			DalvolinTreeTable<Item> table = new DalvolinTreeTable<>(Item.class, s -> s);
			DalvolinTreeTableModel<Item> model = table.getModel();
			// The group holds g, and b then a are attached under it, so the model order is g, b, a
			// while an ascending sort shows g, a, b.
			DalvolinTreeTableNode<Item> group = new DalvolinTreeTableNode<>(model, new Item("g", "group"), true, true);
			group.setParent(model.getRoot());
			DalvolinTreeTableNode<Item> b = new DalvolinTreeTableNode<>(model, new Item("b", "2"), false, false);
			b.setParent(group);
			DalvolinTreeTableNode<Item> a = new DalvolinTreeTableNode<>(model, new Item("a", "1"), false, false);
			a.setParent(group);
			// Column 0 is named by Item's qualified class name plus the field name; column 1
			// reports String as its class.
			assertEquals(List.of(Item.class.getName() + ".name", String.class), List.of(table.getColumnName(0), model.getColumnClass(1)));

			// After the sort, view row 1 is a, but a's model row is 2: getNode and getRow take
			// view indexes, while getRowIndexOf and getNodeAt take model ones. The root is not
			// counted as a row.
			table.getRowSorter().toggleSortOrder(0);
			assertSame(a, table.getNode(1));
			assertEquals("a", table.getRow(1).name);
			assertEquals(2, model.getRowIndexOf(a));
			assertSame(a, model.getNodeAt(2));

			// setRow swaps a node's value. setValueAt takes a model row, found here from b's node,
			// so the new note lands in b's bean.
			model.setRow(a, new Item("a2", "1"));
			model.setValueAt("9", model.getRowIndexOf(b), 1);
			// The sort still holds after the edits, so a2 stays ahead of b.
			assertEquals(List.of("g", "a2", "b"), column(table, 0));
			assertEquals("9", b.getValue().note);

			// Cells start read-only; making column 1 editable through its preference leaves column
			// 0 read-only.
			assertFalse(table.isCellEditable(1, 1));
			table.getColumnPreference(1).setEditable(true);
			assertFalse(table.isCellEditable(1, 0));
			// The table is put in a shown 400 by 300 frame before editing, and the frame is
			// disposed before the later model steps.
			JFrame frame = new JFrame();
			frame.add(new JScrollPane(table));
			frame.setSize(400, 300);
			frame.setVisible(true);
			try {
				// Column 1's editor is a JTextField; stopping the edit writes 42 into the bean
				// behind view row 1, which is a2.
				assertTrue(table.editCellAt(1, 1));
				((JTextField) table.getEditorComponent()).setText("42");
				table.getCellEditor().stopCellEditing();
				assertEquals("42", table.getRow(1).note);
			} finally {
				frame.dispose();
			}

			// removeRow takes a view index, so row 1 removes a2 and leaves g and b.
			table.removeRow(1);
			assertEquals(List.of("g", "b"), column(table, 0));
			// A new root with a null value replaces the old tree; only its child x shows, as the
			// root is not listed as a row.
			DalvolinTreeTableNode<Item> root = new DalvolinTreeTableNode<>(model, null, true, true);
			model.setRoot(root);
			new DalvolinTreeTableNode<>(model, new Item("x", ""), false, false).setParent(root);
			assertEquals(List.of("x"), column(table, 0));
		});
	}

	@Test
	void rowsSelectedBelowAToggledGroupKeepTheirSelection() throws Exception {
		edt(() -> {
			// Takes the demo view's table directly; it starts with the same thirteen rows as the
			// demo window.
			DalvolinTreeTable<TestBean> table = new DemoDataListController(null).getView().getTblDemoData();
			table.setRowSelectionInterval(10, 10);
			table.addRowSelectionInterval(12, 12);
			// Collapsing row 3 hides four rows, so the selected rows 10 and 12 move up by four to
			// 6 and 8 and keep their values.
			table.getModel().toggleExpansionAt(3);
			assertArrayEquals(new int[] { 6, 8 }, table.getSelectedRows());
			assertEquals(List.of("Pinar Ak", "matador"), List.of(table.getValueAt(6, 0), table.getValueAt(8, 0)));
			// Opening the group again moves both selections back down by four.
			table.getModel().toggleExpansionAt(3);
			assertArrayEquals(new int[] { 10, 12 }, table.getSelectedRows());
		});
	}

	@Test
	void aRowBelowACollapsedGroupWithAnOpenSubGroupStaysSelected() throws Exception {
		edt(() -> {
			DalvolinTreeTable<TestBean> table = new DemoDataListController(null).getView().getTblDemoData();
			table.setRowSelectionInterval(12, 12);
			// Row 2's group holds two open sub-groups with seven children between them, so
			// collapsing it hides nine rows and the last row, 12, becomes row 3.
			table.getModel().toggleExpansionAt(2);
			assertArrayEquals(new int[] { 3 }, table.getSelectedRows());
			assertEquals("matador", table.getValueAt(3, 0));
		});
	}

	/** Adding, moving and removing under a collapsed group fired events for its hidden rows, which moved the selection below. */
	@Test
	void changesUnderACollapsedGroupKeepTheSelectionBelow() throws Exception {
		edt(() -> {
			DalvolinTreeTable<TestBean> table = new DemoDataListController(null).getView().getTblDemoData();
			// Row 3 is the group with four children; closing it through its node leaves nine rows,
			// so row 8 is now the last row.
			DalvolinTreeTableNode<TestBean> development = table.getNode(3);
			development.toggleExpansion();
			table.setRowSelectionInterval(8, 8);
			DalvolinTreeTableNode<TestBean> ali = new DalvolinTreeTableNode<>(table.getModel(), new TestBean("Ali Can", null), false, false);
			// A child added under the closed group adds no visible row, so the selection stays at
			// 8.
			development.addChild(ali);
			assertArrayEquals(new int[] { 8 }, table.getSelectedRows());
			// Moving the new node to the root appends it as row 9, below the selection, which
			// therefore stays put.
			ali.setParent(table.getModel().getRoot());
			assertArrayEquals(new int[] { 8 }, table.getSelectedRows());
			table.setRowSelectionInterval(9, 9);
			// The closed group leaves row 3 and shows no row under the node at 8, so the selection
			// on the new node moves up from 9 to 8.
			development.setParent(table.getNode(8));
			assertArrayEquals(new int[] { 8 }, table.getSelectedRows());
			// Collapsing row 3 hides its three children and moves the selection from 8 to 5.
			// Removing row 3 then moves it to 4, still on the node added above.
			table.getModel().toggleExpansionAt(3);
			table.removeRow(3);
			assertEquals(List.of("dalvolin", "savunma", "etkk", "matador", "Ali Can"), column(table, 0));
			assertArrayEquals(new int[] { 4 }, table.getSelectedRows());
		});
	}

	/** A click in the tree column below the last row threw in the sorter, and without one collapsed the root. */
	@Test
	void clickBelowTheLastRowTogglesNothing() throws Exception {
		edt(() -> {
			DalvolinTreeTable<TestBean> table = new DemoDataListController(null).getView().getTblDemoData();
			// The point is 15 row heights down in column 0, below all 13 rows. The click is
			// repeated with no row sorter, and neither click changes the row count.
			click(table, 5, 15 * table.getRowHeight(), 1, MouseEvent.BUTTON1, 0);
			table.setRowSorter(null);
			click(table, 5, 15 * table.getRowHeight(), 1, MouseEvent.BUTTON1, 0);
			assertEquals(13, table.getRowCount());
		});
	}
}
