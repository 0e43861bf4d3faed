/*
 * Lets a user choose a date, a time or both through six integer combo boxes. The choice is made
 * either in an embedded view that is read back on demand, or in a dialog built for a single call.
 * Every view is filled by arrangeDateTimeFields, and a month or year change runs onChangeDate,
 * which refills that same view so the day list matches the month's length. A refill changes combo
 * contents and selections, which fire item events, so the shared isArrangingView flag is raised
 * while it runs and onChangeDate ignores events until it is lowered. The dialog methods hide the
 * unused row, read the result from the dialog's own component, and return null unless ok is
 * chosen.
 */
package com.dalvolin.ui.components.datetimepicker;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.controllers.CustomDialog;
import com.dalvolin.ui.controllers.condition.BooleanState;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Each instance has one guard, covering its embedded view and each dialog's component
 * alike.
 */
@SuppressWarnings("serial")
public class DalvolinDateTimePicker extends JComponent {

	/**
	 * Raised by arrangeDateTimeFields while it refills the combos. Without it, the selections set
	 * during a refill would fire the month or year listener, and onChangeDate would refill again
	 * without end.
	 */
	private BooleanState isArrangingView = new BooleanState(false);

	/**
	 * Embedded view added to this component; the no-argument pickDate, pickTime and pickDateTime
	 * read their values from it.
	 */
	private DalvolinDateTimePickerComponent view;

	/**
	 * Fills the embedded view with the current date and time before any listener is attached.
	 */
	public DalvolinDateTimePicker() {
		view = new DalvolinDateTimePickerComponent();

		setLayout(new BorderLayout());
		add(view);

		arrangeDateTimeFields(LocalDateTime.now(), view);
		addListeners(view);
	}

	/**
	 * Reads the embedded view's combos directly; each holds Integer items that are unboxed into
	 * LocalDate.of.
	 */
	public LocalDate pickDate() {
		return LocalDate.of((Integer) view.getCmbYear().getSelectedItem(),
				(Integer) view.getCmbMonth().getSelectedItem(), (Integer) view.getCmbDay().getSelectedItem());
	}

	private LocalDate pickDate(final DalvolinDateTimePickerComponent component) {
		return LocalDate.of((Integer) component.getCmbYear().getSelectedItem(),
				(Integer) component.getCmbMonth().getSelectedItem(),
				(Integer) component.getCmbDay().getSelectedItem());
	}

	/**
	 * The current time only fills the hidden time combos; the returned LocalDate carries no time.
	 */
	public LocalDate pickDate(final LocalDate startDate) {
		return pickDate(LocalDateTime.of(startDate, LocalTime.now()), null, null);
	}

	/**
	 * A Window argument is used as the dialog owner as is, while a Component argument contributes
	 * its window ancestor.
	 */
	public LocalDate pickDate(final LocalDate startDate, final Window window) {
		return pickDate(LocalDateTime.of(startDate, LocalTime.now()), null, window);
	}

	public LocalDate pickDate(final LocalDate startDate, final Component component) {
		return pickDate(LocalDateTime.of(startDate, LocalTime.now()), component, null);
	}

	/**
	 * Today's date only fills the hidden date combos, so only the time is returned.
	 */
	public LocalTime pickTime(final LocalTime startTime) {
		return pickTime(LocalDateTime.of(LocalDate.now(), startTime), null, null);
	}

	public LocalTime pickTime(final LocalTime startTime, final Window window) {
		return pickTime(LocalDateTime.of(LocalDate.now(), startTime), null, window);
	}

	public LocalTime pickTime(final LocalTime startTime, final Component component) {
		return pickTime(LocalDateTime.of(LocalDate.now(), startTime), component, null);
	}

	public LocalDateTime pickDateTime(final LocalDateTime startDate) {
		return pickDateTime(startDate, null, null);
	}

	public LocalDateTime pickDateTime(final LocalDateTime startDate, final Window window) {
		return pickDateTime(startDate, null, window);
	}

	public LocalDateTime pickDateTime(final LocalDateTime startDate, final Component owner) {
		return pickDateTime(startDate, owner, null);
	}

	/**
	 * Builds a fresh component with its own listeners for each call, hides the time row, and
	 * returns null for any dialog result other than ok, such as cancel.
	 */
	private LocalDate pickDate(final LocalDateTime startDate, final Component component, final Window window) {
		LocalDate date = null;
		final DalvolinDateTimePickerComponent pickerComponent = new DalvolinDateTimePickerComponent();
		addListeners(pickerComponent);

		// The hidden time combos are still filled by the arrangement below, because it sets every
		// combo.
		pickerComponent.getLblSecond().setVisible(false);
		pickerComponent.getCmbSecond().setVisible(false);
		pickerComponent.getLblMinute().setVisible(false);
		pickerComponent.getCmbMinute().setVisible(false);
		pickerComponent.getLblHour().setVisible(false);
		pickerComponent.getCmbHour().setVisible(false);
		arrangeDateTimeFields(startDate, pickerComponent);

		// A new component with no parent has no window ancestor, so this stays null unless an
		// argument supplies an owner. An explicit window takes precedence over the component's
		// window.
		Window owner = SwingUtilities.getWindowAncestor(pickerComponent);

		if (window != null) {
			owner = window;
		} else if (component != null) {
			owner = SwingUtilities.getWindowAncestor(component);
		}

		// The callback makes the hidden time row visible again and returns true.
		if (CustomDialog.showDialog(owner, pickerComponent, Messages.getString("datePicker"), new Dimension(450, 150),
				null, dialog -> {
					pickerComponent.getLblSecond().setVisible(true);
					pickerComponent.getCmbSecond().setVisible(true);
					pickerComponent.getLblMinute().setVisible(true);
					pickerComponent.getCmbMinute().setVisible(true);
					pickerComponent.getLblHour().setVisible(true);
					pickerComponent.getCmbHour().setVisible(true);
					return true;
				}, new Enum[] { CustomDialog.DefaultOptions.ok, CustomDialog.DefaultOptions.cancel }) == CustomDialog.DefaultOptions.ok) {
			// The result is read from the dialog's component, not from the embedded view.
			date = pickDate(pickerComponent);
		}

		return date;
	}

	public LocalTime pickTime() {
		return LocalTime.of((Integer) view.getCmbHour().getSelectedItem(),
				(Integer) view.getCmbMinute().getSelectedItem(), (Integer) view.getCmbSecond().getSelectedItem());
	}

	private LocalTime pickTime(final DalvolinDateTimePickerComponent component) {
		return LocalTime.of((Integer) component.getCmbHour().getSelectedItem(),
				(Integer) component.getCmbMinute().getSelectedItem(),
				(Integer) component.getCmbSecond().getSelectedItem());
	}

	/**
	 * Mirrors the date dialog but hides the date row, and returns null unless ok is chosen.
	 */
	private LocalTime pickTime(final LocalDateTime startDate, final Component component, final Window window) {
		LocalTime time = null;
		final DalvolinDateTimePickerComponent pickerComponent = new DalvolinDateTimePickerComponent();
		addListeners(pickerComponent);

		pickerComponent.getLblDay().setVisible(false);
		pickerComponent.getCmbDay().setVisible(false);
		pickerComponent.getLblMonth().setVisible(false);
		pickerComponent.getCmbMonth().setVisible(false);
		pickerComponent.getLblYear().setVisible(false);
		pickerComponent.getCmbYear().setVisible(false);
		arrangeDateTimeFields(startDate, pickerComponent);

		// The owner is chosen by the same rule as in the date dialog.
		Window owner = SwingUtilities.getWindowAncestor(pickerComponent);

		if (window != null) {
			owner = window;
		} else if (component != null) {
			owner = SwingUtilities.getWindowAncestor(component);
		}

		if (CustomDialog.showDialog(owner, pickerComponent, Messages.getString("timePicker"), new Dimension(450, 150),
				null, dialog -> {
					pickerComponent.getLblDay().setVisible(true);
					pickerComponent.getCmbDay().setVisible(true);
					pickerComponent.getLblMonth().setVisible(true);
					pickerComponent.getCmbMonth().setVisible(true);
					pickerComponent.getLblYear().setVisible(true);
					pickerComponent.getCmbYear().setVisible(true);
					return true;
				}, new Enum[] { CustomDialog.DefaultOptions.ok, CustomDialog.DefaultOptions.cancel }) == CustomDialog.DefaultOptions.ok) {
			time = pickTime(pickerComponent);
		}

		return time;
	}

	public LocalDateTime pickDateTime() {
		return LocalDateTime.of((Integer) view.getCmbYear().getSelectedItem(),
				(Integer) view.getCmbMonth().getSelectedItem(), (Integer) view.getCmbDay().getSelectedItem(),
				(Integer) view.getCmbHour().getSelectedItem(), (Integer) view.getCmbMinute().getSelectedItem(),
				(Integer) view.getCmbSecond().getSelectedItem());
	}

	private LocalDateTime pickDateTime(final DalvolinDateTimePickerComponent component) {
		return LocalDateTime.of((Integer) component.getCmbYear().getSelectedItem(),
				(Integer) component.getCmbMonth().getSelectedItem(), (Integer) component.getCmbDay().getSelectedItem(),
				(Integer) component.getCmbHour().getSelectedItem(),
				(Integer) component.getCmbMinute().getSelectedItem(),
				(Integer) component.getCmbSecond().getSelectedItem());
	}

	/**
	 * Both rows stay visible, so no callback is passed, and the options go as varargs rather than
	 * as an array.
	 */
	private LocalDateTime pickDateTime(final LocalDateTime startDate, final Component component, final Window window) {
		LocalDateTime localDateTime = null;
		final DalvolinDateTimePickerComponent pickerComponent = new DalvolinDateTimePickerComponent();
		addListeners(pickerComponent);

		arrangeDateTimeFields(startDate, pickerComponent);

		Window owner = SwingUtilities.getWindowAncestor(pickerComponent);

		if (window != null) {
			owner = window;
		} else if (component != null) {
			owner = SwingUtilities.getWindowAncestor(component);
		}

		if (CustomDialog.showDialog(owner, pickerComponent, Messages.getString("dateTimePicker"),
				new Dimension(450, 150), null, null, CustomDialog.DefaultOptions.ok,
				CustomDialog.DefaultOptions.cancel) == CustomDialog.DefaultOptions.ok) {
			localDateTime = pickDateTime(pickerComponent);
		}

		return localDateTime;
	}

	/**
	 * Runs on every item event of the month or year combo. A selection change fires both a
	 * deselect and a select event, and each of those events triggers a refill.
	 */
	private void onChangeDate(final DalvolinDateTimePickerComponent component) {
		if (isArrangingView.isFalse()) {
			// removeAllItems leaves a combo with no selection, so this null check keeps the
			// unboxing below from failing on an empty date combo.
			if (component.getCmbDay().getSelectedItem() != null && component.getCmbMonth().getSelectedItem() != null
					&& component.getCmbYear().getSelectedItem() != null) {
				final int day = (Integer) component.getCmbDay().getSelectedItem();
				final int month = (Integer) component.getCmbMonth().getSelectedItem();
				final int year = (Integer) component.getCmbYear().getSelectedItem();
				final int hour = (Integer) component.getCmbHour().getSelectedItem();
				final int minute = (Integer) component.getCmbMinute().getSelectedItem();
				final int second = (Integer) component.getCmbSecond().getSelectedItem();

				// A valid date is still refilled, so the day list takes the new month's length and
				// the year list re-centres on the chosen year. For example, choosing 2010 from a
				// 1995 to 2055 list yields 1980 to 2040, with 2010 at index 30.
				if (isValidDate(day, month, year)) {
					arrangeDateTimeFields(day, month, year, hour, minute, second, component);
				} else {
					// The selected day does not exist in the new month, so fall back to its last day
					arrangeDateTimeFields(YearMonth.of(year, month).lengthOfMonth(), month, year, hour, minute, second,
							component);

					// After the refill the day list holds exactly lengthOfMonth items. An earlier
					// day above that count, such as 31 when February 2023 has 28, therefore
					// selects the last item, index 27.
					if (day > component.getCmbDay().getItemCount()) {
						component.getCmbDay().setSelectedIndex(component.getCmbDay().getItemCount() - 1);
					}
				}
			}
		}
	}

	/**
	 * Resets the embedded view to the current date and time.
	 */
	public void arrangeDateTimeFields() {
		arrangeDateTimeFields(LocalDateTime.now(), view);
	}

	public void arrangeDateTimeFields(final LocalDateTime localDateTime) {
		arrangeDateTimeFields(localDateTime, view);
	}

	/**
	 * Splits the value into its fields; any nanoseconds are dropped.
	 */
	private void arrangeDateTimeFields(final LocalDateTime dateTime, final DalvolinDateTimePickerComponent component) {
		arrangeDateTimeFields(dateTime.getDayOfMonth(), dateTime.getMonthValue(), dateTime.getYear(), dateTime.getHour(),
				dateTime.getMinute(), dateTime.getSecond(), component);
	}

	/**
	 * Requires a month of 1 to 12, a day within that month, an hour of 0 to 23, and a minute and
	 * second of 0 to 59. YearMonth.of rejects a bad month before the guard is raised, and
	 * setSelectedIndex rejects an index beyond its list.
	 */
	private void arrangeDateTimeFields(final int day, final int month, final int year, final int hour,
			final int minute, final int second, final DalvolinDateTimePickerComponent component) {
		final YearMonth yearMonth = YearMonth.of(year, month);
		final int numOfDays = yearMonth.lengthOfMonth();
		// The guard is raised before any removeAllItems, because clearing and adding items already
		// fire item events on the month and year combos.
		isArrangingView.setValue(true);

		component.getCmbDay().removeAllItems();
		for (int i = 1; i <= numOfDays; i++) {
			component.getCmbDay().addItem(i);
		}

		component.getCmbMonth().removeAllItems();
		for (int i = 1; i <= 12; i++) {
			component.getCmbMonth().addItem(i);
		}

		component.getCmbHour().removeAllItems();
		for (int i = 0; i < 24; i++) {
			component.getCmbHour().addItem(i);
		}

		component.getCmbSecond().removeAllItems();
		component.getCmbMinute().removeAllItems();
		for (int i = 0; i < 60; i++) {
			component.getCmbSecond().addItem(i);
			component.getCmbMinute().addItem(i);
		}

		component.getCmbYear().removeAllItems();
		// Lists 61 years centred on the given one; for example, 2024 gives 1994 through 2054, so
		// index 30 is always the given year.
		for (int i = year - 30; i <= year + 30; i++) {
			component.getCmbYear().addItem(i);
		}

		component.getCmbYear().setSelectedIndex(30);
		
		// The month and day lists start at 1, hence the minus one. The hour, minute and second
		// lists start at 0, so each value is its own index.
		component.getCmbMonth().setSelectedIndex(month - 1);
		component.getCmbDay().setSelectedIndex(day - 1);
		component.getCmbHour().setSelectedIndex(hour);
		component.getCmbMinute().setSelectedIndex(minute);
		component.getCmbSecond().setSelectedIndex(second);
		// Lowered only after every selection is set, so the listeners resume on a fully consistent
		// view.
		isArrangingView.setValue(false);
	}

	/**
	 * Only month and year changes can alter the number of days, so only those two combos get a
	 * listener.
	 */
	private void addListeners(final DalvolinDateTimePickerComponent component) {
		component.getCmbMonth().addItemListener(e -> {
			onChangeDate(component);
		});

		component.getCmbYear().addItemListener(e -> {
			onChangeDate(component);
		});
	}

	/**
	 * LocalDate.of throws DateTimeException for a day the month lacks, such as 30 February, and
	 * that becomes false here.
	 */
	private boolean isValidDate(final int day, final int month, final int year) {
		try {
			LocalDate.of(year, month, day);
			return true;
		} catch (DateTimeException exception) {
			return false;
		}
	}
}
