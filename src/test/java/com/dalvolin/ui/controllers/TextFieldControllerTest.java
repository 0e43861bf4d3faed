/*
 * Tests text-field controllers and their typed variants. The cases cover the null display "-",
 * placeholders, the dirty colour, the red mark for invalid values on field and label, maximum
 * length, and display length with the full value kept as value and tool tip. They also cover masks
 * and parsing in the date, date-time, enum and boolean variants. The frame and type helpers and
 * the DIRTY colour are static so that the other controller tests in the package reuse them.
 */
package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TextFieldControllerTest {

	@AfterEach
	void closeFrames() throws Exception {
		edt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/**
	 * Foreground expected on a field whose value differs from the last set value while still
	 * valid.
	 */
	static final Color DIRTY = Color.ORANGE.darker();

	enum Size { small, large }

	/** Shows the components in a frame, so they take key events as on screen. */
	static JFrame frame(JComponent... parts) {
		JFrame frame = new JFrame();
		frame.setLayout(new FlowLayout());
		for (JComponent part : parts) {
			frame.add(part);
		}
		// Packing before showing gives each component its preferred size; the returned frame can
		// be disposed by the caller, and the after-each step disposes every window anyway.
		frame.pack();
		frame.setVisible(true);
		return frame;
	}

	/** Types the keys at the caret; '\b' is Backspace and '\u007f' Delete. */
	static void type(JTextField field, String keys) {
		for (char c : keys.toCharArray()) {
			// Swing runs Backspace and Delete from key bindings on KEY_PRESSED, so they get no
			// KEY_TYPED; other characters are inserted only by the KEY_TYPED event.
			boolean edit = c == '\b' || c == 127;
			int code = c == '\b' ? KeyEvent.VK_BACK_SPACE : edit ? KeyEvent.VK_DELETE : KeyEvent.getExtendedKeyCodeForChar(c);
			// All three events of one key share the same timestamp.
			long now = System.currentTimeMillis();
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, now, 0, code, c));
			if (!edit) {
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, c));
			}
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, now, 0, code, c));
		}
	}

	@Test
	void textFieldShowsMarksLimitsAndReadsItsValue() throws Exception {
		edt(() -> {
			JLabel label = new JLabel("Name:");
			JTextField field = new JTextField(10), shortField = new JTextField(10);
			frame(label, field, shortField);
			// The last argument is the maximum length; setValue(null) first shows "-".
			TextFieldController<String> name = new TextFieldController<>("name", true, label, field, 5);
			name.setValidator(s -> s != null && s.length() >= 3);
			name.setValue(null);
			assertEquals("-", field.getText());
			name.setValue("Ada");
			field.setCaretPosition(3);
			type(field, "m");
			assertEquals("Adam", name.getValue());
			assertTrue(name.isDirty());
			assertEquals(DIRTY, field.getForeground());
			// Only x fits within the maximum length of 5, giving "Adamx".
			type(field, "xyz");
			assertEquals("Adamx", field.getText(), "max length 5");
			// Three backspaces leave "Ad", which fails the minimum length of 3, so field and label
			// turn red.
			type(field, "\b\b\b");
			assertEquals(Color.RED, field.getForeground());
			assertEquals(Color.RED, label.getForeground());
			assertFalse(name.isValid());

			TextFieldController<String> note = new TextFieldController<>("note", false, null, shortField);
			note.setValue("a long description");
			// The display is cut to six characters, while the tool tip keeps the full text.
			note.setDisplayLength(6);
			assertEquals("a long", shortField.getText());
			assertEquals("a long description", shortField.getToolTipText());
			// A placeholder replaces "-" as the text shown for null.
			note.setPlaceholder("(none)");
			note.setValue(null);
			assertEquals("(none)", shortField.getText());
		});
	}

	@Test
	void typedVariantsShowAndParseTheirValues() throws Exception {
		edt(() -> {
			JTextField date = new JTextField(10), size = new JTextField(10), flag = new JTextField(10);
			frame(date, size, flag);
			DateFieldController dates = new DateFieldController("date", true, null, date, "dd.MM.yyyy");
			dates.setValue(new SimpleDateFormat("dd.MM.yyyy").parse("01.03.2024"));
			assertEquals("01.03.2024", date.getText());
			// The field is cleared and the whole date typed anew, which parses to the new date.
			date.setText("");
			type(date, "02.03.2024");
			assertEquals(new SimpleDateFormat("dd.MM.yyyy").parse("02.03.2024"), dates.getValue());
			// An x typed at the start makes the text unparsable, so the value reads null and the
			// field turns red.
			date.setCaretPosition(0);
			type(date, "x");
			assertNull(dates.getValue());
			assertEquals(Color.RED, date.getForeground());

			// The key function keeps the text after the last '$', which here leaves "Size.large".
			new EnumTextFieldController<Size>("size", false, null, size, k -> k.substring(k.lastIndexOf('$') + 1))
					.setValue(Size.large);
			assertEquals("Size.large", size.getText());
			// The boolean key is the prefix "shared" plus ".true", which the function wraps in
			// brackets.
			BooleanTextFieldController flags = new BooleanTextFieldController("flag", false, null, flag, "shared", k -> "[" + k + "]");
			flags.setValue(true);
			assertEquals("[shared.true]", flag.getText());
		});
	}

	/** Mend: unparsable text threw out of every key press and setValue(null), so the field never turned red. */
	@Test
	void localDateTimeFieldMarksUnparsableTextInvalid() throws Exception {
		edt(() -> {
			JTextField field = new JTextField(15);
			frame(field);
			LocalDateTimeFieldController time = new LocalDateTimeFieldController("time", true, null, field, "dd.MM.yyyy HH:mm");
			time.setValue(LocalDateTime.of(2024, 3, 1, 10, 30));
			assertEquals("01.03.2024 10:30", field.getText());
			// One Delete leaves text the pattern cannot parse, so the value reads null and the
			// field turns red.
			type(field, "\u007f");
			assertNull(time.getValue());
			assertEquals(Color.RED, field.getForeground());
			time.setValue(null, true);
			assertEquals("-", field.getText());
		});
	}

	@Test
	void maskTakesOnlyFittingKeysAndRestoresPlaceholders() throws Exception {
		edt(() -> {
			JTextField field = new JTextField(10);
			frame(field);
			TextFieldController<String> date = new TextFieldController<>("date", true, null, field);
			// Each '#' slot is shown as '-', and setting the mask does not make the controller
			// dirty.
			date.setMask("##.##.####");
			assertEquals("--.--.----", field.getText());
			assertFalse(date.isDirty());
			field.setCaretPosition(0);
			// Digits fill the slots and the caret skips the fixed dot, so "0103" gives
			// "01.03.----".
			type(field, "0103");
			assertEquals("01.03.----", field.getText());
			// Backspace puts the placeholder back into a slot instead of shortening the text.
			type(field, "\b\b");
			assertEquals("01.--.----", field.getText());
			field.setCaretPosition(0);
			// Delete at the start also restores the placeholder in the first slot, and that change
			// makes the controller dirty.
			type(field, "\u007f");
			assertEquals("-1.--.----", field.getText());
			assertTrue(date.isDirty());
		});
	}

	/**
	 * Mend: a shortened or empty display was read back as the value, so text was lost and null counted as valid;
	 * a new display length cut the value to the old display.
	 */
	@Test
	void valueReadsBackWhatWasSetNotItsDisplay() throws Exception {
		edt(() -> {
			JTextField field = new JTextField(10);
			frame(field);
			TextFieldController<String> note = new TextFieldController<>("note", false, null, field);
			note.setDisplayLength(6);
			note.setValue("a long description");
			assertEquals("a long", field.getText());
			assertEquals("a long description", note.getValue());
			// The new length is cut from the stored value, so ten characters show, not the six
			// shown before.
			note.setDisplayLength(10);
			assertEquals("a long des", field.getText());
			assertEquals("a long description", note.getValue());
			note.setValue(null);
			assertEquals("-", field.getText());
			assertNull(note.getValue());
			assertFalse(note.isValid());
		});
	}

	/**
	 * Mend: setting a mask again took the raw pattern as placeholder, so a delete wrote '#', and a
	 * new mask before any typing kept the old text; a placeholder without a mask made typing throw.
	 */
	@Test
	void maskSetAgainKeepsItsPlaceholderAndPlaceholderAloneAllowsTyping() throws Exception {
		edt(() -> {
			JTextField field = new JTextField(10), nameField = new JTextField(10);
			frame(field, nameField);
			TextFieldController<String> date = new TextFieldController<>("date", true, null, field);
			date.setMask("##.##.####");
			// The second mask replaces the first and its slots show as '-'.
			date.setMask("####/##/##");
			assertEquals("----/--/--", field.getText());
			field.setCaretPosition(0);
			type(field, "20");
			// Setting the same mask again after typing keeps "20", and the following backspace
			// restores a '-', giving "2---/--/--".
			date.setMask("####/##/##");
			type(field, "\b");
			assertEquals("2---/--/--", field.getText());

			TextFieldController<String> name = new TextFieldController<>("name", true, null, nameField);
			// A placeholder without a mask still lets typing edit the value: "m" then two
			// backspaces turn "Ada" into "Ad".
			name.setPlaceholder("(none)");
			name.setValue("Ada");
			nameField.setCaretPosition(3);
			type(nameField, "m\b\b");
			assertEquals("Ad", name.getValue());
		});
	}
}
