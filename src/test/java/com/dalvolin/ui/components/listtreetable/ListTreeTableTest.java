/*
 * Exercises a two-level table in which group keys show as header rows and their items as numbered
 * rows beneath them. Most tests build the same fixture from table() and read it back through
 * rows(). They then drive editing, value rendering, selection, removal, sorting and filtering.
 * Several tests put the table in a shown frame so that cell and header rectangles, renderers and
 * tooltips have real geometry, and dispose the frame in a finally block. Item, Reading and Wide
 * are row types for the plain fixture, for columns in different units, and for a row wider than
 * its group cell.
 */
package com.dalvolin.ui.components.listtreetable;

import static com.dalvolin.ui.SwingTestSupport.click;
import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvolin.ui.components.listtreetable.editor.ValueEditor;
import com.dalvolin.ui.components.table.filter.FilterDialogFactory;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Range;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ListTreeTableTest {


	/**
	 * Its fields are read as column 1 (name) and column 2 (size), while column 0 holds the group
	 * name or the item's index; the size is stored in kilobytes.
	 */
	public static class Item {
		String name;
		Value size;

		Item(String name, double kilobytes) {
			this.name = name;
			this.size = new Value(kilobytes, Units.kilobyte);
		}
	}

	/**
	 * Two Value fields in different units, read as column 1 (temperature in celsius) and column 2
	 * (size in kilobytes).
	 */
	public static class Reading {
		Value temperature = new Value(25, Units.celsius);
		Value size = new Value(2, Units.kilobyte);
	}

	/**
	 * Five string fields give six columns with the index column, so column 5 lies well past a
	 * group row's own cell.
	 */
	public static class Wide {
		String first, second, third, fourth, fifth;
	}

	/** Group "g1" with b and a, then group "g0" with c. */
	private static ListTreeTable<String, Item> table() {
		ListTreeTable<String, Item> table = new ListTreeTable<>(String.class, Item.class, s -> s);
		table.set("g1", new Item("b", 2), new Item("a", 1));
		// Adding to a group not yet present creates it after g1, so groups show in insertion
		// order, g1 then g0, not in name order.
		table.add("g0", List.of(new Item("c", 3)));
		return table;
	}

	/** Column 0 (group name or item index) and column 1 (item name) of each row, as "g1", "1 b". */
	private static List<String> rows(JTable table) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getRowCount(); i++) {
			Object name = table.getValueAt(i, 1);
			// Group rows have no column-1 value and come out as the bare group name; item rows
			// join index and name, so the second item b of g1 becomes "1 b".
			rows.add(table.getValueAt(i, 0) + (name == null ? "" : " " + name));
		}
		return rows;
	}

	private static JFrame show(JTable table) {
		JFrame frame = new JFrame();
		frame.add(new JScrollPane(table));
		// A real size lets the table lay out, so getCellRect and getHeaderRect return usable
		// rectangles for clicks and tooltips.
		frame.setSize(500, 300);
		frame.setVisible(true);
		return frame;
	}

	private static void clickHeader(JTable table, int column) {
		Rectangle header = table.getTableHeader().getHeaderRect(column);
		// Clicks 5 pixels inside the header cell's top-left corner so the event lands on that
		// column and not on a neighbour.
		click(table.getTableHeader(), header.x + 5, header.y + 5, 1, MouseEvent.BUTTON1, 0);
	}

	@Test
	void groupsShowAsHeaderRowsWithTheirItemsIndexedUnderThem() throws Exception {
		edt(() -> {
			ListTreeTable<String, Item> table = table();
			// An empty group still gets a header row; it shows last, with no item rows under it.
			table.addDataGroup("empty");
			assertEquals(List.of("g1", "1 b", "2 a", "g0", "1 c", "empty"), rows(table));
			table.add("g1", new Item("d", 4));
			// Removing g0 drops its header and its item, and d, appended to g1, is numbered 3
			// after b and a.
			table.removeGroup("g0");
			assertEquals(List.of("g1", "1 b", "2 a", "3 d", "empty"), rows(table));
			assertEquals(List.of("b", "a", "d"), table.get("g1").stream().map(i -> i.name).toList());
			// getValueAt(row) maps a view row to its item: row 2 is a under g1, while row 0, a
			// group header, gives null.
			assertEquals("a", table.getValueAt(2).name);
			assertNull(table.getValueAt(0));
		});
	}

	@Test
	void editModeEditsCellsIntoTheModelObjects() throws Exception {
		edt(() -> {
			ListTreeTable<String, Item> table = table();
			// The size column is shown in bytes, so the 1024 typed below is expected to be stored
			// as 1 kilobyte.
			table.setViewUnit("size", Units.byte_);
			JFrame frame = show(table);
			try {
				// Cells are read-only until setEditable(true); even then column 0, the group or
				// index column, is expected to stay read-only.
				assertFalse(table.isCellEditable(1, 2));
				table.setEditable(true);
				assertFalse(table.isCellEditable(1, 0));
				// Row 1 is item b, whose size cell is expected to use a Value editor.
				assertInstanceOf(ValueEditor.class, table.getCellEditor(1, 2));
				assertTrue(table.editCellAt(1, 2));
				((JTextField) table.getEditorComponent()).setText("1024");
				assertTrue(table.getCellEditor().stopCellEditing());
				// The 1024 bytes entered in the byte view are written back to b's size as 1.0
				// kilobyte.
				assertEquals(1.0, table.get("g1").get(0).size.getAmount(Units.kilobyte));

				// Row 2 is item a; its name cell takes plain text, which stopCellEditing writes
				// into the name field.
				assertTrue(table.editCellAt(2, 1));
				((JTextField) table.getEditorComponent()).setText("z");
				assertTrue(table.getCellEditor().stopCellEditing());
				assertEquals("z", table.get("g1").get(1).name);
			} finally {
				frame.dispose();
			}
		});
	}

	@Test
	void aClickOnAGroupRowPastItsColumnsInEditModeSelectsIt() throws Exception {
		edt(() -> {
			ListTreeTable<String, Wide> table = new ListTreeTable<>(String.class, Wide.class, s -> s);
			table.set("g", new Wide());
			JFrame frame = show(table);
			try {
				table.setEditable(true);
				// Row 0 is the group row and column 5 is the last of six; a click there in edit
				// mode must still select the row.
				Rectangle cell = table.getCellRect(0, 5, true);
				click(table, cell.x + 5, cell.y + 5, 1, MouseEvent.BUTTON1, 0);
				assertEquals(0, table.getSelectedRow());
			} finally {
				frame.dispose();
			}
		});
	}

	@Test
	void valueCellsOutOfRangeOrNullAreRedWithTheStoredTooltip() throws Exception {
		edt(() -> {
			ListTreeTable<String, Item> table = table();
			Item empty = new Item("n", 0);
			empty.size = null;
			// The new group gn comes after g1 and g0, so the rows are g1, b, a, g0, c, gn, n, and
			// the null size sits on row 6.
			table.set("gn", empty);
			table.setViewUnit("size", Units.kilobyte);
			// The allowed range is 0 to 1.5 kB: a (1 kB, row 2) lies inside and b (2 kB, row 1)
			// lies outside.
			table.setViewRange("size", new Range(Units.kilobyte, 0, 1.5));
			JFrame frame = show(table);
			try {
				assertNotEquals(Color.RED, table.prepareRenderer(table.getCellRenderer(2, 2), 2, 2).getForeground());
				JLabel label = (JLabel) table.prepareRenderer(table.getCellRenderer(1, 2), 1, 2);
				assertEquals(Color.RED, label.getForeground());
				String tip = label.getToolTipText();
				// The red cell's tooltip is expected to describe the range, starting with "[0; ",
				// and the table's own tooltip at that cell must return the same text.
				assertTrue(tip.startsWith("[0; "), tip);
				Rectangle cell = table.getCellRect(1, 2, true);
				assertEquals(tip, table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 5, cell.y + 5, 0, false)));
				label = (JLabel) table.prepareRenderer(table.getCellRenderer(6, 2), 6, 2);
				// A null Value renders as "-" in red.
				assertEquals(List.of(Color.RED, "-"), List.of(label.getForeground(), label.getText()));
			} finally {
				frame.dispose();
			}
		});
	}

	@Test
	void valueColumnsInUnitsThatDoNotConvertRenderTheirOwnAmounts() throws Exception {
		edt(() -> {
			ListTreeTable<String, Reading> table = new ListTreeTable<>(String.class, Reading.class, s -> s);
			table.set("g", new Reading());
			table.setViewUnit("temperature", Units.celsius);
			table.setViewRange("temperature", new Range(Units.celsius, 0, 120));
			// The celsius and kilobyte columns each keep their own unit, so the expected text is
			// the stored amount, 25 and 2, with no conversion between them.
			table.setViewUnit("size", Units.kilobyte);
			JFrame frame = show(table);
			try {
				JLabel temperature = (JLabel) table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1);
				assertEquals("25", temperature.getText());
				assertEquals("2", ((JLabel) table.prepareRenderer(table.getCellRenderer(1, 2), 1, 2)).getText());
			} finally {
				frame.dispose();
			}
		});
	}

	@Test
	void selectionListenersHearTheChangeAndSelectedItemRowsAreRemoved() throws Exception {
		edt(() -> {
			ListTreeTable<String, Item> table = table();
			List<String> heard = new ArrayList<>();
			// The listener receives the previous and current selected rows; before any selection
			// the previous array is null.
			table.addRowSelectionListener((previous, current) -> heard.add(Arrays.toString(previous) + ">" + Arrays.toString(current)));
			table.setRowSelectionInterval(1, 1);
			// Row 4 is item c under g0, so the selection grows from [1] to [1, 4].
			table.addRowSelectionInterval(4, 4);
			assertEquals(List.of("null>[1]", "[1]>[1, 4]"), heard);
			// Removing b (row 1) and c (row 4) leaves g0 as an empty header, and a is renumbered
			// 1.
			table.removeEditableSelectedRows();
			assertEquals(List.of("g1", "1 a", "g0"), rows(table));
		});
	}

	@Test
	void aSelectedGroupRowIsNotRemovedWithTheSelectedItems() throws Exception {
		edt(() -> {
			ListTreeTable<String, Item> table = table();
			table.setRowSelectionInterval(0, 0);
			// Row 0 is g1's header and row 4 is item c; only c may be removed, so the selected
			// header survives.
			table.addRowSelectionInterval(4, 4);
			table.removeEditableSelectedRows();
			assertEquals(List.of("g1", "1 b", "2 a", "g0"), rows(table));
			// The surviving group still accepts items: d becomes g1's third item, at row 3.
			table.add("g1", new Item("d", 4));
			assertEquals("3 d", rows(table).get(3));
		});
	}

	@Test
	void aHeaderClickSortsItemsWithinTheirGroupsAndGroupsByName() throws Exception {
		edt(() -> {
			ListTreeTable<String, Item> table = table();
			table.setSortable(true);
			// One click on column 1 sorts items by name within each group, a before b, while each
			// keeps its index; the groups keep their order.
			clickHeader(table, 1);
			assertEquals(List.of("g1", "2 a", "1 b", "g0", "1 c"), rows(table));
			clickHeader(table, 1);
			clickHeader(table, 1);
			// After two more clicks on column 1 the items are back in inserted order (b before a);
			// the click on column 0 then sorts the groups by name, g0 before g1.
			clickHeader(table, 0);
			assertEquals(List.of("g0", "1 c", "g1", "1 b", "2 a"), rows(table));
		});
	}

	@Test
	void theSelectedItemStaysSelectedAcrossASort() throws Exception {
		edt(() -> {
			ListTreeTable<String, Item> table = table();
			table.setSortable(true);
			// Row 2 is item a; the sort moves a to row 1, and the selection must follow the item
			// rather than stay on the row index.
			table.setRowSelectionInterval(2, 2);
			clickHeader(table, 1);
			assertEquals("a", table.getValueAt(table.getSelectedRow()).name);
		});
	}

	@Test
	void theColumn0FilterOffersTheGroupNamesAndKeepsTheChosenGroup() throws Exception {
		edt(() -> {
			ListTreeTable<String, Item> table = table();
			JFrame frame = show(table);
			try {
				// Opens the filter popup for column 0; the entries are then collected from every
				// showing menu item in every window.
				FilterDialogFactory.create(table).show(0);
				List<String> offered = new ArrayList<>();
				JMenuItem g0 = null;
				for (Window window : Window.getWindows()) {
					for (JMenuItem item : findAll(window, JMenuItem.class, JMenuItem::isShowing)) {
						offered.add(item.getText());
						// Keeps the last showing item whose text is g0, so it can be clicked
						// below.
						g0 = "g0".equals(item.getText()) ? item : g0;
					}
				}
				assertTrue(offered.containsAll(List.of("g1", "g0")), offered.toString());
				g0.doClick();
				// Choosing g0 keeps only that group's header and its single item.
				assertEquals(List.of("g0", "1 c"), rows(table));
			} finally {
				frame.dispose();
			}
		});
	}
}
