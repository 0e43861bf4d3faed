/*
 * Puts twelve chips into a ChipBoxContainer inside a 300 by 250 frame. The chips must wrap onto
 * more than one row within the viewport's width, with no horizontal scroll bar showing. Clicking
 * the fifth chip's button must send exactly one ActionEvent whose source is that chip, and the
 * chip still holds its envelope.
 */
package com.dalvolin.ui.components.chipbox;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvolin.ui.components.Envelope;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class ChipBoxContainerTest {

	@Test
	void chipsWrapIntoRowsAndCloseReportsTheChip() throws Exception {
		edt(() -> {
			JFrame frame = new JFrame();
			ChipBoxContainer container = new ChipBoxContainer();
			frame.add(container);
			frame.setSize(300, 250);
			frame.setVisible(true);
			List<ActionEvent> closed = new ArrayList<>();
			for (int i = 0; i < 12; i++) {
				container.addChipBox("chip " + i, new Envelope(String.class, "tag", "value " + i), closed::add);
			}

			List<ChipBox> chips = findAll(container, ChipBox.class, c -> true);
			int width = container.getViewport().getWidth();
			assertEquals(12, chips.size());
			assertTrue(chips.get(11).getY() > chips.get(0).getY(), "one row only");
			assertTrue(chips.stream().allMatch(c -> c.getX() + c.getWidth() <= width));
			assertTrue(container.getViewport().getView().getWidth() <= width);
			assertFalse(container.getHorizontalScrollBar().isShowing());

			// Takes the first JButton inside the fifth chip (index 4). doClick fires its listeners
			// synchronously on the EDT, so closed is filled before the next line.
			find(chips.get(4), JButton.class, b -> true).doClick();
			assertEquals(1, closed.size());
			assertSame(chips.get(4), closed.get(0).getSource());
			assertEquals("value 4", chips.get(4).getEnvelope().getValue());
			frame.dispose();
		});
	}
}
