/*
 * Checks a radio button group that reports selections and deselections through two hooks, keeps
 * one button selected unless setSelectAtLeastOne(false) is set, and passes setEnabled on to all of
 * its buttons.
 */
package com.dalvolin.ui.components.radiobutton;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class DalvolinRadioButtonGroupTest {

	@Test
	void clicksKeepOneSelectedAndEnablingReachesAll() throws Exception {
		edt(() -> {
			JRadioButton a = new JRadioButton("a");
			JRadioButton b = new JRadioButton("b");
			JRadioButton c = new JRadioButton("c");
			DalvolinRadioButtonGroup group = new DalvolinRadioButtonGroup();
			group.add(a, b, c);
			List<String> events = new ArrayList<>();
			group.onSelected.call((g, button) -> events.add("+" + button.getText()));
			group.onSelectionRemoved.call((g, button) -> events.add("-" + button.getText()));

			a.doClick();
			b.doClick();
			// Clicking b after a reports a's deselection before b's selection.
			assertEquals(List.of("+a", "-a", "+b"), events);
			assertFalse(a.isSelected());
			b.doClick();
			// While at least one button must stay selected, clicking the selected b again leaves
			// it selected; with that rule off, the same click clears b and reports "-b".
			assertTrue(b.isSelected());
			group.setSelectAtLeastOne(false);
			b.doClick();
			assertFalse(b.isSelected());
			assertEquals(List.of("+a", "-a", "+b", "-b"), events);

			group.setEnabled(false);
			assertTrue(Stream.of(a, b, c).noneMatch(JRadioButton::isEnabled));
			group.setEnabled(true);
			assertTrue(Stream.of(a, b, c).allMatch(JRadioButton::isEnabled));
		});
	}
}
