/*
 * Before each test, builds a ListTable over Row in a 1200 by 200 frame; each Row field becomes a
 * column named by its class-qualified path, and the frame is disposed after the test. Cell text is
 * read through prepareRenderer. Null values and values outside a view range are drawn red, and
 * cells changed after setRows use DIRTY. Inline editors handle simple fields, while nested
 * objects, dates and lists open an ExternalEditor dialog holding a DetailTable, which answerDialog
 * drives from another thread.
 */
package com.dalvolin.ui.components.listtable;

import static com.dalvolin.ui.SwingTestSupport.answerDialog;
import static com.dalvolin.ui.SwingTestSupport.click;
import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvolin.ui.components.detailtable.DetailTable;
import com.dalvolin.ui.components.listtable.editor.OptionEditor;
import com.dalvolin.ui.components.listtable.renderer.OptionRenderer;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Range;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ListTableTest {

	enum Kind { small, large }

	static class Inner {
		String label = "in";

		@Override
		public String toString() {
			return "inner " + label;
		}
	}

	/**
	 * One field per column kind. full() sets every field, while new Row leaves the references null
	 * so their cells are drawn red.
	 */
	static class Row {
		String name;
		int count;
		Integer boxed;
		Long bytes;
		double ratio;
		Kind kind;
		boolean active;
		LocalDateTime when;
		Value size;
		Range limits;
		Inner inner = new Inner();
		List<String> tags = new ArrayList<>();

		Row(String name, int count) {
			this.name = name;
			this.count = count;
		}
	}

	/**
	 * Thirty-two String columns, enough that cells (1, 0) and (0, 31) both exist.
	 */
	static class Wide {
		String c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12, c13, c14, c15, c16, c17, c18, c19, c20, c21,
				c22, c23, c24, c25, c26, c27, c28, c29, c30, c31;
	}

	/**
	 * The foreground a dirty cell is drawn with, as the assertions expect.
	 */
	private static final Color DIRTY = Color.ORANGE.darker();

	private JFrame frame;
	private ListTable<Row> table;

	@BeforeEach
	void show() throws Exception {
		edt(() -> {
			table = new ListTable<>(Row.class);
			frame = new JFrame();
			frame.add(new JScrollPane(table));
			frame.setSize(1200, 200);
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception {
		edt(() -> frame.dispose());
	}

	static Row full(String name, int count) {
		Row row = new Row(name, count);
		row.boxed = 7;
		row.bytes = 2048L;
		row.ratio = 1234.5;
		row.kind = Kind.large;
		row.active = true;
		row.when = LocalDateTime.of(2024, 3, 5, 6, 7, 8);
		row.size = new Value(2048, Units.byte_);
		// A range of 1024 to 4096 bytes; with a kilobyte view unit it shows as [1.0, 4.0].
		row.limits = new Range(Units.byte_, 1024, 4096);
		row.tags.add("a");
		row.tags.add("b");
		return row;
	}

	private int col(String field) {
		for (int c = 0; c < table.getColumnCount(); c++) {
			// Matches on the "$Row." suffix because column names carry the nested class's binary
			// name.
			if (table.getColumnName(c).endsWith("$Row." + field))
				return c;
		}
		throw new AssertionError(field);
	}

	private JLabel cell(int row, String field) {
		int c = col(field);
		return (JLabel) table.prepareRenderer(table.getCellRenderer(row, c), row, c);
	}

	private String text(int row, String field) {
		return cell(row, field).getText();
	}

	/** Edits the field of row 0 in its inline editor. */
	private void edit(String field, Consumer<Object> change) {
		// Starts the edit directly, without mouse events. A combo editor may already have ended
		// the edit on selection, hence the isEditing check before stopping.
		table.editCellAt(0, col(field));
		change.accept(table.getEditorComponent());
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/** Opens the field's ExternalEditor, lets the edit change the DetailTable, then presses OK. */
	private void editExternally(int row, String field, Consumer<DetailTable> edit) throws Exception {
		CompletableFuture<Void> answer = answerDialog(dialog -> {
			DetailTable detail = find(dialog, DetailTable.class, t -> true);
			Rectangle root = detail.getCellRect(0, 0, true);
			// Double-clicks the middle of the root row so its child rows exist; the edit then
			// addresses rows by index.
			click(detail, root.x + root.width / 2, root.y + root.height / 2, 2, MouseEvent.BUTTON1, 0);
			edit.accept(detail);
			find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		// Starting the edit opens the modal dialog, so this EDT call does not return until the
		// answer has pressed OK. answer.get rethrows any failure from inside the answer.
		edt(() -> table.editCellAt(row, col(field)));
		answer.get();
	}

	@Test
	void showsTypedRowsThroughTheirRenderers() throws Exception {
		edt(() -> {
			Row a = full("a", 1), b = new Row(null, 2), c = full("c", 3), d = full("d", 4);
			table.setRows(List.of(a, b));
			table.addRow(c);
			// [a, b] plus c is [a, b, c], and swapping 0 and 2 gives [c, b, a]. Updating index 1
			// gives [c, d, a], and adding b then removing c leaves [d, a, b].
			table.swapRows(0, 2);
			table.updateRow(1, d);
			table.addRow(b);
			table.removeRow(c);
			assertEquals(List.of(d, a, b), table.getAllRows());
			// Removing index 0 drops d, leaving [a, b].
			table.removeRow(0);
			assertEquals(List.of(a, b), table.getFilteredRows());
			assertEquals(b, table.getRow(1));
			assertEquals(1, table.getRowIndex(b));
			table.setRowSelectionInterval(1, 1);
			assertEquals(List.of(b), table.getSelectedValues());

			// Numbers are drawn with the default locale's grouping, so the expected strings are
			// built the same way.
			NumberFormat number = NumberFormat.getInstance();
			assertEquals("a", text(0, "name"));
			assertEquals("1", text(0, "count"));
			assertEquals("7", text(0, "boxed"));
			assertEquals(number.format(2048), text(0, "bytes"));
			assertEquals(number.format(1234.5), text(0, "ratio"));
			// size is a Value of 2048 bytes, shown as its amount in its own unit.
			assertEquals(number.format(2048), text(0, "size"));
			assertEquals("[1024.0, 4096.0]", text(0, "limits"));
			assertEquals("large", text(0, "kind"));
			assertEquals("true", text(0, "active"));
			assertEquals("2024/03/05 06:07:08", text(0, "when"));
			assertEquals("inner in", text(0, "inner"));
			assertEquals("[a, b]", text(0, "tags"));
			// The fields row b leaves null are each drawn red.
			for (String field : List.of("name", "boxed", "bytes", "kind", "when", "size"))
				assertEquals(Color.RED, cell(1, field).getForeground(), field);

			// setValueAt marks each changed cell dirty, so it is drawn in DIRTY.
			table.setValueAt("z", 0, col("name"));
			table.setValueAt(Kind.small, 0, col("kind"));
			table.setValueAt(new Value(1, Units.byte_), 0, col("size"));
			for (String field : List.of("name", "kind", "size"))
				assertEquals(DIRTY, cell(0, field).getForeground(), field);
		});
	}

	@Test
	void viewSettingsChangeWhatCellsShow() throws Exception {
		edt(() -> {
			table.setRows(List.of(full("a", 1)));
			// A column can be named either by its short field name or by its full column name, as
			// this call and the next show.
			table.setViewUnit("size", Units.kilobyte);
			table.setViewUnit(table.getColumnName(col("limits")), Units.kilobyte);
			table.setViewDateTimeFormatter("when", DateTimeFormatter.ofPattern("dd.MM.yyyy"));
			// 2048 bytes in kilobytes is 2, and the 1024 to 4096 byte range becomes 1 to 4.
			assertEquals("2", text(0, "size"));
			assertEquals("[1.0, 4.0]", text(0, "limits"));
			assertEquals("05.03.2024", text(0, "when"));
			assertNotEquals(Color.RED, cell(0, "size").getForeground());
			// A view range of 0 to 1024 bytes puts the 2048-byte value outside it, so the cell
			// turns red.
			table.setViewRange(table.getColumnName(col("size")), new Range(Units.byte_, 0, 1024));
			assertEquals(Color.RED, cell(0, "size").getForeground());
		});
	}

	@Test
	void customRendererAndEditorServeTheirColumn() throws Exception {
		edt(() -> {
			Row row = full("a", 1);
			table.setRows(List.of(row));
			table.setIsEditable((r, c) -> true);
			table.registerRenderer("kind", Kind.class, new OptionRenderer<Kind>(k -> k.name().toUpperCase()));
			// The editor shows each Kind as its upper-case name and maps the chosen text back with
			// valueOf on the lower-cased string.
			table.registerEditor(Kind.class, new OptionEditor<>(List.of(Kind.values()), (Kind k) -> k.name().toUpperCase(),
					s -> Kind.valueOf(s.toLowerCase())));
			assertEquals("LARGE", text(0, "kind"));

			// Mend: the combo was handed the model value, so it kept its first option.
			table.editCellAt(0, col("kind"));
			assertEquals("LARGE", ((JComboBox<?>) table.getEditorComponent()).getSelectedItem());
			table.getCellEditor().stopCellEditing();
			// Stopping without a change keeps large.
			assertEquals(Kind.large, row.kind);
			table.editCellAt(0, col("kind"));
			((JComboBox<?>) table.getEditorComponent()).setSelectedItem("SMALL");
			// Selecting SMALL writes to the row at once, without stopping the edit.
			assertEquals(Kind.small, row.kind);
			assertEquals("SMALL", text(0, "kind"));
			assertEquals(DIRTY, cell(0, "kind").getForeground());
		});
	}

	@Test
	void editorsWriteIntoTheRowAndMarkTheCellDirty() throws Exception {
		Row row = full("a", 1);
		Inner inner = row.inner;
		edt(() -> {
			table.setRows(List.of(row));
			table.setIsEditable((r, c) -> true);
			table.setViewUnit("size", Units.kilobyte);
			// Each edit writes the row's field. For size, the text 3 is read in the column's
			// kilobyte view unit, giving 3.0 kilobytes.
			edit("count", field -> ((JTextField) field).setText("42"));
			edit("kind", combo -> ((JComboBox<?>) combo).setSelectedItem(Kind.small));
			edit("active", combo -> ((JComboBox<?>) combo).setSelectedItem(Boolean.FALSE));
			edit("size", field -> ((JTextField) field).setText("3"));
			edit("name", field -> ((JTextField) field).setText("b"));
		});
		// Row 1 of the dialog is inner's label. The row ends up holding a different Inner with
		// "out", while the old object still has "in".
		editExternally(0, "inner", detail -> detail.setValueAt("out", 1, 1));
		// Row 0 of the dialog is the date value itself.
		editExternally(0, "when", detail -> detail.setValueAt(LocalDateTime.of(2025, 1, 2, 3, 4, 5), 0, 1));
		edt(() -> {
			assertEquals(42, row.count);
			assertEquals(Kind.small, row.kind);
			assertEquals(false, row.active);
			assertEquals(new Value(3.0, Units.kilobyte), row.size);
			assertEquals("b", row.name);
			assertEquals("out", row.inner.label);
			assertEquals("in", inner.label);
			assertEquals(LocalDateTime.of(2025, 1, 2, 3, 4, 5), row.when);
			for (String field : List.of("count", "kind", "active", "size", "name", "when"))
				assertEquals(DIRTY, cell(0, field).getForeground(), field);
			assertTrue(table.getModel().isCellDirty(0, col("inner")));
		});
	}

	/** Mend: dirty cells were told apart by hash code alone, and cell (1, 0) hashes like (0, 31). */
	@Test
	void anEditMarksOnlyItsOwnCellDirtyInAWideTable() throws Exception {
		edt(() -> {
			ListTable<Wide> wide = new ListTable<>(Wide.class);
			wide.setRows(List.of(new Wide(), new Wide()));
			wide.setValueAt("x", 1, 0);
			assertTrue(wide.getModel().isCellDirty(1, 0));
			assertFalse(wide.getModel().isCellDirty(0, 31));
		});
	}

	@Test
	void externalEditorEditsTheElementsOfAListField() throws Exception {
		Row row = full("a", 1);
		List<String> tags = row.tags;
		edt(() -> {
			table.setRows(List.of(row));
			table.setIsEditable((r, c) -> true);
		});
		// Dialog row 2 is the list's second element under the opened root, so [a, b] becomes [a,
		// z]. The field then holds a different list object from the one it had.
		editExternally(0, "tags", detail -> detail.setValueAt("z", 2, 1));
		assertEquals(List.of("a", "z"), row.tags);
		assertNotSame(tags, row.tags);
	}
}
