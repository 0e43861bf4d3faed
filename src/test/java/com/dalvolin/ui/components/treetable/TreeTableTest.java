/*
 * Exercises the tree table on the Swing event thread: a demo window whose rows expand on double
 * click, renderer and editor lookup by value class, tool tips, header sorting, row filtering,
 * removing rows, and keeping the selection across sorts. Most tests build the same small model
 * through filledTable. They then compare the visible first column, read by column0, against the
 * expected flattened tree order. Tests that show a frame dispose it afterwards so that windows do
 * not outlive them.
 */
package com.dalvolin.ui.components.treetable;

import static com.dalvolin.ui.SwingTestSupport.click;
import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dalvolin.ui.components.treetable.sort.TreeTableRowSorter;
import com.ekinokssoftware.tropic.zemin.util.decimal.DecimalUtils;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.jupiter.api.Test;

class TreeTableTest {


	/**
	 * Reads column 0 of each view row, so the list follows the current expansion, sort and filter
	 * rather than the model's storage order.
	 */
	private static List<Object> column0(JTable table) {
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < table.getRowCount(); i++) {
			values.add(table.getValueAt(i, 0));
		}
		return values;
	}

	/**
	 * Double-clicks with the primary button at an offset of 30 by 5 pixels inside the row's
	 * first-column cell, passing modifiers such as the Ctrl mask into the event.
	 */
	private static void doubleClick(JTable table, int row, int modifiers) {
		Rectangle cell = table.getCellRect(row, 0, true);
		click(table, cell.x + 30, cell.y + 5, 2, MouseEvent.BUTTON1, modifiers);
	}

	/**
	 * Sends one click 5 pixels inside the column's header rectangle to the header component rather
	 * than the table, which is where header-driven sorting listens.
	 */
	private static void clickHeader(JTable table, int column) {
		Rectangle header = table.getTableHeader().getHeaderRect(column);
		click(table.getTableHeader(), header.x + 5, header.y + 5, 1, MouseEvent.BUTTON1, 0);
	}

	/** b (2.5) holding b2 (7) and b1 (3), then a (1.25f); the model is filled before the table is built. */
	private static TreeTable filledTable() {
		TreeTableModel model = new TreeTableModel(new String[] { "name", "size" });
		TreeTableNode b = new TreeTableNode("b", 2.5);
		b.addChild(new TreeTableNode("b2", 7));
		b.addChild(new TreeTableNode("b1", 3));
		// Expanding b before it is added to the model makes its two children visible rows at once,
		// giving four rows in all.
		b.setExpanded(true);
		model.addNode(b);
		model.addNode(new TreeTableNode("a", 1.25f));
		return new TreeTable(model, s -> s);
	}

	@Test
	void treeTableMainExpandsOnDoubleClickAndCopiesTheStateDownWithCtrl() throws Exception {
		edt(() -> {
			// Windows that exist before main runs are left out, so only the frame that main opens
			// is searched for the table.
			List<Window> before = List.of(Window.getWindows());
			TreeTableMain.main(new String[0]);
			TreeTable table = null;
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && !before.contains(window)) {
					table = find(window, TreeTable.class, t -> true);
				}
			}
			try {
				// At first only the two roots show; double-clicking row 0 expands node 1 to its
				// six children, giving eight rows.
				assertEquals(List.of("1", "2"), column0(table));
				doubleClick(table, 0, 0);
				assertEquals(List.of("1", "1.1", "1.2", "1.3", "1.4", "1.5", "1.6", "2"), column0(table));
				// Row 1 is now 1.1; expanding it inserts 1.1.1 to 1.1.4 below it, so only the
				// first seven rows are compared.
				doubleClick(table, 1, 0);
				assertEquals(List.of("1", "1.1", "1.1.1", "1.1.2", "1.1.3", "1.1.4", "1.2"), column0(table).subList(0, 7));
				doubleClick(table, 0, 0);
				doubleClick(table, 0, InputEvent.CTRL_DOWN_MASK);
				assertEquals(15, table.getRowCount());
				assertEquals("1.1.4.3", table.getValueAt(8, 0));

				// The renderer label is shared, so each row is checked right after it is prepared.
				JLabel label = (JLabel) table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
				// Row 1 (1.1) is drawn with an icon and a 20-pixel left inset, while row 2 (1.1.1,
				// one level deeper) has no icon and a 60-pixel inset.
				assertNotNull(label.getIcon());
				assertEquals(20, label.getInsets().left);
				label = (JLabel) table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0);
				assertNull(label.getIcon());
				assertEquals(60, label.getInsets().left);
			} finally {
				((JFrame) table.getTopLevelAncestor()).dispose();
			}
		});
	}

	@Test
	void treeTableRendersByCellTypeShowsTipsAndSortsAndFiltersTheTree() throws Exception {
		edt(() -> {
			TreeTable table = filledTable();
			// The table is shown in a sized frame so that cell and header rectangles have real
			// geometry for the clicks and tool tip below.
			JFrame frame = new JFrame();
			frame.add(new JScrollPane(table));
			frame.setSize(400, 300);
			frame.setVisible(true);
			try {
				assertEquals(List.of("b", "b2", "b1", "a"), column0(table));
				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
				DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
				// Lookup goes by the class of the cell value: column 1 holds Double 2.5 in row 0
				// and Integer 7 in row 1, so the Integer renderer applies only to row 1 and the
				// Double editor only to row 0.
				table.registerRenderer(Integer.class, renderer);
				table.registerEditor(Double.class, editor);
				assertSame(renderer, table.getCellRenderer(1, 1));
				assertSame(editor, table.getCellEditor(0, 1));
				assertNotSame(renderer, table.getCellRenderer(0, 1));
				assertNotSame(editor, table.getCellEditor(1, 1));

				// Row 3 is root a, whose size is 1.25f; its tool tip is that value passed through
				// DecimalUtils.format.
				Rectangle cell = table.getCellRect(3, 1, true);
				assertEquals(DecimalUtils.format(1.25f), table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 5, cell.y + 5, 0, false)));

				// Sorting by name reorders siblings at each level: root a moves ahead of b, and
				// b's children follow b as b1, b2.
				table.setSortable(true);
				clickHeader(table, 0);
				assertEquals(List.of("a", "b", "b1", "b2"), column0(table));

				// The filter keeps only the size 3 (b1); its parent b stays as well, so the match
				// still has its path, while a and b2 drop out.
				table.setRowFilter(1, v -> Integer.valueOf(3).equals(v));
				assertEquals(List.of("b", "b1"), column0(table));
			} finally {
				frame.dispose();
			}
		});
	}

	@Test
	void aTableOnAFilledModelShowsItsRowsAtOnce() throws Exception {
		edt(() -> assertEquals(4, filledTable().getRowCount()));
	}

	@Test
	void removingRowsAfterAnExpandedNodeOrInsideItRemovesThoseRows() throws Exception {
		edt(() -> {
			TreeTable table = filledTable();
			TreeTableModel model = (TreeTableModel) table.getModel();
			// Rows are now b, b2, b1, a, c; removing rows 0 and 3 takes b together with both its
			// children and a, leaving c.
			model.addNode(new TreeTableNode("c", 4.0));
			model.removeRows(new ArrayList<>(List.of(0, 3)));
			assertEquals(List.of("c"), column0(table));

			// Removing rows 0 and 1 drops b and b2, and b1 goes with its parent b, so only a
			// remains.
			table = filledTable();
			((TreeTableModel) table.getModel()).removeRows(new ArrayList<>(List.of(0, 1)));
			assertEquals(List.of("a"), column0(table));
		});
	}

	@Test
	void theSelectedRowStaysSelectedAcrossAHeaderSort() throws Exception {
		edt(() -> {
			TreeTable table = filledTable();
			table.setSortable(true);
			// Row 3 is a; after the sort a is at row 0 and the selection has moved with it.
			table.setRowSelectionInterval(3, 3);
			clickHeader(table, 0);
			assertArrayEquals(new int[] { 0 }, table.getSelectedRows());
			assertEquals("a", table.getValueAt(0, 0));
			// Without the controller a sort clears the selection again.
			table.setUpdateSelectionOnSort(false);
			clickHeader(table, 0);
			assertArrayEquals(new int[0], table.getSelectedRows());
			// A new tree sorter set with updating still off needs no controller to remove.
			table.setRowSorter(new TreeTableRowSorter((TreeTableModel) table.getModel()), false);
			table.setRowSelectionInterval(3, 3);
			table.getRowSorter().toggleSortOrder(0);
			assertArrayEquals(new int[0], table.getSelectedRows());
		});
	}

	@Test
	void everySelectedRowStaysSelectedAcrossASort() throws Exception {
		edt(() -> {
			TreeTable table = filledTable();
			// Rows 1 (b2) and 3 (a) are selected on the table's default row sorter, without
			// setSortable; after sorting a is at 0 and b2 at 3, giving {0, 3}.
			table.setRowSelectionInterval(1, 1);
			table.addRowSelectionInterval(3, 3);
			table.getRowSorter().toggleSortOrder(0);
			assertEquals(List.of("a", "b", "b1", "b2"), column0(table));
			assertArrayEquals(new int[] { 0, 3 }, table.getSelectedRows());
		});
	}
}
