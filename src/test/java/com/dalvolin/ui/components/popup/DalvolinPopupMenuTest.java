/*
 * Drives a scrolling popup menu. The first test opens the built-in demo from its "qwer" button,
 * then checks the popup's height cap, the scroll arrow, hover arming and item firing. Between
 * calls it polls the scroll position with Thread.sleep so that the arrow scroll can progress. The
 * second test first shows a popup with one item, grows it past its cap, and checks that the bottom
 * arrow appears and that every thread the popup panel starts is a daemon thread.
 */
package com.dalvolin.ui.components.popup;

import static com.dalvolin.ui.SwingTestSupport.click;
import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JViewport;

import org.junit.jupiter.api.Test;

class DalvolinPopupMenuTest {

	private static void hover(Component component, int id) {
		// Sends a mouse event at (2, 2) with no buttons or modifiers; used for entering and
		// leaving arrows and items.
		component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, 2, 2, 0, false));
	}

	@Test
	void demoPopupScrollsHighlightsAndFiresItsItems() throws Exception {
		// A one-element array so the lambda can record the demo frame for disposal at the end.
		Frame[] demo = new Frame[1];
		DalvolinPopupMenu popup = get(() -> {
			DalvolinPopupMenu.demoRun();
			for (Frame frame : Frame.getFrames()) {
				JButton qwer = find(frame, JButton.class, b -> "qwer".equals(b.getText()));
				// Only a showing frame that holds a "qwer" button is taken as the demo; clicking
				// that button opens the popup.
				if (qwer != null && frame.isShowing()) {
					demo[0] = frame;
					click(qwer, 5, 5, 1, MouseEvent.BUTTON1, 0);
				}
			}
			for (Window window : Window.getWindows()) {
				DalvolinPopupMenu menu = find(window, DalvolinPopupMenu.class, Component::isShowing);
				if (menu != null) {
					return menu;
				}
			}
			return null;
		});
		DalvolinPopupMenuPanel panel = get(() -> (DalvolinPopupMenuPanel) popup.getComponent(0));
		JMenuItem item = get(() -> {
			// The popup's height is capped at a third of the screen height, so its 50 items must
			// scroll inside a viewport.
			assertTrue(popup.getHeight() <= Toolkit.getDefaultToolkit().getScreenSize().height / 3, popup.getHeight() + "");
			assertTrue(panel.getScrollPanel().getParent() instanceof JViewport);
			assertEquals(50, panel.getScrollPanel().getComponentCount());
			assertTrue(panel.getScrollBottomSlideButton().isVisible());
			// Entering the bottom arrow starts scrolling down; item 3 is kept so it can be hovered
			// after the scroll.
			hover(panel.getScrollBottomSlideButton(), MouseEvent.MOUSE_ENTERED);
			return (JMenuItem) panel.getScrollPanel().getComponent(3);
		});
		long end = System.currentTimeMillis() + 10_000;
		// Waits up to 10 seconds for the scroll bar to reach at least 5, reading it every 20 ms.
		while (get(() -> panel.getScrollPane().getVerticalScrollBar().getValue()) < 5 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		List<String> fired = new ArrayList<>();
		edt(() -> {
			hover(panel.getScrollBottomSlideButton(), MouseEvent.MOUSE_EXITED);
			// Leaving the arrow ends the hover, and the scroll position reached must stay above 0.
			assertTrue(panel.getScrollPane().getVerticalScrollBar().getValue() > 0);
			hover(item, MouseEvent.MOUSE_ENTERED);
			assertTrue(item.getModel().isArmed());
			item.addActionListener(e -> fired.add(item.getText()));
			click(item, 5, 5, 1, MouseEvent.BUTTON1, 0);
			assertEquals(List.of(item.getText()), fired);
			// Clicking the armed item fires its action listener once and closes the popup.
			assertFalse(popup.isVisible());
			demo[0].dispose();
		});
	}

	/** Mend: a popup first shown with one item kept both arrows hidden, and its arrow threads kept the JVM alive. */
	@Test
	void aPopupThatOutgrowsItsCapShowsItsArrowAndScrollsOnDaemonThreads() throws Exception {
		edt(() -> {
			JFrame frame = new JFrame();
			frame.setSize(300, 200);
			frame.setVisible(true);
			DalvolinPopupMenu popup = new DalvolinPopupMenu();
			popup.add("one");
			// The first showing has a single item and needs no arrows; the popup is then hidden
			// and given 100 more items.
			popup.show(frame.getContentPane(), 5, 5);
			popup.setVisible(false);
			for (int i = 0; i < 100; i++) {
				popup.add("item " + i);
			}
			popup.show(frame.getContentPane(), 5, 5);
			DalvolinPopupMenuPanel panel = (DalvolinPopupMenuPanel) popup.getComponent(0);
			// Shown again with 101 items, the popup must now show its bottom arrow.
			assertTrue(panel.getScrollBottomSlideButton().isVisible());
			// Entering and then leaving the arrow starts its scroll thread, which the checks below
			// look for.
			hover(panel.getScrollBottomSlideButton(), MouseEvent.MOUSE_ENTERED);
			hover(panel.getScrollBottomSlideButton(), MouseEvent.MOUSE_EXITED);
			popup.setVisible(false);
			frame.dispose();
		});
		List<Thread> arrows = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Arrow threads are found among the live threads as those whose class is nested in the
			// popup panel class; at least one must exist, and each must be a daemon so that it
			// cannot keep the JVM running.
			if (thread.getClass().getEnclosingClass() == DalvolinPopupMenuPanel.class) {
				arrows.add(thread);
			}
		}
		assertFalse(arrows.isEmpty());
		for (Thread thread : arrows) {
			assertTrue(thread.isDaemon(), thread.getName());
		}
	}
}
