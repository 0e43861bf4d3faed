/*
 * Checks that an IP-address renderer registered on a list table's address column writes each row's
 * own address into its text field and paints an invalid address red, reading three rows in turn
 * through prepareRenderer.
 */
package com.dalvolin.ui.components.listtable.renderer;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.dalvolin.ui.components.listtable.ListTable;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class IpRendererTest {

	/**
	 * Row type for the table; the test reads its single field as column 0, the column the renderer
	 * is registered on by the name "address".
	 */
	public static class Host {
		String address;

		Host(String address) {
			this.address = address;
		}
	}

	/** Mend: only null cells set the text, so every address showed the previous cell's text. */
	@Test
	void tableShowsEachAddressAndMarksBadOnes() throws Exception {
		edt(() -> {
			ListTable<Host> table = new ListTable<>(Host.class);
			table.registerRenderer("address", String.class, new IpRenderer(table, true));
			// Three rows in turn: a well-formed address, one with a 300 octet (past the 255
			// limit), and a null address.
			table.setRows(Arrays.asList(new Host("10.0.0.1"), new Host("10.0.0.300"), new Host(null)));
			JTextField cell = (JTextField) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
			assertEquals("10.0.0.1", cell.getText());
			assertNotEquals(Color.RED, cell.getForeground());
			cell = (JTextField) table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
			assertEquals("10.0.0.300", cell.getText());
			assertEquals(Color.RED, cell.getForeground());
			// A null address is expected to render as the text "null", not as an empty cell or the
			// previous row's text.
			cell = (JTextField) table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0);
			assertEquals("null", cell.getText());
		});
	}
}
