/*
 * Tests the Gezgin file browser in real Swing windows over a temporary folder. Before each test
 * the folder is filled with two sub-folders (one hidden), a hidden file and plain files. Helpers
 * type a path and release Enter in the path field, read names from the table's filtered rows,
 * render cells to read their text and double-click rows, all on the event thread through edt and
 * get; GezginDemoAppTest reuses the public ones. Each test opens a browser in a frame or dialog
 * registered in windows, which close disposes afterwards.
 */
package com.dalvolin.ui.gezgin;

import static com.dalvolin.ui.SwingTestSupport.answerDialog;
import static com.dalvolin.ui.SwingTestSupport.click;
import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.filechooser.FileSystemView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.components.table.filter.FilterDialogFactory;
import com.dalvolin.ui.gezgin.model.IFileListItem;
import com.dalvolin.ui.gezgin.view.GezginPanel;

public class GezginTest {

	@TempDir
	File dir;
	/**
	 * Every window a test opens is added here, so close can dispose it even when the test fails
	 * partway.
	 */
	private final List<Window> windows = new ArrayList<>();

	/** Sub-folders (one hidden), hidden and plain files of several extensions. */
	@BeforeEach
	void fillFolder() throws Exception {
		Files.createDirectories(dir.toPath().resolve("alpha/inner"));
		Files.createDirectories(dir.toPath().resolve(".hid"));
		Files.writeString(dir.toPath().resolve("a.xml"), "<a/>");
		// "{}" repeated 1024 times is 2048 bytes, which the size column below shows as "2".
		Files.writeString(dir.toPath().resolve("b.json"), "{}".repeat(1024));
		Files.writeString(dir.toPath().resolve("c.png"), "x");
		Files.writeString(dir.toPath().resolve(".secret"), "x");
	}

	@AfterEach
	void close() throws Exception {
		edt(() -> windows.forEach(Window::dispose));
	}

	/** Types the path into the path field and releases Enter, as a user opens a folder. */
	public static void open(GezginPanel view, String path) throws Exception {
		edt(() -> {
			view.getTxtPath().setText(path);
			// Dispatches the key release through the focus manager so it reaches the field's
			// listeners the way a typed key would.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(view.getTxtPath(), new KeyEvent(view.getTxtPath(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	/** The names of the listed entries, in view order. */
	public static List<String> names(GezginPanel view) throws Exception {
		// Reads the filtered rows, so entries removed by any filter are left out, and takes each
		// row's file name.
		return get(() -> view.getTblFileList().getFilteredRows().stream().map(row -> row.toValue().getName()).toList());
	}

	/** The texts the table shows in a view column, row by row. */
	private static List<String> cells(ListTable<IFileListItem<File>> table, int column) throws Exception {
		return get(() -> {
			List<String> texts = new ArrayList<>();
			for (int row = 0; row < table.getRowCount(); row++) {
				// prepareRenderer configures the renderer as painting would, so the label holds
				// exactly the text the cell shows, with date and size formatting; the cast expects
				// each renderer to be a JLabel.
				texts.add(((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText());
			}
			return texts;
		});
	}

	/**
	 * Clicks twice with the left button five pixels into the row's first cell, which is how the
	 * tests open a listed folder.
	 */
	public static void doubleClickRow(ListTable<?> table, int row) throws Exception {
		edt(() -> {
			Rectangle cell = table.getCellRect(row, 0, true);
			click(table, cell.x + 5, cell.y + 5, 2, MouseEvent.BUTTON1, 0);
		});
	}

	private Gezgin openInFrame() throws Exception {
		return get(() -> {
			// The view sits in a packed, visible frame so that rendering, focus and mouse events
			// work as on screen.
			Gezgin gezgin = new Gezgin(FileSystemView.getFileSystemView());
			JFrame frame = new JFrame("Gezgin");
			windows.add(frame);
			frame.add(gezgin.getView());
			frame.pack();
			frame.setVisible(true);
			return gezgin;
		});
	}

	/** Job 2; the 14:05 time guards the hh to HH mend (the 12-hour clock showed 02:05:09). */
	@Test
	void browsesFolders() throws Exception {
		// The time is after noon, so the shown hour tells a 24-hour format from a 12-hour one.
		long twoPm = LocalDate.of(2024, 3, 9).atTime(14, 5, 9).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertTrue(new File(dir, "b.json").setLastModified(twoPm));
		Gezgin gezgin = openInFrame();
		GezginPanel view = gezgin.getView();
		ListTable<IFileListItem<File>> table = view.getTblFileList();
		// Before any folder is opened, the look-in combo starts with the first system root.
		assertEquals(File.listRoots()[0], get(() -> view.getCmbLookIn().getItemAt(0)));

		open(view, dir.getPath());
		assertEquals(dir, gezgin.getCurrentDirectory());
		// The expected order puts folders first, then files in descending name order: c.png,
		// b.json, a.xml. The hidden .hid and .secret are absent.
		assertEquals(List.of("alpha", "c.png", "b.json", "a.xml"), cells(table, 0));
		assertTrue(get(() -> ((JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).getIcon() != null));
		// Row 2 is b.json, whose modification time was set above; it shows as day/month/year with
		// hour 14.
		assertEquals("09/03/2024 14:05:09", cells(table, 1).get(2));
		assertEquals("2", cells(table, 2).get(2));

		// Row 0 is alpha, and opening it lists its one sub-folder.
		doubleClickRow(table, 0);
		assertEquals(List.of("inner"), names(view));
		edt(view.getBtnUp()::doClick);
		assertEquals(dir, gezgin.getCurrentDirectory());
		// A file created after the listing is expected to appear once Refresh is clicked.
		Files.writeString(dir.toPath().resolve("d.xml"), "");
		edt(view.getBtnRefresh()::doClick);
		assertTrue(names(view).contains("d.xml"));
	}

	/** Job 3; guards the getSelectedFiles mend (files resolved in the working directory) and doGetValue (null). */
	@Test
	void pickingRowsGivesTheChosenFiles() throws Exception {
		Gezgin gezgin = openInFrame();
		open(gezgin.getView(), dir.getPath());
		// In the listing order, rows 1 and 2 are c.png and b.json.
		edt(() -> gezgin.getView().getTblFileList().setRowSelectionInterval(1, 2));
		// The file name field joins the selected names with a comma and a space.
		assertEquals("c.png, b.json", get(gezgin.getView().getTxtFileName()::getText));
		List<File> chosen = List.of(new File(dir, "c.png"), new File(dir, "b.json"));
		// getSelectedFile gives the first selected row, and getValue gives the same list as
		// getSelectedFiles.
		assertEquals(chosen.get(0), get(gezgin::getSelectedFile));
		assertEquals(chosen, get(gezgin::getSelectedFiles));
		assertEquals(chosen, get(gezgin::getValue));
	}

	/** Job 4; guards the start-up mend (hidden entries listed, type combo empty), setRoots and setShowFileExtensions. */
	@Test
	void optionsTakeEffectAtOnce() throws Exception {
		Gezgin gezgin = openInFrame();
		GezginPanel view = gezgin.getView();
		open(view, dir.getPath());
		assertEquals(List.of("alpha", "c.png", "b.json", "a.xml"), names(view));
		// The type combo starts with "all" plus the default extensions in alphabetical order;
		// properties and word are listed though dir holds no such file.
		assertEquals(List.of("all", "json", "png", "properties", "word", "xml"), get(() -> items(view)));

		// Each option is checked right after it is set, without opening the folder again.
		edt(() -> gezgin.setShowFileExtensions(false));
		assertEquals(List.of("alpha", "c", "b", "a"), cells(view.getTblFileList(), 0));
		// Both setters return the browser, so the calls chain.
		edt(() -> gezgin.setShowRoots(false).setShowUpNavigation(false));
		assertFalse(get(view.getCmbLookIn()::isVisible));
		assertFalse(get(view.getBtnUp()::isVisible));
		// The given types are expected back sorted, "all" before "xml".
		edt(() -> gezgin.setFileTypes(new String[] {"xml", "all"}));
		assertEquals(List.of("all", "xml"), get(() -> items(view)));
		File alpha = new File(dir, "alpha");
		// Setting new roots makes the first of them, alpha, the current folder and leaves exactly
		// these two items in the combo.
		edt(() -> gezgin.setRoots(new File[] {alpha, dir}));
		assertEquals(alpha, get(() -> view.getCmbLookIn().getItemAt(0)));
		assertEquals(2, get(view.getCmbLookIn()::getItemCount));
		assertEquals(alpha, gezgin.getCurrentDirectory());
	}

	/** A look-in root with no system icon (a missing folder) made the combo's renderer throw NullPointerException. */
	@Test
	void lookInListsARootWithoutIcon() throws Exception {
		Gezgin gezgin = openInFrame();
		JComboBox<File> lookIn = gezgin.getView().getCmbLookIn();
		File gone = new File(dir, "gone");
		// gone is never created, so it has no system icon; the renderer must still show its name.
		edt(() -> gezgin.setRoots(new File[] {dir, gone}));
		assertEquals(gone, get(() -> lookIn.getItemAt(1)));
		// Calls the combo's renderer directly with a fresh JList, as the combo would when painting
		// item 1.
		assertEquals("gone", get(() -> ((JLabel) lookIn.getRenderer().getListCellRendererComponent(new JList<>(), gone, 1, false, false)).getText()));
	}

	/**
	 * Reads the type combo's items in order; callers run it inside get so it executes on the event
	 * thread.
	 */
	private static List<String> items(GezginPanel view) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < view.getCmbFileType().getItemCount(); i++) {
			items.add(view.getCmbFileType().getItemAt(i));
		}
		return items;
	}

	/** Job 5; guards the mend that reads the type combo's choice. */
	@Test
	void fileTypeKeepsFilesOfThatExtension() throws Exception {
		Gezgin gezgin = openInFrame();
		GezginPanel view = gezgin.getView();
		open(view, dir.getPath());
		// Choosing xml keeps folders and .xml files, and "all" brings back every visible file.
		edt(() -> view.getCmbFileType().setSelectedItem("xml"));
		assertEquals(List.of("alpha", "a.xml"), names(view));
		edt(() -> view.getCmbFileType().setSelectedItem("all"));
		assertEquals(List.of("alpha", "c.png", "b.json", "a.xml"), names(view));
	}

	/** The filter kept names ending in ".word", so the default word entry hid every file. */
	@Test
	void wordTypeKeepsWordFiles() throws Exception {
		// Both .doc and .docx files are expected to be kept under word.
		Files.writeString(dir.toPath().resolve("letter.docx"), "");
		Files.writeString(dir.toPath().resolve("old.doc"), "");
		Gezgin gezgin = openInFrame();
		open(gezgin.getView(), dir.getPath());
		edt(() -> gezgin.getView().getCmbFileType().setSelectedItem("word"));
		assertEquals(List.of("alpha", "old.doc", "letter.docx"), names(gezgin.getView()));
	}

	/** The warning cast the window to JFrame: in a JDialog, Enter on a wrong path threw ClassCastException. */
	@Test
	void wrongPathInDialogShowsWarning() throws Exception {
		// Here the view goes into a JDialog that is packed but never shown.
		Gezgin gezgin = get(Gezgin::new);
		edt(() -> {
			JDialog host = new JDialog();
			windows.add(host);
			host.add(gezgin.getView());
			host.pack();
		});
		// A valid folder is opened first, so the current directory is known before the wrong path
		// is entered.
		open(gezgin.getView(), dir.getPath());
		CompletableFuture<String> title = new CompletableFuture<>();
		// The handler is registered before the warning can appear; it records the dialog's title
		// and presses the button with the localized OK text.
		answerDialog(dialog -> {
			title.complete(dialog.getTitle());
			find(dialog, JButton.class, button -> Messages.getString("DefaultOptions.ok").equals(button.getText())).doClick();
		});
		// Runs open off the test thread and waits at most 20 seconds, so a modal warning that is
		// never answered fails the test instead of blocking it.
		CompletableFuture.runAsync(() -> {
			try {
				open(gezgin.getView(), new File(dir, "nowhere").getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).get(20, TimeUnit.SECONDS);
		assertEquals(Messages.getString("Gezgin.warning.wrongPath.title.text"), title.get(20, TimeUnit.SECONDS));
		// A wrong path leaves the browser in the folder it was already showing.
		assertEquals(dir, gezgin.getCurrentDirectory());
	}

	/** A column filter chosen from the header replaced the hidden-entries filter: .secret (also 1 byte) came back. */
	@Test
	void headerColumnFilterKeepsHiddenEntriesHidden() throws Exception {
		Gezgin gezgin = openInFrame();
		ListTable<IFileListItem<File>> table = gezgin.getView().getTblFileList();
		open(gezgin.getView(), dir.getPath());
		// Row 1 is c.png; its size text is what the filter menu item must begin with.
		String size = cells(table, 2).get(1);
		// Opens the filter popup for column 2, the size column.
		edt(() -> FilterDialogFactory.create(table).show(2));
		edt(() -> {
			// Searches every window because the popup may live in a window of its own. The first
			// showing item whose text starts with the size and a space is clicked, and the search
			// ends there.
			for (Window window : Window.getWindows()) {
				JMenuItem item = find(window, JMenuItem.class, menuItem -> menuItem.isShowing() && menuItem.getText().startsWith(size + " "));
				if (item != null) {
					item.doClick();
					return;
				}
			}
		});
		// Only c.png is expected: the size filter drops the folders and the other plain files, and
		// hidden entries stay out.
		assertEquals(List.of("c.png"), names(gezgin.getView()));
	}
}
