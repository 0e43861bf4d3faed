/*
 * Checks the IP address field controller: a set value appears in the text field, typed edits are
 * read back, mark it dirty with the shared dirty colour and are validated, and an invalid address
 * turns the label red. A second controller built with an initial address shows it at once and
 * checks text set directly on the field as well.
 */
package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.controllers.TextFieldControllerTest.frame;
import static com.dalvolin.ui.controllers.TextFieldControllerTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IpFieldControllerTest {

	@AfterEach
	void closeFrames() throws Exception {
		edt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	/** Mend: the controller never joined its field: no value in or out, no dirty or validity marks. */
	@Test
	void ipFieldReadsWritesAndChecksTheTypedAddress() throws Exception {
		edt(() -> {
			JLabel label = new JLabel("Host:"), gatewayLabel = new JLabel("Gateway:");
			JTextField field = new JTextField(12), gateway = new JTextField(12);
			frame(label, field, gatewayLabel, gateway);
			IpFieldController host = new IpFieldController("host", label, field);
			host.setValue("10.0.0.1");
			assertEquals("10.0.0.1", field.getText());
			field.setCaretPosition(0);
			type(field, "\u007f\u007f2");
			assertEquals("2.0.0.1", host.getValue());
			assertTrue(host.isDirty());
			assertTrue(host.isValid());
			assertEquals(TextFieldControllerTest.DIRTY, field.getForeground());
			field.setCaretPosition(0);
			type(field, "30");
			assertFalse(host.isValid());
			assertEquals(Color.RED, label.getForeground());

			// This constructor fills the field right away; the later 256 is set with setText
			// rather than typed and is still caught as invalid.
			IpFieldController router = new IpFieldController("gateway", gatewayLabel, gateway, "192.168.0.1", true);
			assertEquals("192.168.0.1", gateway.getText());
			assertTrue(router.isValid());
			gateway.setText("192.168.0.256");
			assertFalse(router.isValid());
			assertEquals(Color.RED, gatewayLabel.getForeground());
		});
	}
}
