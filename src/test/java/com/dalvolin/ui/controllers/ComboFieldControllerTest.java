/*
 * Checks that the combo controller fills its combo from the enum constants that pass a filter and
 * draws them through a key-to-text function. A user selection marks it dirty and runs the send
 * action, while replacing the options does not send, and busy disables the combo. Every window is
 * disposed after each test.
 */
package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.controllers.TextFieldControllerTest.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ComboFieldControllerTest {

	@AfterEach
	void closeFrames() throws Exception {
		edt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	enum Level { low, mid, high }

	@Test
	void comboOffersFilteredEnumOptionsAndSendsOnChange() throws Exception {
		edt(() -> {
			JLabel label = new JLabel("Level:");
			JComboBox<Level> combo = new JComboBox<>();
			frame(label, combo);
			List<Level> sent = new ArrayList<>();
			// The filter drops high, leaving two items; the text function gets a dotted key and
			// keeps the part after the last dot, so mid is shown as "Level mid".
			ComboFieldController<Level> level = new ComboFieldController<>("level", label, combo, Level.class,
					k -> "Level " + k.substring(k.lastIndexOf('.') + 1), l -> l != Level.high, true);
			level.setSendAction(() -> sent.add(level.getValue()));
			assertEquals(2, combo.getItemCount());
			assertNull(level.getValue());
			// setValue sets the baseline, so the controller is clean; the later user selection of
			// mid differs from it, marking it dirty and sending once.
			level.setValue(Level.low);
			assertFalse(level.isDirty());
			JLabel shown = (JLabel) combo.getRenderer().getListCellRendererComponent(new JList<>(), Level.mid, 1, false, false);
			assertEquals("Level mid", shown.getText());

			combo.setSelectedItem(Level.mid);
			assertTrue(level.isDirty());
			assertEquals(List.of(Level.mid), sent);

			// With high as the only option it becomes the value, yet no send action runs, so sent
			// still holds one entry.
			level.setOptions(List.of(Level.high));
			assertEquals(Level.high, level.getValue());
			assertEquals(1, sent.size());
			level.setBusy(true);
			assertFalse(combo.isEnabled());
		});
	}
}
