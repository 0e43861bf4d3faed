/*
 * Builds the demo frame with GezginDemoApp over a temporary folder and clicks its check boxes by
 * their label. The folder holds a sub-folder with its own child, a hidden folder, a plain file and
 * a hidden file. After each click the test reads the listed names or the view's state through
 * helpers shared with GezginTest, so each option is checked as soon as its box changes. The frame
 * is disposed in finally even when an assertion fails.
 */
package com.dalvolin.ui.gezgin.demo;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.findAll;
import static com.dalvolin.ui.SwingTestSupport.get;
import static com.dalvolin.ui.gezgin.GezginTest.doubleClickRow;
import static com.dalvolin.ui.gezgin.GezginTest.names;
import static com.dalvolin.ui.gezgin.GezginTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dalvolin.ui.gezgin.view.GezginPanel;

class GezginDemoAppTest {

	@TempDir
	File dir;

	/** Job 1: the demo frame shows the browser beside seven boxes, and each box switches its option at once. */
	@Test
	void boxesSwitchOptionsAtOnce() throws Exception {
		Files.createDirectories(dir.toPath().resolve("sub/inner"));
		Files.createDirectories(dir.toPath().resolve(".hid"));
		Files.writeString(dir.toPath().resolve("a.xml"), "");
		Files.writeString(dir.toPath().resolve(".secret"), "");
		JFrame frame = get(() -> {
			JFrame demoFrame = new JFrame("Gezgin Demo");
			demoFrame.add(new GezginDemoApp(demoFrame).getView());
			demoFrame.pack();
			demoFrame.setVisible(true);
			return demoFrame;
		});
		try {
			assertEquals(7, findAll(frame, JCheckBox.class, box -> true).size());
			GezginPanel view = find(frame, GezginPanel.class, panel -> true);
			open(view, dir.getPath());
			// By default folders and plain files are shown and both hidden entries are left out.
			assertEquals(List.of("sub", "a.xml"), names(view));
			box(frame, "Show Hidden Files");
			box(frame, "Show Hidden Directories");
			assertEquals(List.of("sub", ".hid", "a.xml", ".secret"), names(view));
			// Each click toggles its option, so clicking Show Directories twice hides the folders
			// and then brings them back.
			box(frame, "Show Directories");
			assertEquals(List.of("a.xml", ".secret"), names(view));
			box(frame, "Show Directories");
			box(frame, "Show Files");
			assertEquals(List.of("sub", ".hid"), names(view));

			// With down navigation turned off, double-clicking sub leaves the listing as it was;
			// turned on again, the same double-click opens sub.
			box(frame, "Down Navigation Permitted");
			doubleClickRow(view.getTblFileList(), 0);
			assertEquals(List.of("sub", ".hid"), names(view));
			box(frame, "Down Navigation Permitted");
			doubleClickRow(view.getTblFileList(), 0);
			assertEquals(List.of("inner"), names(view));
			// Once up navigation is turned off, Up does not leave sub, so inner stays listed.
			box(frame, "Up Navigation Permitted");
			edt(view.getBtnUp()::doClick);
			assertEquals(List.of("inner"), names(view));

			box(frame, "Multiple File Selection Permitted");
			// Turning off multiple selection puts the table in single selection mode.
			assertEquals(ListSelectionModel.SINGLE_SELECTION, get(() -> view.getTblFileList().getSelectionModel().getSelectionMode()).intValue());
		} finally {
			edt(frame::dispose);
		}
	}

	/**
	 * Finds the check box by its exact label and clicks it on the event thread.
	 */
	private static void box(JFrame frame, String text) throws Exception {
		edt(() -> find(frame, JCheckBox.class, box -> text.equals(box.getText())).doClick());
	}
}
