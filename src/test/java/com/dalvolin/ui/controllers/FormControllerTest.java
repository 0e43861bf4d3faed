/*
 * Tests how a BaseController form combines its sub-controllers. Dirty and valid states come from
 * the fields, and send runs the form action, then dirty field actions, then the valid or invalid
 * hook. Reset goes through field reset actions, while busy state and added conditions enable or
 * disable fields. Dotted-path maps drive visibility and editability. BooleanState combinations and
 * Swing-bound states are checked too, as is a form left usable when an action throws.
 */
package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.controllers.TextFieldControllerTest.frame;
import static com.dalvolin.ui.controllers.TextFieldControllerTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvolin.ui.controllers.condition.BooleanState;

import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FormControllerTest {

	@AfterEach
	void closeFrames() throws Exception {
		edt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	@Test
	void formDerivesItsStateFromTheFieldsAndSends() throws Exception {
		edt(() -> {
			JLabel label = new JLabel("Name:");
			JTextField field = new JTextField(10);
			JCheckBox active = new JCheckBox("Active"), locked = new JCheckBox("Locked");
			frame(label, field, active, locked);
			TextFieldController<String> name = new TextFieldController<>("name", true, label, field);
			name.setValidator(s -> !s.isEmpty());
			CheckBoxFieldController activity = new CheckBoxFieldController("active", active);
			BaseController<Void> form = new BaseController<>("form");
			form.setSubControllers(name, activity);
			name.setValue("Ada");
			List<String> log = new ArrayList<>();
			form.setSendAction(() -> log.add("form"));
			name.setSendAction(() -> log.add("name " + name.getValue()));
			activity.setSendAction(() -> log.add("active"));
			// The form's send action runs first, then that of name, the only dirty child (the
			// checkbox is unchanged, so no "active"), then the valid hook.
			form.setValidSendAction(() -> log.add("valid"));
			form.setInvalidSendAction(() -> log.add("invalid"));
			name.setResetAction(() -> name.setValue("Ada", true));

			assertFalse(form.isDirty());
			// The caret is at the start, so X lands before "Ada" and the value becomes "XAda".
			type(field, "X");
			assertTrue(form.isDirty());
			form.send();
			assertEquals(List.of("form", "name XAda", "valid"), log);
			// Reset runs name's reset action, which sets "Ada" with the second argument true,
			// after which the form is clean again.
			form.reset();
			assertEquals("Ada", field.getText());
			assertFalse(form.isDirty());
			// Empty text fails the validator, so the next send logs only the invalid hook and
			// skips both send actions.
			field.setText("");
			assertFalse(form.isValid());
			log.clear();
			form.send();
			assertEquals(List.of("invalid"), log);
			log.clear();
			// forceSend does not stop at the validity check that blocked send, so three entries
			// are logged although the form is invalid.
			form.forceSend();
			assertEquals(3, log.size());

			// Busy disables every field of the form; clearing it enables them again.
			form.setBusy(true);
			assertFalse(field.isEnabled());
			assertFalse(active.isEnabled());
			form.setBusy(false);
			assertTrue(active.isEnabled());
			type(field, "Bo");
			// With a false send condition added, send still logs the name action and the valid
			// hook, but the form's own send action is missing from the log.
			BooleanState ready = new BooleanState(false);
			form.addSendCondition(ready);
			log.clear();
			form.send();
			assertEquals(List.of("name Bo", "valid"), log);
			// The field's enable condition follows the locked checkbox, so clicking it disables
			// only this field and leaves active enabled.
			name.addEnableCondition(BooleanState.forCheckBox(locked, true));
			locked.doClick();
			assertFalse(field.isEnabled());
			assertTrue(active.isEnabled());
			// A false idle condition disables the remaining fields too; setting it true enables
			// active again.
			form.addIdleCondition(ready);
			assertFalse(active.isEnabled());
			ready.setValue(true);
			assertTrue(active.isEnabled());
		});
	}

	/** Mend: re-enabling checked validity but dropped the result, so the field stayed red. */
	@Test
	void reenabledFieldIsCheckedAgain() throws Exception {
		edt(() -> {
			JTextField field = new JTextField(10);
			JCheckBox unlimited = new JCheckBox("Unlimited");
			frame(field, unlimited);
			TextFieldController<String> code = new TextFieldController<>("code", true, null, field);
			// The validator reads the checkbox, so validity can change without any edit; "abcd"
			// has four characters and fails until Unlimited is checked.
			code.setValidator(s -> unlimited.isSelected() || s.length() <= 3);
			code.setValue("abcd");
			assertEquals(Color.RED, field.getForeground());
			// The checkbox changes while the field is busy, so only the check made on leaving busy
			// can clear the red mark.
			code.setBusy(true);
			unlimited.doClick();
			code.setBusy(false);
			assertTrue(code.isValid());
			assertNotEquals(Color.RED, field.getForeground());
		});
	}

	@Test
	void booleanStatesCombineAndFollowSwing() throws Exception {
		edt(() -> {
			// unknown is built without a value and holds null.
			BooleanState a = new BooleanState(true), b = new BooleanState(false), unknown = new BooleanState();
			BooleanState both = BooleanState.and(a, b), either = BooleanState.or(a, b), notA = BooleanState.not(a);
			assertEquals(List.of(false, true, false), List.of(both.getValue(), either.getValue(), notA.getValue()));
			// With a false and b true: both is false, either is true and notA is true.
			b.setValue(true);
			a.setValue(false);
			assertEquals(List.of(false, true, true), List.of(both.getValue(), either.getValue(), notA.getValue()));
			// b is true and unknown is null, so the combination gives null instead of treating the
			// unknown input as false.
			assertNull(BooleanState.and(b, unknown).getValue());

			JButton button = new JButton();
			JToggleButton toggle = new JToggleButton();
			JComboBox<String> combo = new JComboBox<>(new String[] {"x", "y"});
			// Each state tracks later Swing changes: disabling the button, clicking the toggle and
			// selecting "y".
			BooleanState enabled = BooleanState.forComponent(button), pressed = BooleanState.forToggleButton(toggle);
			BooleanState isY = BooleanState.forComboBox(combo, "y"::equals);
			button.setEnabled(false);
			toggle.doClick();
			combo.setSelectedItem("y");
			assertEquals(List.of(false, true, true), List.of(enabled.getValue(), pressed.getValue(), isY.getValue()));
		});
	}

	@Test
	void visibilityAndEditabilityMapsFollowDottedPaths() throws Exception {
		edt(() -> {
			JTextField name = new JTextField(10), city = new JTextField(10);
			frame(name, city);
			TextFieldController<String> names = new TextFieldController<>("name", true, null, name);
			TextFieldController<String> cities = new TextFieldController<>("city", true, null, city);
			cities.setEditability(Editability.optional);
			BaseController<Void> address = new BaseController<>("address");
			address.setSubControllers(cities);
			BaseController<Void> form = new BaseController<>("form");
			form.setSubControllers(names, address);

			// Keys are dotted paths from the root controller's name; filling defaults adds each
			// missing path as true and keeps the given false for form.name.
			Map<String, Boolean> visible = new HashMap<>(Map.of("form.name", false));
			UiUtils.fillControllerMapDefaults(visible, form);
			assertEquals(Map.of("form", true, "form.name", false, "form.address", true, "form.address.city", true), visible);
			form.applyControllerMap(visible, BaseController::setVisible);
			assertFalse(name.isVisible());
			assertTrue(city.isVisible());

			Map<String, Boolean> editable = new HashMap<>();
			// With filterOptionalEditable only city, whose editability is optional, gets an entry.
			UiUtils.fillControllerMapDefaults(editable, form, UiUtils::filterOptionalEditable);
			assertEquals(Map.of("form.address.city", true), editable);
			editable.put("form.address.city", false);
			// Applied through the same filter, the map changes only city, so name stays editable.
			form.applyControllerMap(editable, BaseController::setEditable, UiUtils::filterOptionalEditable);
			assertFalse(city.isEditable());
			assertTrue(name.isEditable());
		});
	}

	/** Mend: a send, force send or reset action that threw left the form busy, its fields disabled for good. */
	@Test
	void throwingActionLeavesTheFormUsable() throws Exception {
		edt(() -> {
			JTextField field = new JTextField(10);
			frame(field);
			TextFieldController<String> name = new TextFieldController<>("name", true, null, field);
			BaseController<Void> form = new BaseController<>("form");
			form.setSubControllers(name);
			name.setValue("Ada");
			// Typing makes name dirty, so send reaches its throwing send action.
			type(field, "X");
			name.setSendAction(() -> {
				throw new IllegalStateException("no connection");
			});
			name.setResetAction(() -> {
				throw new IllegalStateException("no connection");
			});
			// Each of send, forceSend and reset lets the exception escape, and the field is
			// enabled after every one.
			assertThrows(IllegalStateException.class, form::send);
			assertTrue(field.isEnabled());
			assertThrows(IllegalStateException.class, form::forceSend);
			assertTrue(field.isEnabled());
			assertThrows(IllegalStateException.class, form::reset);
			assertTrue(field.isEnabled());
		});
	}
}
