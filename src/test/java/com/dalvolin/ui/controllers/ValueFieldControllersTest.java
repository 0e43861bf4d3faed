/*
 * Drives the value field controllers on real Swing components, placed in frames built by
 * TextFieldControllerTest.frame, and asserts what each one shows and reports. Numeric and range
 * text fields convert between a stored unit and a view unit, add that unit to their label and mark
 * input outside the range. Spinner controllers are stepped through their plus and minus buttons
 * with synthetic mouse presses. Slider and check box controllers report user edits as dirty. All
 * Swing work goes through edt or get, and every window is disposed after each test.
 */
package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.get;
import static com.dalvolin.ui.controllers.TextFieldControllerTest.frame;
import static com.dalvolin.ui.controllers.TextFieldControllerTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvolin.ui.controllers.spinner.IntegerSpinner;
import com.ekinokssoftware.tropic.zemin.meta.Units;
import com.ekinokssoftware.tropic.zemin.value.Range;
import com.ekinokssoftware.tropic.zemin.value.Value;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ValueFieldControllersTest {

	@AfterEach
	void closeFrames() throws Exception {
		// Disposes every open window, including those made by frame, so no frame from one test
		// stays open into the next.
		edt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	@Test
	void numberAndRangeFieldsShowUnitsInTheLocaleAndCheckTheirRange() throws Exception {
		Locale locale = Locale.getDefault();
		// The German locale makes the comma the decimal separator and the dot the grouping
		// separator; the typed "50,5" and the shown "2.001" depend on it. finally restores the old
		// default so other tests keep their locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			edt(() -> {
				JLabel sizeLabel = new JLabel("Size:"), limitsLabel = new JLabel("Limits:");
				JTextField size = new JTextField(10), limits = new JTextField(10);
				frame(sizeLabel, size, limitsLabel, limits);
				NumericFieldController sizes = new NumericFieldController("size", true, sizeLabel, size, Units.kilobyte);
				assertEquals("Size (KB):", sizeLabel.getText());
				// 2048 × 1000.5 bytes is 2,049,024 bytes, which is 2001 KB; with German grouping
				// that shows as "2.001".
				sizes.setValue(new Value(2048 * 1000.5, Units.byte_));
				assertEquals("2.001", size.getText());
				// 0 to 102,400 bytes is 0 to 100 KB in the view unit, hence "[0; 100]". The 2001
				// KB already shown lies outside that range, which turns the text red.
				sizes.setValueRange(new Range(Units.byte_, 0, 1024 * 100));
				assertEquals("[0; 100]", size.getToolTipText());
				assertEquals(Color.RED, size.getForeground());
				// The field is cleared first so the typed text replaces the old one; "50,5" KB
				// reads back as 50.5 × 1024 bytes.
				size.setText("");
				type(size, "50,5");
				assertEquals(new Value(50.5 * 1024, Units.byte_), sizes.doGetValue(Units.byte_));
				assertTrue(sizes.isValid());

				RangeFieldController ranges = new RangeFieldController("limits", true, limitsLabel, limits, Units.kilobyte);
				// 1024 to 4096 bytes shows as "1 - 4" in kilobytes.
				ranges.setValue(new Range(Units.byte_, 1024, 4096));
				assertEquals("1 - 4", limits.getText());
				ranges.setValueRange(new Range(Units.kilobyte, 0, 10));
				limits.setText("");
				// An upper limit of 20 KB exceeds the allowed 0 to 10, so the field is invalid.
				// The backspace then leaves "2 - 2", whose upper limit is 2 KB, or 2048 bytes.
				type(limits, "2 - 20");
				assertFalse(ranges.isValid());
				type(limits, "\b");
				assertEquals(2048.0, ranges.doGetValue(Units.byte_).getUpperLimit());
				assertTrue(ranges.isValid());
			});
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	void aRangeFieldWithoutAViewUnitShowsTheRangeItWasGiven() throws Exception {
		edt(() -> {
			JLabel label = new JLabel("Limits:");
			JTextField limits = new JTextField(10);
			frame(label, limits);
			// This constructor takes no view unit, and the range in Units.na is shown exactly as
			// given.
			new RangeFieldController("limits", label, limits).setValue(new Range(Units.na, 1, 5));
			assertEquals("1 - 5", limits.getText());
		});
	}

	@Test
	void aRangeFieldWithoutALabelShowsItsValueAgainInANewViewUnit() throws Exception {
		edt(() -> {
			JTextField limits = new JTextField(10);
			frame(limits);
			// The label may be null. The view unit starts as bytes; switching it to kilobytes
			// redraws 1024 to 4096 bytes as "1 - 4", while the stored value stays at 4096 bytes.
			RangeFieldController ranges = new RangeFieldController("limits", true, null, limits, Units.byte_);
			ranges.setValue(new Range(Units.byte_, 1024, 4096));
			ranges.setViewUnit(Units.kilobyte);
			assertEquals("1 - 4", limits.getText());
			assertEquals(4096.0, ranges.doGetValue(Units.byte_).getUpperLimit());
		});
	}

	@Test
	void spinnerStepsAndRepeatsWhileHeldWithinItsLimits() throws Exception {
		// Components are built and read on the event thread through get, while the wait loop below
		// runs on the test thread so the spinner's repeat can fire between polls.
		JLabel label = get(() -> new JLabel("Count:"));
		IntegerSpinner spinner = get(IntegerSpinner::new);
		edt(() -> frame(label, spinner));
		SpinnerFieldController count = get(() -> new SpinnerFieldController("count", label, spinner));
		JButton plus = find(spinner, JButton.class, b -> "+".equals(b.getText()));
		JButton minus = find(spinner, JButton.class, b -> "-".equals(b.getText()));
		edt(() -> {
			count.setValueRange(new Range(Units.na, 0, 20));
			count.setValue(new Value(4, Units.na));
			// A press followed at once by a release steps once, from 4 to 3, and marks the
			// controller dirty.
			press(minus, MouseEvent.MOUSE_PRESSED);
			press(minus, MouseEvent.MOUSE_RELEASED);
			assertEquals(3, spinner.getValue());
			assertTrue(count.isDirty());
			// The plus button is left pressed so the spinner keeps repeating; the release comes
			// only after the loop sees 20 or the ten seconds pass.
			press(plus, MouseEvent.MOUSE_PRESSED);
		});
		// Polls every 50 ms up to a ten-second deadline, so the test goes on as soon as the value
		// reaches 20 instead of sleeping a fixed time.
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (get(spinner::getValue) < 20 && System.nanoTime() < end) {
			Thread.sleep(50);
		}
		edt(() -> press(plus, MouseEvent.MOUSE_RELEASED));
		// Holding past the range's top of 20 is expected to stop at 20, and the controller's value
		// follows the spinner.
		assertEquals(20, get(spinner::getValue));
		assertEquals(new Value(20, Units.na), get(count::getValue));
	}

	@Test
	void spinnerKeepsAndChecksItsLimitsInTheViewUnit() throws Exception {
		IntegerSpinner spinner = get(IntegerSpinner::new);
		edt(() -> frame(spinner));
		JButton minus = find(spinner, JButton.class, b -> "-".equals(b.getText()));
		edt(() -> {
			SpinnerFieldController size = new SpinnerFieldController("size", null, spinner);
			// The limits are 1 to 10 KB given in bytes; once the view unit is kilobytes, 4096
			// bytes shows as 4.
			size.setValueRange(new Range(Units.byte_, 1024, 10 * 1024));
			size.setViewUnit(Units.kilobyte);
			size.setValue(new Value(4 * 1024, Units.byte_));
			assertEquals(4, spinner.getValue());
			assertTrue(size.isValid());
			press(minus, MouseEvent.MOUSE_PRESSED);
			press(minus, MouseEvent.MOUSE_RELEASED);
			// One step down is one view unit, so 3 KB reads back as 3072 bytes.
			assertEquals(3, spinner.getValue());
			assertEquals(new Value(3 * 1024.0, Units.byte_), size.doGetValue(Units.byte_));
		});
	}

	@Test
	void sliderAndCheckBoxShowAndMarkTheirValue() throws Exception {
		edt(() -> {
			JSlider slider = new JSlider(0, 100);
			JCheckBox box = new JCheckBox("Shared");
			frame(slider, box);
			SliderFieldController volume = new SliderFieldController("volume", null, slider);
			// A value set from code leaves the controller clean and appears in the tooltip; moving
			// the slider itself makes the controller dirty.
			volume.setValue(30);
			assertEquals("30", slider.getToolTipText());
			assertFalse(volume.isDirty());
			slider.setValue(40);
			assertEquals(40, volume.getValue());
			assertTrue(volume.isDirty());

			CheckBoxFieldController shared = new CheckBoxFieldController("shared", box);
			shared.setValue(true);
			// A user click flips true to false and paints the box in the same DIRTY colour that
			// TextFieldControllerTest expects.
			box.doClick();
			assertFalse(shared.getValue());
			assertEquals(TextFieldControllerTest.DIRTY, box.getForeground());
		});
	}

	/**
	 * Sends a left-button mouse event straight to the button. The button-down mask is set only on
	 * press, since the button is no longer held when it is released.
	 */
	private static void press(JButton button, int id) {
		button.dispatchEvent(new MouseEvent(button, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}
}
