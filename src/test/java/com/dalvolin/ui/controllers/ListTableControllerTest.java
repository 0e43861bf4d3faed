/*
 * Tests the list-table controller. It binds a list of row objects into a ListTable and marks
 * itself dirty on inline cell edits and on edits made in an external editor dialog. It draws cells
 * through a renderer function and converts between the stored values and the rows through
 * model-to-view and view-to-model functions. The external editor test builds its components and
 * makes its calls on the event thread, one step at a time, so the dialog opened by the edit can be
 * answered from answerDialog.
 */
package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.SwingTestSupport.answerDialog;
import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.get;
import static com.dalvolin.ui.controllers.TextFieldControllerTest.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvolin.ui.components.detailtable.DetailTable;
import com.dalvolin.ui.components.listtable.ListTable;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ListTableControllerTest {

	/**
	 * Judging by the assertions, name is shown in column 0 and count in column 1.
	 */
	static class Item {
		String name;
		int count;

		Item(String name, int count) {
			this.name = name;
			this.count = count;
		}
	}

	/**
	 * Row type with one field, edited at row 0, column 1 of the detail table in the external
	 * editor.
	 */
	static class Stamp {
		LocalDateTime when = LocalDateTime.of(2024, 3, 5, 6, 7, 8);
	}

	@Test
	void anEditInTheExternalEditorMarksTheControllerDirty() throws Exception {
		Stamp stamp = new Stamp();
		ListTable<Stamp> table = get(() -> new ListTable<>(Stamp.class));
		table.setIsEditable((r, c) -> true);
		ListTableController<Stamp, Stamp> controller = get(() -> new ListTableController<>("stamps", table));
		JFrame frame = get(() -> frame(table));
		edt(() -> controller.setValue(List.of(stamp)));
		// The answer is registered before the edit starts, so the dialog that editing cell (0, 0)
		// opens sets a new time in its detail table and is closed with OK.
		CompletableFuture<Void> answer = answerDialog(dialog -> {
			find(dialog, DetailTable.class, t -> true).setValueAt(LocalDateTime.of(2025, 1, 2, 3, 4, 5), 0, 1);
			find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		edt(() -> table.editCellAt(0, 0));
		// Waits for the dialog callback to finish before the results are checked.
		answer.get();
		edt(() -> {
			frame.dispose();
			assertEquals(LocalDateTime.of(2025, 1, 2, 3, 4, 5), stamp.when);
			assertTrue(controller.isDirty());
		});
	}

	@Test
	void bindsRowsMarksEditsDirtyAndDrawsWithTheFunction() throws Exception {
		edt(() -> {
			ListTable<Item> table = new ListTable<>(Item.class);
			table.setIsEditable((r, c) -> true);
			ListTableController<Item, Item> controller = new ListTableController<>("items", table);
			// The renderer is a function of table, value, selection, focus, row and column that
			// returns the text to draw; String cells get angle brackets, so b is drawn as "<b>".
			controller.registerRenderer(String.class, (t, value, selected, focus, row, column) -> "<" + value + ">");
			Item a = new Item("a", 1), b = new Item("b", 2);
			controller.setValue(List.of(a, b));
			assertEquals(2, table.getRowCount());
			assertFalse(controller.isDirty());
			JLabel label = (JLabel) table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
			assertEquals("<b>", label.getText());

			// The count of a is edited through the text editor; stopCellEditing commits "5" into
			// a.count, and getValue returns the same two objects.
			table.editCellAt(0, 1);
			((JTextField) table.getEditorComponent()).setText("5");
			table.getCellEditor().stopCellEditing();
			assertTrue(controller.isDirty());
			assertEquals(5, a.count);
			assertEquals(List.of(a, b), controller.getValue());
		});
	}

	@Test
	void aRowIsReadBackThroughTheViewToModelConverter() throws Exception {
		edt(() -> {
			ListTableController<Item, String> controller = new ListTableController<>("names", new ListTable<>(Item.class));
			// Names become Items whose count is the name's length, and items map back to their
			// names; getRow(1) passes through the latter, giving "alan".
			controller.setModelToView(names -> names.stream().map(n -> new Item(n, n.length())).collect(Collectors.toList()));
			controller.setViewToModel(items -> items.stream().map(i -> i.name).collect(Collectors.toList()));
			controller.setValue(List.of("ada", "alan"));
			String second = controller.getRow(1);
			assertEquals("alan", second);
			assertEquals(List.of("ada", "alan"), controller.getValue());
		});
	}
}
