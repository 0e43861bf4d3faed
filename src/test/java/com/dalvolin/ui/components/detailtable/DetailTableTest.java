/*
 * Exercises DetailTable, which lists an object's fields as rows that can be opened to show their
 * nested fields, using mouse events the way a user would. Double-clicking a name cell opens a row
 * and double-clicking a value cell starts a text edit. A single click on a structure, enum or
 * boolean value opens a combo, and picking an item applies it at once. Each test wraps its subject
 * in an Envelope named "Data" inside a fresh frame, makes its edits on the EDT, then checks the
 * underlying object directly.
 */
package com.dalvolin.ui.components.detailtable;

import static com.dalvolin.ui.SwingTestSupport.click;
import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.get;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvolin.ui.components.Envelope;
import com.dalvolin.ui.components.detailtable.DetailTableMain.Data;
import com.dalvolin.ui.components.detailtable.DetailTableMain.DumEnum;
import com.dalvolin.ui.components.detailtable.DetailTableMain.InnerData;
import com.ekinokssoftware.tropic.zemin.date.DalvolinSimpleDateFormat;
import com.ekinokssoftware.tropic.zemin.serialization.ControllerBooleanMap;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DetailTableTest {

	/**
	 * One field per value kind the table must render and edit in place. The map gets opened so
	 * that its entry "k" has a row of its own.
	 */
	public static class Kinds {
		long count = 5;
		double ratio = 1.5;
		char letter = 'q';
		Date date = new Date(0);
		LocalDateTime time = LocalDateTime.of(2020, 1, 2, 3, 4, 5);
		DalvolinSimpleDateFormat format = new DalvolinSimpleDateFormat("yyyy");
		Boolean flag = true;
		Map<String, Integer> map = new HashMap<>(Map.of("k", 1));
		String name = "Ada";
	}

	/**
	 * An interface, so the table can only build it as a proxy. isOn and getTags cover a primitive
	 * getter and a List property.
	 */
	public interface Switch {
		boolean isOn();
		void setOn(boolean on);
		String getLabel();
		void setLabel(String label);
		List<String> getTags();
		void setTags(List<String> tags);
	}

	/**
	 * The boxed Long and Byte start null, so createAndFill has to make numbers of exactly those
	 * types.
	 */
	public static class Sizes {
		Long total;
		Byte small;
		BigDecimal amount = BigDecimal.ONE;
	}

	/**
	 * Covers every structure kind the combo actions apply to, each in a different starting state:
	 * inner and list are set, ints is empty, and sw, vector and sizes are null.
	 */
	public static class Shapes {
		InnerData inner = new InnerData();
		Switch sw;
		List<String> list = new ArrayList<>();
		Vector<String> vector;
		int[] ints = {};
		Map<String, Boolean> map = new HashMap<>();
		ControllerBooleanMap flags = new ControllerBooleanMap();
		Sizes sizes;
	}

	/**
	 * Set by each test and disposed after it, so windows do not pile up between tests.
	 */
	private JFrame frame;

	@AfterEach
	void close() throws Exception {
		edt(() -> {
			if (frame != null)
				frame.dispose();
		});
	}

	@Test
	void demoCreatesExpandsEditsAndReadsBackData() throws Exception {
		// main shows the demo window itself, so the new frame is found by comparing the window
		// list before and after the call.
		DetailTable table = get(() -> {
			List<Window> before = Arrays.asList(Window.getWindows());
			DetailTableMain.main(new String[0]);
			for (Window window : Window.getWindows())
				if (!before.contains(window) && window.isShowing())
					frame = (JFrame) window;
			return find(frame, DetailTable.class, t -> true);
		});
		JButton btnGet = get(() -> find(frame, JButton.class, b -> "get".equals(b.getText())));
		assertEquals(List.of("Data"), names(table));
		// Before create, the demo's get button prints "null!"; after create it prints nothing.
		assertEquals("null!", printedBy(btnGet));

		edt(() -> pick(table, "Data", "create"));
		assertEquals("", printedBy(btnGet));
		edt(() -> expand(table, "Data"));
		// value is Data's first field, so opening it inserts its amount and unit rows right after
		// it, ahead of the other fields.
		edt(() -> expand(table, "value"));
		assertEquals(List.of("Data", "value", "amount", "unit", "intListList", "intList", "primitiveIntArr", "intArr",
				"boolFld", "primitiveBoolFld", "enumFld", "intFld", "strField", "inner1", "inner2"), names(table));
		edt(() -> {
			assertEquals("0.0 celsius", table.getValueAt(row(table, "value"), 1).toString());
			assertNull(table.getValueAt(row(table, "inner2"), 1));
			type(table, "intFld", "42");
			type(table, "strField", "hello");
			pick(table, "enumFld", "c");
			pick(table, "primitiveBoolFld", "true");
		});
		// table.get() hands back an Envelope whose value is the Data object being edited.
		Data data = (Data) get(() -> ((Envelope) table.get()).getValue());
		assertEquals(42, data.intFld);
		assertEquals("hello", data.strField);
		assertEquals(DumEnum.c, data.enumFld);
		assertTrue(data.primitiveBoolFld);
	}

	@Test
	void editingTheAmountOfAValueReachesTheObject() throws Exception {
		Data data = new Data();
		DetailTable table = open(Data.class, data);
		edt(() -> {
			expand(table, "value");
			// The check reads data.value after the edit, so the nested amount change must land in
			// the object data holds.
			type(table, "amount", "36.6");
		});
		assertEquals(36.6, data.value.getAmount());
	}

	@Test
	void anyObjectIsDrawnAndEditedByItsTypesEditors() throws Exception {
		Kinds kinds = new Kinds();
		DetailTable table = open(Kinds.class, kinds);
		edt(() -> {
			expand(table, "map");
			// The root's value cell shows its type with the package stripped, matching the mapper
			// passed in open.
			assertEquals("DetailTableTest$Kinds", rendered(table, "Data"));
			assertEquals("yyyy", rendered(table, "format"));
			type(table, "count", "9");
			type(table, "ratio", "2.25");
			type(table, "letter", "z");
			// Both the Date and the LocalDateTime parse the yyyy/MM/dd HH:mm:ss text. The Date
			// check below formats it back in the default time zone.
			type(table, "date", "2021/05/06 07:08:09");
			type(table, "time", "2021/05/06 07:08:09");
			type(table, "format", "dd.MM");
			// k is the map entry's row, present because map was opened above.
			type(table, "k", "7");
			pick(table, "flag", "false");
			assertEquals("dd.MM", rendered(table, "format"));
		});
		assertEquals(9L, kinds.count);
		assertEquals(2.25, kinds.ratio);
		assertEquals('z', kinds.letter);
		assertEquals("2021/05/06 07:08:09", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(kinds.date));
		assertEquals(LocalDateTime.of(2021, 5, 6, 7, 8, 9), kinds.time);
		assertEquals("dd.MM", kinds.format.getPattern());
		assertEquals(Map.of("k", 7), kinds.map);
		assertEquals(false, kinds.flag);
	}

	@Test
	void structureEditsCreateGrowShrinkAndDestroy() throws Exception {
		Shapes shapes = new Shapes();
		// Seeded before open so that flags has an existing entry to edit.
		shapes.flags.put("f1", true);
		DetailTable table = open(Shapes.class, shapes);
		edt(() -> {
			pick(table, "inner", "destroy");
			pick(table, "sw", "createAndFill");
			expand(table, "sw");
			type(table, "label", "lamp");
			pick(table, "list", "add");
			pick(table, "list", "add");
			// Two adds then one remove leave a single element, as the size check confirms.
			pick(table, "list", "remove");
			pick(table, "vector", "create");
			pick(table, "vector", "add");
			// Adding to the empty int array produces an array of length one holding 0.
			pick(table, "ints", "add");
			// For a String-to-Boolean map, add inserts the key "KEY" with the value false, as the
			// map check below shows.
			pick(table, "map", "add");
			pick(table, "flags", "add");
			expand(table, "flags");
			// f1 is a Boolean leaf, so picking "false" writes that map entry.
			pick(table, "f1", "false");
		});
		assertNull(shapes.inner);
		assertEquals("lamp", shapes.sw.getLabel());
		assertEquals(1, shapes.list.size());
		assertInstanceOf(Vector.class, shapes.vector);
		assertEquals(1, shapes.vector.size());
		assertArrayEquals(new int[1], shapes.ints);
		assertEquals(Map.of("KEY", false), shapes.map);
		assertEquals(Map.of("f1", false), shapes.flags);

		edt(() -> {
			// This round undoes the first one: inner is created again, while the list, the map
			// entry and ints are removed or destroyed.
			pick(table, "inner", "create");
			pick(table, "list", "destroy");
			pick(table, "map", "remove");
			pick(table, "ints", "destroy");
		});
		assertNotNull(shapes.inner);
		assertNull(shapes.list);
		assertTrue(shapes.map.isEmpty());
		assertNull(shapes.ints);
	}

	@Test
	void tooltipIsAnHtmlSummaryOfTheCell() throws Exception {
		DetailTable table = open(Kinds.class, new Kinds());
		edt(() -> {
			// The tooltip wraps the cell's string in HTML with a 100px body width, which makes
			// Swing's HTML view wrap long text. The map shows as its toString.
			assertEquals("<html><body style='width: 100px'>Ada</body></html>", tooltip(table, "name"));
			assertEquals("<html><body style='width: 100px'>{k=1}</body></html>", tooltip(table, "map"));
		});
	}

	@Test
	void leavingAStructureCellWithoutAChoiceKeepsItsValue() throws Exception {
		DetailTable table = open(Shapes.class, new Shapes());
		edt(() -> {
			for (String name : List.of("inner", "list", "ints", "map")) {
				// Opening the combo and stopping the edit without a pick must put back the
				// identical object, which assertSame checks.
				Object before = table.getValueAt(row(table, name), 1);
				clickCell(table, name, 1, 1);
				table.getCellEditor().stopCellEditing();
				assertSame(before, table.getValueAt(row(table, name), 1), name);
			}
		});
	}

	@Test
	void arrayRemoveOnEmptyKeepsItAndCreateGivesTheFieldsType() throws Exception {
		Shapes shapes = new Shapes();
		DetailTable table = open(Shapes.class, shapes);
		edt(() -> {
			// remove on an empty array leaves an empty array in place.
			pick(table, "ints", "remove");
			assertEquals(0, shapes.ints.length);
			pick(table, "ints", "destroy");
			// Once destroy has nulled ints, create builds a new array of the field's type, int[],
			// with no elements.
			pick(table, "ints", "create");
		});
		assertArrayEquals(new int[0], shapes.ints);
	}

	@Test
	void createAndFillAnswersTheIsGetterOfAnInterface() throws Exception {
		Shapes shapes = new Shapes();
		DetailTable table = open(Shapes.class, shapes);
		Object on = get(() -> {
			pick(table, "sw", "createAndFill");
			expand(table, "sw");
			// Reads the value of the on row in the same EDT call, then compares it with the
			// proxy's isOn afterwards.
			return table.getValueAt(row(table, "on"), 1);
		});
		assertNotNull(on);
		assertEquals(on, shapes.sw.isOn());
	}

	/** Sorted by name, a row's edit reaches that row's node, not the one at its view index in the model. */
	@Test
	void structureEditsOnASortedTableReachTheRowPicked() throws Exception {
		Shapes shapes = new Shapes();
		DetailTable table = open(Shapes.class, shapes);
		// Toggling column 0 sorts rows ascending by name, so view indices no longer match model
		// indices. row() searches the view, so pick hits the named row.
		edt(() -> table.getRowSorter().toggleSortOrder(0));
		assertEquals(List.of("Data", "flags", "inner"), names(table).subList(0, 3));
		edt(() -> {
			pick(table, "inner", "destroy");
			pick(table, "inner", "create");
			pick(table, "ints", "add");
		});
		assertInstanceOf(InnerData.class, shapes.inner);
		assertArrayEquals(new int[1], shapes.ints);
	}

	/** Interface proxies answer primitive getters and equals before any fill, and a List property; Long and Byte are filled. */
	@Test
	void createAndFillBuildsListPropertiesPrimitivesAndEveryNumber() throws Exception {
		Shapes shapes = new Shapes();
		DetailTable table = open(Shapes.class, shapes);
		edt(() -> pick(table, "sw", "create"));
		assertEquals(false, shapes.sw.isOn());
		assertTrue(shapes.sw.equals(shapes.sw));
		edt(() -> {
			pick(table, "sw", "createAndFill");
			pick(table, "sizes", "createAndFill");
		});
		assertEquals(List.of(), shapes.sw.getTags());
		assertNotNull(shapes.sizes.total);
		assertNotNull(shapes.sizes.small);
	}

	/** A null map value, a Byte and a field of a closed JDK class are shown as rows and the table stays usable. */
	@Test
	void nullMapValuesBytesAndJdkFieldsAreShown() throws Exception {
		Shapes shapes = new Shapes();
		// HashMap accepts a null value; its row must show a null value cell.
		shapes.map.put("none", null);
		shapes.sizes = new Sizes();
		shapes.sizes.small = 5;
		DetailTable table = open(Shapes.class, shapes);
		edt(() -> {
			expand(table, "map");
			assertNull(table.getValueAt(row(table, "none"), 1));
			expand(table, "sizes");
			// Opening a Byte row adds no child rows, which the final check on "value" confirms.
			expand(table, "small");
			type(table, "small", "7");
		});
		assertEquals((byte) 7, shapes.sizes.small);
		assertFalse(names(table).contains("value"), "a Byte is a leaf");
	}

	/** Shows the value the way DetailTableMain does (an Envelope named "Data" in a DetailTable), opened. */
	private DetailTable open(Class<?> type, Object value) throws Exception {
		return get(() -> {
			// The name mapper keeps only what follows the last dot, so rows carry short names such
			// as "label".
			DetailTable table = new DetailTable(Envelope.class, s -> s.substring(s.lastIndexOf('.') + 1));
			table.set(new Envelope(type, "Data", value));
			frame = new JFrame();
			frame.add(new JScrollPane(table));
			frame.setSize(500, 800);
			frame.setVisible(true);
			// Opened here so the value's fields are already rows when the test receives the table.
			expand(table, "Data");
			return table;
		});
	}

	private static String printedBy(JButton button) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// System.out is swapped for an autoflushing stream so the button's output reaches bytes
		// before it is read. The old stream is restored in finally.
		System.setOut(new PrintStream(bytes, true));
		try {
			edt(button::doClick);
		} finally {
			System.setOut(out);
		}
		return bytes.toString().trim();
	}

	private static List<Object> names(DetailTable table) throws Exception {
		return get(() -> {
			List<Object> names = new ArrayList<>();
			for (int i = 0; i < table.getRowCount(); i++)
				names.add(table.getValueAt(i, 0));
			return names;
		});
	}

	/**
	 * Searches the view rows by the name column and returns the first match, so a duplicate name
	 * resolves to the upper row.
	 */
	private static int row(DetailTable table, String name) {
		for (int i = 0; i < table.getRowCount(); i++)
			if (name.equals(table.getValueAt(i, 0)))
				return i;
		throw new AssertionError("no row " + name);
	}

	private static void clickCell(DetailTable table, String name, int column, int clicks) {
		Rectangle cell = table.getCellRect(row(table, name), column, true);
		// Clicks 5 pixels inside the cell's top-left corner with the left button and no modifiers.
		click(table, cell.x + 5, cell.y + 5, clicks, MouseEvent.BUTTON1, 0);
	}

	/** Double-clicks the name cell, which opens the row. */
	private static void expand(DetailTable table, String name) {
		clickCell(table, name, 0, 2);
	}

	/** Double-clicks the value cell, types the text and ends the edit. */
	private static void type(DetailTable table, String name, String text) {
		clickCell(table, name, 1, 2);
		((JTextField) table.getEditorComponent()).setText(text);
		// Committing the edit is what writes the typed text into the object; without this call the
		// text stays in the editor.
		table.getCellEditor().stopCellEditing();
	}

	/** Clicks the value cell and picks the combo item with that text, which ends the edit. */
	private static void pick(DetailTable table, String name, String item) {
		clickCell(table, name, 1, 1);
		JComboBox<?> combo = (JComboBox<?>) table.getEditorComponent();
		// Each item whose text matches is selected in turn, so with duplicate texts the last one
		// wins. If nothing matches, no selection is made and the editor stays open.
		for (int i = 0; i < combo.getItemCount(); i++)
			if (String.valueOf(combo.getItemAt(i)).equals(item))
				combo.setSelectedIndex(i);
	}

	private static String rendered(DetailTable table, String name) {
		int row = row(table, name);
		// prepareRenderer runs the cell's renderer as painting would, so the label text is what
		// the user sees.
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, 1), row, 1)).getText();
	}

	private static String tooltip(DetailTable table, String name) {
		Rectangle cell = table.getCellRect(row(table, name), 1, true);
		// A synthetic move event 5 pixels inside the value cell is enough for getToolTipText to
		// find the cell.
		return table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 5, cell.y + 5, 0, false));
	}
}
