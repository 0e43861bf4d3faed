/*
 * Drives modal dialogs through answerDialog, whose callback inspects the dialog and presses its
 * buttons while the calling code blocks until it closes; join then waits for that callback to end.
 * The first case checks the title, modality and button texts and that pressing Cancel returns
 * cancel. The second shows a before-close hook that vetoes the first press of Yes.
 */
package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.SwingTestSupport.answerDialog;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.findAll;
import static com.dalvolin.ui.SwingTestSupport.get;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.controllers.CustomDialog.DefaultOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class CustomDialogTest {

	@Test
	void showDialogReturnsThePressedOptionAndBeforeCloseCanVeto() throws Exception {
		List<Object> seen = new ArrayList<>();
		CompletableFuture<Void> answer = answerDialog(d -> {
			seen.add(d.getTitle());
			seen.add(d.isModal());
			// Only buttons with non-empty text are recorded, so buttons without text are left out
			// of the expected list.
			findAll(d, JButton.class, b -> !b.getText().isEmpty()).forEach(b -> seen.add(b.getText()));
			press(d, "Cancel");
		});
		assertEquals(DefaultOptions.cancel, get(() -> CustomDialog.showDialog(null, "Title", "Save it?")));
		answer.join();
		assertEquals(List.of("Title", true, "OK", "Cancel"), seen);

		int[] asked = new int[1];
		answer = answerDialog(d -> {
			press(d, "Yes");
			seen.add(d.isShowing());
			press(d, "Yes");
		});
		assertEquals(DefaultOptions.yes, get(() -> {
			CustomDialog dialog = new CustomDialog(null, new JLabel("Sure?"), Messages::getString, DefaultOptions.yes, DefaultOptions.no);
			// The hook counts its calls and allows closing only from the second one, so after the
			// first Yes the dialog is still showing, recorded at index 4 of seen, and the second
			// Yes closes it with yes.
			dialog.setBeforeClose(d -> ++asked[0] > 1);
			dialog.pack();
			dialog.setVisible(true);
			return dialog.getSelectedOption();
		}));
		answer.join();
		assertEquals(2, asked[0]);
		assertEquals(true, seen.get(4));
	}

	/**
	 * Clicks the first button found in the dialog whose text equals the given text exactly.
	 */
	private static void press(JDialog dialog, String text) {
		find(dialog, AbstractButton.class, b -> text.equals(b.getText())).doClick();
	}
}
