/*
 * Drives DalvolinDateTimePicker both embedded and through its modal dialogs. The embedded test
 * checks that a new picker shows the current second and that the day renderer pads to two digits.
 * It also checks that changing month or year refills the day list and clamps the chosen day to the
 * new month length. The dialog tests call answerDialog before the blocking pick call, so a
 * background thread can find the dialog, change a combo and press OK or Cancel while the EDT sits
 * in the modal loop.
 */
package com.dalvolin.ui.components.datetimepicker;

import static com.dalvolin.ui.SwingTestSupport.answerDialog;
import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.findAll;
import static com.dalvolin.ui.SwingTestSupport.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class DalvolinDateTimePickerTest {

	/** Day, month, year, hour, minute, second, in the order the picker adds them. */
	@SuppressWarnings("unchecked")
	private static List<JComboBox<Integer>> combos(Component root) {
		// findAll returns the raw JComboBox type. The double cast through List<?> only retypes the
		// list.
		return (List<JComboBox<Integer>>) (List<?>) findAll(root, JComboBox.class, c -> true);
	}

	private static void press(JDialog dialog, String text) {
		find(dialog, JButton.class, b -> text.equals(b.getText())).doClick();
	}

	@Test
	void embeddedPickerStartsAtNowAndFollowsMonthAndYear() throws Exception {
		// Truncated to whole seconds so it can serve as a lower bound for a time shown in
		// second-resolution combos.
		LocalDateTime before = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
		edt(() -> {
			DalvolinDateTimePicker picker = new DalvolinDateTimePicker();
			LocalDateTime now = picker.pickDateTime();
			assertFalse(now.isBefore(before) || now.isAfter(LocalDateTime.now()), now.toString());
			assertEquals(now.toLocalDate(), picker.pickDate());
			assertEquals(now.toLocalTime(), picker.pickTime());

			List<JComboBox<Integer>> combos = combos(picker);
			assertEquals(6, combos.size());
			Component cell = combos.get(0).getRenderer().getListCellRendererComponent(new JList<>(), 5, 0, false, false);
			assertEquals("05", ((JLabel) cell).getText());

			picker.arrangeDateTimeFields(LocalDateTime.of(2024, 1, 31, 7, 5, 9));
			assertEquals(LocalDateTime.of(2024, 1, 31, 7, 5, 9), picker.pickDateTime());
			// Starting from 31 January 2024, choosing February gives 29 days because 2024 is a
			// leap year, and day 31 is clamped to 29. Switching the year to 2023 then gives 28
			// days and day 28.
			combos.get(1).setSelectedItem(2);
			assertEquals(29, combos.get(0).getItemCount());
			assertEquals(LocalDateTime.of(2024, 2, 29, 7, 5, 9), picker.pickDateTime());
			combos.get(2).setSelectedItem(2023);
			assertEquals(28, combos.get(0).getItemCount());
			assertEquals(LocalDateTime.of(2023, 2, 28, 7, 5, 9), picker.pickDateTime());
		});
	}

	@Test
	void dialogsReturnTheChosenValueOnOkAndNullOnCancel() throws Exception {
		DalvolinDateTimePicker picker = get(DalvolinDateTimePicker::new);

		CompletableFuture<Void> answer = answerDialog(d -> {
			combos(d).get(0).setSelectedItem(15);
			press(d, "OK");
		});
		// The dialog opens on 29 February 2024. The answer sets day 15 and presses OK, so 15
		// February comes back.
		assertEquals(LocalDate.of(2024, 2, 15), get(() -> picker.pickDate(LocalDate.of(2024, 2, 29))));
		// join waits for the answer thread, so one dialog is fully handled before the next
		// answerDialog starts polling for a showing JDialog.
		answer.join();

		answer = answerDialog(d -> {
			combos(d).get(4).setSelectedItem(45);
			press(d, "OK");
		});
		assertEquals(LocalTime.of(8, 45, 10), get(() -> picker.pickTime(LocalTime.of(8, 30, 10))));
		answer.join();

		answer = answerDialog(d -> press(d, "Cancel"));
		assertNull(get(() -> picker.pickDateTime(LocalDateTime.of(2020, 5, 6, 7, 8, 9))));
		answer.join();
	}

	/** The year combo was never emptied and its selection was set on the first fill only. */
	@Test
	void everyArrangementRefillsAndSelectsTheYear() throws Exception {
		DalvolinDateTimePicker picker = get(DalvolinDateTimePicker::new);
		Object[] shown = new Object[2];
		CompletableFuture<Void> answer = answerDialog(d -> {
			JComboBox<Integer> year = combos(d).get(2);
			shown[0] = year.getItemCount();
			shown[1] = year.getSelectedItem();
			press(d, "OK");
		});
		assertEquals(LocalDateTime.of(2024, 3, 4, 5, 6, 7), get(() -> picker.pickDateTime(LocalDateTime.of(2024, 3, 4, 5, 6, 7))));
		answer.join();
		assertEquals(61, shown[0]);
		assertEquals(2024, shown[1]);

		edt(() -> {
			picker.arrangeDateTimeFields(LocalDateTime.of(2000, 1, 1, 0, 0, 0));
			JComboBox<Integer> year = combos(picker).get(2);
			assertTrue(year.getItemCount() == 61 && year.getItemAt(0) == 1970, year.getItemCount() + " years");
			assertEquals(2000, year.getSelectedItem());
		});
	}
}
