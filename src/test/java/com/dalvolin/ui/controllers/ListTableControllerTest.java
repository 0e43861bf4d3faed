package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvolin.ui.components.listtable.ListTable;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ListTableControllerTest {

	static class Item {
		String name;
		int count;

		Item(String name, int count) {
			this.name = name;
			this.count = count;
		}
	}

	@Test
	void bindsRowsMarksEditsDirtyAndDrawsWithTheFunction() throws Exception {
		edt(() -> {
			ListTable<Item> table = new ListTable<>(Item.class);
			table.setIsEditable((r, c) -> true);
			ListTableController<Item, Item> controller = new ListTableController<>("items", table);
			controller.registerRenderer(String.class, (t, value, selected, focus, row, column) -> "<" + value + ">");
			Item a = new Item("a", 1), b = new Item("b", 2);
			controller.setValue(List.of(a, b));
			assertEquals(2, table.getRowCount());
			assertFalse(controller.isDirty());
			JLabel label = (JLabel) table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
			assertEquals("<b>", label.getText());

			table.editCellAt(0, 1);
			((JTextField) table.getEditorComponent()).setText("5");
			table.getCellEditor().stopCellEditing();
			assertTrue(controller.isDirty());
			assertEquals(5, a.count);
			assertEquals(List.of(a, b), controller.getValue());
		});
	}
}
