/*
 * Builds a date-time picker on the event dispatch thread and collects the text of every JLabel
 * nested in it. It expects six labels, none starting with '!', which the last assertion shows is
 * the marker Messages puts around a key it cannot find. It also checks that the icon store yields
 * the filter icon.
 */
package com.dalvolin.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.dalvolin.ui.components.datetimepicker.DalvolinDateTimePicker;
import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ResourcesTest {

	@Test
	void pickerLabelsComeFromTheBundleAndIconsLoad() throws Exception {
		List<String> texts = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			DalvolinDateTimePicker picker = new DalvolinDateTimePicker();
			collectLabels(picker, texts);
			assertNotNull(IconStore.getStore().getIcon(IconDefaults.filter, new JLabel()));
		});
		assertEquals(6, texts.size());
		assertFalse(texts.stream().anyMatch(t -> t.startsWith("!")), texts.toString());
		assertEquals("!no.such.key!", Messages.getString("no.such.key"));
	}

	/**
	 * Walks the tree depth first. A JLabel is taken as a leaf, so components inside a label are
	 * not searched.
	 */
	private static void collectLabels(Container container, List<String> texts) {
		for (Component child : container.getComponents()) {
			if (child instanceof JLabel) {
				texts.add(((JLabel) child).getText());
			} else if (child instanceof Container) {
				collectLabels((Container) child, texts);
			}
		}
	}
}
