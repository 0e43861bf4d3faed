/*
 * Checks that an editable FilterableCombobox of the seven weekdays, once shown, puts the selected
 * enum's text into its text-field editor and keeps the enum itself as the selection.
 */
package com.dalvolin.ui.components.combobox;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.DayOfWeek;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class FilterableComboboxTest {

	@Test
	void editorShowsTheSelectedItem() throws Exception {
		edt(() -> {
			FilterableCombobox<DayOfWeek> combo = new FilterableCombobox<>();
			for (DayOfWeek day : DayOfWeek.values()) {
				combo.addItem(day);
			}
			combo.setEditable(true);
			JFrame frame = new JFrame();
			frame.add(combo);
			frame.pack();
			frame.setVisible(true);
			combo.setSelectedItem(DayOfWeek.FRIDAY);
			// The editor shows DayOfWeek's toString value, here "FRIDAY", not a localized day
			// name.
			assertEquals("FRIDAY", ((JTextField) combo.getEditor().getEditorComponent()).getText());
			assertEquals(DayOfWeek.FRIDAY, combo.getSelectedItem());
			frame.dispose();
		});
	}
}
