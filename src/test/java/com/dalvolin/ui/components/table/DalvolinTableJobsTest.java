/*
 * Runs a list table of three Item rows (bob, cy, al) in a shown 1200-pixel frame and drives it
 * mostly through mouse events on its header, popup menus and dialogs. Each result is read back as
 * the names of the filtered rows. showTable builds a fresh table before each test, and
 * closeWindows clears the open menu path and disposes every window after it, so that no popup or
 * dialog carries over into the next test. Custom filter dialogs are answered by a handler that is
 * registered through answerDialog before the click that opens the dialog, and answered.get() is
 * called only after that click.
 */
package com.dalvolin.ui.components.table;

import static com.dalvolin.ui.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dalvolin.ui.components.checkboxlist.CheckBoxList;
import com.dalvolin.ui.components.common.fieldGenerator.FieldConfiguration;
import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.components.table.filter.CustomFilterDialog;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.components.table.filter.editor.IFilterEditor;
import com.dalvolin.ui.components.table.header.DalvolinTableHeaderRenderer;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.RepaintManager;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The table jobs of issue 5, tried on a ListTable in a frame: sorting, filter popup, custom conditions, settings. */
class DalvolinTableJobsTest {

	enum Kind { A, B }

	/**
	 * Eight fields cover the column types under test: string, int, Long, enum, list, date-time,
	 * file and Value; the constants below give their model indexes.
	 */
	public static class Item {
		String name;
		int size;
		/**
		 * Declared as a boxed Long although the constructor takes a primitive long, so that a
		 * Long-typed column is tested.
		 */
		Long bytes;
		Kind kind;
		List<String> tags;
		LocalDateTime when;
		File file;
		Value weight;

		Item(String name, int size, long bytes, Kind kind, List<String> tags, int year, Value weight) {
			this.name = name;
			this.size = size;
			this.bytes = bytes;
			this.kind = kind;
			this.tags = tags;
			// Only the year varies, at midnight on 1 January, so the date column holds 2020, 2030
			// and 2025.
			this.when = LocalDateTime.of(year, 1, 1, 0, 0);
			this.file = new File(name + ".txt");
			this.weight = weight;
		}
	}

	/**
	 * Model column indexes, in the same order as Item's fields.
	 */
	private static final int NAME = 0, SIZE = 1, BYTES = 2, KIND = 3, TAGS = 4, WHEN = 5, FILE = 6, WEIGHT = 7;

	private ListTable<Item> table;

	@BeforeEach
	void showTable() throws Exception {
		edt(() -> {
			table = new ListTable<>(Item.class);
			// In model order: bob (size 2, bytes 20, A, [x], 2020, 1 B), cy (1, 30, B, null tags,
			// 2030, 2 B) and al (3, 10, A, [y], 2025, 3 B).
			table.setRows(List.of(new Item("bob", 2, 20, Kind.A, List.of("x"), 2020, new Value(1, Units.byte_)),
					new Item("cy", 1, 30, Kind.B, null, 2030, new Value(2, Units.byte_)),
					new Item("al", 3, 10, Kind.A, List.of("y"), 2025, new Value(3, Units.byte_))));
			JFrame frame = new JFrame();
			frame.add(new JScrollPane(table));
			frame.setSize(1200, 300);
			frame.setVisible(true);
			// Wide enough for all eight columns; validate lays the header out so that header
			// rectangles are known before the first click.
			frame.validate();
		});
	}

	@AfterEach
	void closeWindows() throws Exception {
		edt(() -> {
			// Clears the menu selection path before disposing, so that no popup from this test
			// stays selected.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	// ---- helpers

	private List<String> names() throws Exception {
		// Names of the rows that pass all filters, in the order getFilteredRows returns; the tests
		// expect that order to follow the current sort.
		return get(() -> table.getFilteredRows().stream().map(i -> i.name).collect(Collectors.toList()));
	}

	private JTableHeader header() {
		return table.getTableHeader();
	}

	private DalvolinTableHeaderRenderer renderer(int column) {
		DalvolinTableHeaderRenderer renderer = (DalvolinTableHeaderRenderer) header().getColumnModel().getColumn(column).getHeaderRenderer();
		// Rendering header row -1 of the column loads that column's state into the renderer before
		// its parts are read.
		renderer.getTableCellRendererComponent(table, null, false, false, -1, column);
		return renderer;
	}

	/** The sort label of the header cell: the sort icon and the key's priority. */
	private JLabel sortLabel(int column) {
		return (JLabel) renderer(column).getComponent(1);
	}

	private void clickHeader(int column, int button) throws Exception {
		edt(() -> {
			Rectangle cell = header().getHeaderRect(column);
			// Clicks 20 pixels in from the left edge, away from the filter icon near the right
			// edge.
			click(header(), cell.x + 20, cell.y + 5, 1, button, 0);
		});
	}

	private void hover(int column) throws Exception {
		edt(() -> {
			Rectangle cell = header().getHeaderRect(column);
			// A mouse move over the header cell, which is what makes its filter icon show.
			header().dispatchEvent(new MouseEvent(header(), MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 20, cell.y + 5, 0, false));
		});
	}

	/** Hovers the column, then clicks where its filter icon shows. */
	private void clickFilterIcon(int column) throws Exception {
		hover(column);
		edt(() -> {
			Rectangle cell = header().getHeaderRect(column);
			// The filter icon is looked for 8 pixels in from the cell's top-right corner.
			click(header(), cell.x + cell.width - 8, cell.y + 8, 1, MouseEvent.BUTTON1, 0);
		});
	}

	private static <T extends Component> List<T> showing(Class<T> type) {
		List<T> result = new ArrayList<>();
		for (Window window : Window.getWindows()) {
			// Only showing components are collected, so hidden popups and closed dialogs from
			// earlier steps are ignored.
			result.addAll(findAll(window, type, c -> c.isShowing()));
		}
		return result;
	}

	private static <T extends AbstractButton> T button(Class<T> type, String text) {
		// Returns the first showing button of that class with exactly this text, or null when
		// there is none.
		return showing(type).stream().filter(b -> text.equals(b.getText())).findFirst().orElse(null);
	}

	/** Picks "custom..." in the column's filter popup, chooses the condition, lets fill enter values and presses OK. */
	private boolean custom(int column, String condition, Consumer<JDialog> fill) throws Exception {
		// Set inside the dialog handler; true when the dialog is still showing after OK, which
		// means OK was refused.
		boolean[] refused = new boolean[1];
		var answered = answerDialog(dialog -> {
			try {
				JComboBox<?> conditions = find(dialog, JComboBox.class, c -> true);
				for (int i = 0; i < conditions.getItemCount(); i++) {
					// Conditions are matched by the class name of the combo item, so "GreaterThan"
					// picks the GreaterThanFilterEditor item; if several match, the last one wins.
					if (conditions.getItemAt(i).getClass().getSimpleName().equals(condition + "FilterEditor")) {
						conditions.setSelectedIndex(i);
					}
				}
				fill.accept(dialog);
			} finally {
				// OK is pressed even when fill throws; a dialog still showing after OK is closed
				// with Cancel, so the handler never leaves it open.
				find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
				refused[0] = dialog.isShowing();
				if (refused[0]) {
					find(dialog, JButton.class, b -> "Cancel".equals(b.getText())).doClick();
				}
			}
		});
		// The filter icon and then Custom... open the dialog that the handler registered above is
		// waiting for.
		clickFilterIcon(column);
		edt(() -> button(JMenuItem.class, "Custom...").doClick());
		answered.get();
		return !refused[0];
	}

	private void filters(int column, String condition, Consumer<JDialog> fill, String... expected) throws Exception {
		assertTrue(custom(column, condition, fill), "OK accepted");
		assertEquals(List.of(expected), names());
	}

	private static Consumer<JDialog> type(String... texts) {
		return dialog -> {
			// Text fields inside a combo box are skipped, so texts[i] goes to the i-th plain
			// field, for example min then max for Between.
			List<JTextField> fields = findAll(dialog, JTextField.class, f -> f.isShowing() && !(f.getParent() instanceof JComboBox));
			for (int i = 0; i < texts.length; i++) {
				fields.get(i).setText(texts[i]);
			}
		};
	}

	/** Clicks the check box of the value list's row (CheckBoxList toggles on mouseClicked). */
	private static void check(CheckBoxList<?> list, int row) {
		Rectangle cell = list.getCellBounds(row, row);
		// Clicks 3 pixels into the row, where its check box is drawn, with a click count of 1 and
		// button 1.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 3, cell.y + 3, 1, false, MouseEvent.BUTTON1));
	}

	private static Consumer<JDialog> checkValue(Object value) {
		return dialog -> {
			CheckBoxList<?> list = find(dialog, CheckBoxList.class, c -> true);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				// Every row equal to value is toggled, not just the first.
				if (value.equals(list.getModel().getElementAt(i))) {
					check(list, i);
				}
			}
		};
	}

	private static List<String> simpleNames(Iterable<IFilterEditor> editors) {
		List<String> result = new ArrayList<>();
		// Strips the suffix so that GreaterThanFilterEditor becomes GreaterThan, the form the
		// assertions use.
		editors.forEach(e -> result.add(e.getClass().getSimpleName().replace("FilterEditor", "")));
		return result;
	}

	// ---- jobs

	@Test
	void headerClicksSortAscendingDescendingThenUnsortedWithPriorities() throws Exception {
		edt(() -> table.setSortable(true));
		clickHeader(NAME, MouseEvent.BUTTON1);
		// One click sorts name ascending (al, bob, cy), and its label shows priority 1 with a sort
		// icon.
		assertEquals(List.of("al", "bob", "cy"), names());
		assertEquals("1", get(() -> sortLabel(NAME).getText()));
		assertNotNull(get(() -> sortLabel(NAME).getIcon()));

		clickHeader(KIND, MouseEvent.BUTTON1);
		// Sorting kind as well makes it the second key, so its label shows priority 2.
		assertEquals("2", get(() -> sortLabel(KIND).getText()));
		clickHeader(NAME, MouseEvent.BUTTON1);
		// A second click on name turns it descending.
		assertEquals(List.of("cy", "bob", "al"), names());
		clickHeader(NAME, MouseEvent.BUTTON1);
		assertEquals("", get(() -> sortLabel(NAME).getText()));
		assertNull(get(() -> sortLabel(NAME).getIcon()));
		assertEquals("1", get(() -> sortLabel(KIND).getText()));
		// A third click removes name's key: its label goes blank, kind moves up to priority 1, and
		// the A rows come before B.
		assertEquals(List.of(Kind.A, Kind.A, Kind.B), get(() -> table.getFilteredRows().stream().map(i -> i.kind).collect(Collectors.toList())));
	}

	@Test
	void hoverShowsTheFilterIconAndPickingAValueKeepsThoseRows() throws Exception {
		hover(KIND);
		assertTrue(get(() -> renderer(KIND).getFilterButton().isVisible()));
		clickFilterIcon(KIND);
		// With no filter applied the All entry is disabled, while Custom... is offered.
		assertFalse(get(() -> button(JMenuItem.class, "All").isEnabled()));
		assertNotNull(get(() -> button(JMenuItem.class, "Custom...")));
		edt(() -> button(JMenuItem.class, "B").doClick());
		// Picking B keeps only cy.
		assertEquals(List.of("cy"), names());

		clickFilterIcon(KIND);
		// The reopened popup is expected to show a label ending in ": B" that sums up the applied
		// filter.
		assertTrue(get(() -> showing(JLabel.class).stream().anyMatch(l -> l.getText().endsWith(": B"))), "applied-filter summary");
		edt(() -> button(JMenuItem.class, "All").doClick());
		assertEquals(3, names().size());
	}

	@Test
	void customConditionsFollowTheColumnTypeAndOkFilters() throws Exception {
		List<List<String>> lists = get(() -> {
			List<List<String>> result = new ArrayList<>();
			// The lists come back in this column order, so index 0 is size, 1 name, 2 kind, 3
			// file, 4 tags, 5 when and 6 weight.
			for (int column : new int[] { SIZE, NAME, KIND, FILE, TAGS, WHEN, WEIGHT }) {
				result.add(simpleNames(new CustomFilterDialog(table, column).getFilterEditors(table, column)));
			}
			return result;
		});
		// The int column offers the full set of numeric conditions, in exactly this order.
		assertEquals(List.of("Equals", "NotEquals", "Between", "NotBetween", "LessThan", "GreaterThan", "IsIn", "IsNotIn", "IsEmpty",
				"IsNotEmpty"), lists.get(0));
		assertTrue(lists.get(1).containsAll(List.of("StartsWith", "EndsWith", "Contains", "NotContains")), lists.get(1).toString());
		assertEquals("EqualsForEnum", lists.get(2).get(0));
		assertEquals("FileEquals", lists.get(3).get(0));
		assertEquals(List.of("ListContains", "ListNotContains", "IsEmpty", "IsNotEmpty"), lists.get(4));
		assertEquals("DateTimeEquals", lists.get(5).get(0));
		// The Value column offers only equality and emptiness conditions.
		assertEquals(List.of("Equals", "NotEquals", "IsEmpty", "IsNotEmpty"), lists.get(6));

		// "two" is not a number, so OK must leave the dialog open.
		assertFalse(custom(SIZE, "GreaterThan", type("two")), "OK refused while the input is invalid");
		// size > 1 keeps bob (2) and al (3).
		filters(SIZE, "GreaterThan", type("1"), "bob", "al");
		// Only al holds an l, and a capital "L" still finds it, so Contains is expected to ignore
		// case.
		filters(NAME, "Contains", type("L"), "al");
	}

	@Test
	void settingsMenuResetsFiltersAndHidesAndShowsColumns() throws Exception {
		List<List<? extends FieldConfiguration>> heard = new ArrayList<>();
		edt(() -> {
			table.setContextMenuVisible(true);
			table.setFilterable(true);
			table.registerUnhidableColumn(table.getColumnName(NAME));
			table.addColumnPreferencesChangedListener(heard::add);
			// The kind column is filtered to B before the menu opens, which is why its check box
			// must be disabled.
			table.setRowFilter(KIND, IFilter.createFilter(k -> k == Kind.B));
		});
		// A right click on the header opens the settings menu.
		clickHeader(NAME, MouseEvent.BUTTON3);
		assertNull(get(() -> button(JCheckBox.class, "name")), "unhidable column has no check box");
		assertFalse(get(() -> button(JCheckBox.class, "kind").isEnabled()), "filtered column cannot be hidden");
		edt(() -> button(JCheckBox.class, "size").doClick());
		assertEquals(7, get(() -> table.getColumnCount()));
		// Unchecking size hides it, so the 8 columns drop to 7, its preference turns invisible and
		// the preferences listener hears the change.
		assertFalse(get(() -> table.getColumnPreferenceByModelIndex(SIZE).isVisible()));
		assertFalse(heard.isEmpty());
		edt(() -> button(JCheckBox.class, "size").doClick());
		assertEquals(8, get(() -> table.getColumnCount()));
		assertTrue(get(() -> table.getColumnPreferenceByModelIndex(SIZE).isVisible()));

		// Reset filters drops the kind filter, so all three rows return.
		edt(() -> click(button(JButton.class, "Reset filters"), 5, 5, 1, MouseEvent.BUTTON1, 0));
		assertEquals(3, names().size());
	}

	@Test
	void columnFlagsAndPreferencesApply() throws Exception {
		// Fails the test if it is ever called; it is removed straight after being added.
		Consumer<List<FieldConfiguration>> listener = p -> fail("removed listener was called");
		edt(() -> {
			table.setSortable(true);
			table.registerUnsortableColumn(table.getColumnName(NAME));
			table.addColumnPreferencesChangedListener(listener);
			table.removeColumnPreferencesChangedListener(listener);
			List<FieldConfiguration> preferences = new ArrayList<>(table.getColumnPreferences());
			// bytes is hidden through preferences, so it is expected to have no view index (-1).
			preferences.get(BYTES).setVisible(false);
			table.setColumnPreferences(preferences);
		});
		clickHeader(NAME, MouseEvent.BUTTON1);
		// name is registered as unsortable, so clicking its header leaves no sort keys.
		assertTrue(get(() -> table.getRowSorter().getSortKeys().isEmpty()));
		assertEquals(-1, get(() -> table.convertColumnIndexToView(BYTES)));
		assertFalse(get(() -> table.getColumnPreferences().get(BYTES).isVisible()));
		// a moved column changes the preferences, which the removed listener must not hear
		edt(() -> table.getColumnModel().moveColumn(0, 1));
	}

	// ---- mends

	@Test
	void sortKeysSetInCodeRepaintTheRows() throws Exception {
		edt(() -> {
			RepaintManager manager = RepaintManager.currentManager(table);
			// The region is marked clean first, so that any dirty region seen next comes from the
			// sort call.
			manager.markCompletelyClean(table);
			table.getRowSorter().setSortKeys(List.of(new SortKey(SIZE, SortOrder.ASCENDING)));
			assertFalse(manager.getDirtyRegion(table).isEmpty(), "setSortKeys");
			manager.markCompletelyClean(table);
			table.getRowSorter().toggleSortOrder(SIZE);
			assertFalse(manager.getDirtyRegion(table).isEmpty(), "toggleSortOrder");
		});
		// setSortKeys sorts size ascending and toggleSortOrder flips it to descending: al 3, bob
		// 2, cy 1.
		assertEquals(List.of("al", "bob", "cy"), names());
	}

	@Test
	void rowIndexOfAModelRowIsItsViewPosition() throws Exception {
		edt(() -> {
			List<Item> rows = table.getAllRows();
			table.getRowSorter().toggleSortOrder(NAME);
			// Name ascending shows al, bob, cy, so model row 0 (bob) is at view 1, cy at view 2
			// and al at view 0.
			assertEquals(List.of(1, 2, 0), List.of(table.getRowIndex(rows.get(0)), table.getRowIndex(rows.get(1)), table.getRowIndex(rows.get(2))));
			table.setRowFilter(NAME, IFilter.createFilter(n -> !"al".equals(n)));
			assertEquals(-1, table.getRowIndex(rows.get(2)));
			// Once filtered out, al has index -1, and cy moves up to view 1.
			assertEquals(1, table.getRowIndex(rows.get(1)));
		});
	}

	@Test
	void rowFilterAndColumnFiltersApplyTogether() throws Exception {
		// The row filter receives a model row index and drops bob (size 2), leaving cy and al.
		edt(() -> table.setRowFilter(row -> table.getModel().getRow((int) row).size != 2));
		assertEquals(List.of("cy", "al"), names());
		clickFilterIcon(KIND);
		edt(() -> button(JMenuItem.class, "A").doClick());
		// Adding kind A on top of the row filter leaves only al.
		assertEquals(List.of("al"), names());
		edt(() -> table.setRowFilter(row -> true));
		assertEquals(List.of("bob", "al"), names(), "a new row filter keeps the column filter");
		edt(() -> table.setRowFilter(row -> table.getModel().getRow((int) row).size != 2));
		clickFilterIcon(KIND);
		edt(() -> button(JMenuItem.class, "All").doClick());
		assertEquals(List.of("cy", "al"), names(), "clearing the column filter keeps the row filter");
	}

	@Test
	void unfilterableColumnShowsNoFilterIconAndOpensNoPopup() throws Exception {
		// Registered by column name; the icon click must then show no icon, open no popup and set
		// no filter.
		edt(() -> table.registerUnfilterableColumn(table.getColumnName(KIND)));
		clickFilterIcon(KIND);
		assertFalse(get(() -> renderer(KIND).getFilterButton().isVisible()));
		assertTrue(get(() -> showing(JPopupMenu.class).isEmpty()));
		assertFalse(get(() -> table.getRowSorter().hasColumnFilter(KIND)));
	}

	@Test
	void resetFiltersClearsFiltersPastTheVisibleColumnCount() throws Exception {
		edt(() -> {
			table.setContextMenuVisible(true);
			table.setFilterable(true);
			List<FieldConfiguration> preferences = new ArrayList<>(table.getColumnPreferences());
			preferences.get(NAME).setVisible(false);
			table.setColumnPreferences(preferences);
			// With name hidden only seven columns show, while the weight filter sits at model
			// index 7, past that count; weight > 1 keeps cy (2) and al (3).
			table.setRowFilter(WEIGHT, IFilter.createFilter(w -> ((Value) w).getAmount() > 1));
		});
		assertEquals(2, names().size());
		// With name hidden, view column 0 is size.
		clickHeader(0, MouseEvent.BUTTON3);
		JButton reset = get(() -> button(JButton.class, "Reset filters"));
		assertTrue(get(() -> reset.isEnabled()));
		edt(() -> click(reset, 5, 5, 1, MouseEvent.BUTTON1, 0));
		assertEquals(3, names().size());
	}

	@Test
	void stringConditionsIncludeNotStartsWithAndNotEndsWith() throws Exception {
		List<String> names = get(() -> simpleNames(new CustomFilterDialog(table, NAME).getFilterEditors(table, NAME)));
		assertTrue(names.containsAll(List.of("NotStartsWith", "NotEndsWith")), names.toString());
		// NotEndsWith "Y" drops only cy, again without regard to case.
		filters(NAME, "NotEndsWith", type("Y"), "bob", "al");
	}

	@Test
	void betweenRefusesAnInvalidMin() throws Exception {
		// A non-numeric min must refuse OK even when the max is valid.
		assertFalse(custom(SIZE, "Between", type("x", "3")));
		// Between 2 and 3 keeps bob (2) and al (3), so both bounds are inclusive.
		filters(SIZE, "Between", type("2", "3"), "bob", "al");
	}

	@Test
	void notConditionWithoutParentFilterSetsNoFilter() throws Exception {
		// An empty value keeps every row and sets no filter on the column.
		filters(SIZE, "NotEquals", type(""), "bob", "cy", "al");
		assertFalse(get(() -> table.getRowSorter().hasColumnFilter(SIZE)));
	}

	@Test
	void longColumnConditionsCompareWithTheEnteredNumber() throws Exception {
		// bytes holds Long values; entering 30 must match cy's 30.
		filters(BYTES, "Equals", type("30"), "cy");
	}

	@Test
	void popupListsValuesOfValueAndDateColumnsWithoutViewSettings() throws Exception {
		clickFilterIcon(WEIGHT);
		assertEquals(5, get(() -> showing(JMenuItem.class).size()));
		// Open popups are hidden before the next icon click, so only the date column's items are
		// searched.
		edt(() -> showing(JPopupMenu.class).forEach(p -> p.setVisible(false)));
		clickFilterIcon(WHEN);
		assertNotNull(get(() -> button(JMenuItem.class, "2030/01/01 00:00:00")));
	}

	@Test
	void listConditionsOpenAndFilterWithANullList() throws Exception {
		// Checking x under ListContains keeps bob, while cy's null tag list must not stop the
		// filter.
		filters(TAGS, "ListContains", checkValue("x"), "bob");
	}

	@Test
	void valueListChecksAreClearedAndRepaintedOnToggle() throws Exception {
		custom(TAGS, "ListContains", dialog -> {
			CheckBoxList<?> list = find(dialog, CheckBoxList.class, c -> true);
			RepaintManager manager = RepaintManager.currentManager(list);
			manager.markCompletelyClean(list);
			check(list, 0);
			// Toggling one row must mark the list dirty so that the new check gets painted.
			assertFalse(manager.getDirtyRegion(list).isEmpty(), "toggled row repainted");
			JComboBox<?> conditions = find(dialog, JComboBox.class, c -> true);
			conditions.setSelectedIndex(2);
			conditions.setSelectedIndex(0);
			// Switching the condition away and back must clear the earlier checks.
			assertTrue(list.getCheckBoxListSelectedIndices().isEmpty(), "old checks cleared");
		});
	}

	@Test
	void plainTableKeepsTheEditedCellOnItsRowAcrossFilterAndSort() throws Exception {
		edt(() -> {
			DefaultTableModel model = new DefaultTableModel(new Object[][] { { "bob" }, { "cy" }, { "al" } }, new Object[] { "name" });
			DalvolinTable plain = new DalvolinTable(model, s -> s, s -> s);
			plain.getColumnPreferenceByModelIndex(0).setEditable(true);
			// A table over a plain DefaultTableModel; editing starts on view row 1, cy.
			plain.editCellAt(1, 0);
			plain.setRowFilter(0, IFilter.createFilter(n -> !"bob".equals(n)));
			// Filtering out bob moves cy to view row 0, and the editing row must move with it.
			assertEquals(0, plain.getEditingRow(), "filter");
			plain.getRowSorter().toggleSortOrder(0);
			// Sorting al and cy ascending puts cy at view row 1.
			assertEquals(1, plain.getEditingRow(), "sort");
			((JTextField) plain.getEditorComponent()).setText("cyd");
			plain.getCellEditor().stopCellEditing();
			// The edit lands on model row 1, cy's row, and bob and al stay unchanged.
			assertEquals(List.of("bob", "cyd", "al"), List.of(model.getValueAt(0, 0), model.getValueAt(1, 0), model.getValueAt(2, 0)));
		});
	}

	@Test
	void settingsMenuKeepsPreferencesRightAndLetsGoOfItsListeners() throws Exception {
		// Counts the rowSorter listeners before any menu opens, so the count can be compared at
		// the end.
		int listeners = get(() -> table.getPropertyChangeListeners("rowSorter").length);
		edt(() -> {
			table.setContextMenuVisible(true);
			table.setFilterable(true);
			table.setRowFilter(KIND, IFilter.createFilter(k -> k == Kind.B));
		});
		clickHeader(NAME, MouseEvent.BUTTON3);
		edt(() -> click(button(JButton.class, "Reset filters"), 5, 5, 1, MouseEvent.BUTTON1, 0));
		edt(() -> button(JCheckBox.class, "size").doClick());
		// Hiding size must still work after Reset filters was pressed in the same menu.
		assertEquals(7, get(() -> table.getColumnCount()), "hidden after a reset in the same menu");
		// a column removed in code after SIZE, whose stale order equals its view index, was hidden
		edt(() -> table.removeColumn(table.getColumnModel().getColumn(1)));
		// With size hidden, view column 1 is bytes; removing it in code must mark its preference
		// invisible.
		assertFalse(get(() -> table.getColumnPreferenceByModelIndex(BYTES).isVisible()));
		edt(() -> button(JCheckBox.class, "size").doClick());
		// Showing size again brings the count back to 7, because bytes stays removed.
		assertEquals(7, get(() -> table.getColumnCount()));
		assertTrue(get(() -> table.getColumnPreferenceByModelIndex(SIZE).isVisible()));
		for (int i = 0; i < 2; i++) {
			// Closes any open popup and opens the settings menu again, twice, before the listener
			// count is compared.
			edt(() -> showing(JPopupMenu.class).forEach(p -> p.setVisible(false)));
			clickHeader(NAME, MouseEvent.BUTTON3);
		}
		edt(() -> showing(JPopupMenu.class).forEach(p -> p.setVisible(false)));
		assertEquals(listeners, get(() -> table.getPropertyChangeListeners("rowSorter").length), "closed menus let go");

		edt(() -> table.setAutoCreateRowSorter(false));
		clickHeader(NAME, MouseEvent.BUTTON3);
		// With no automatic row sorter, the menu must still be built with its column check boxes.
		assertNotNull(get(() -> button(JCheckBox.class, "size")), "menu built without a sorter");
	}
}
