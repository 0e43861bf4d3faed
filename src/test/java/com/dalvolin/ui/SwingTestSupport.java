package com.dalvolin.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Helpers for tests that drive real Swing components on the event dispatch thread.
 */
public final class SwingTestSupport {

	static {
		// MouseEvent's class initializer takes the AWT lock; loaded before a test's window shows, it
		// cannot deadlock with the toolkit thread, which needs the class for a new window's pointer
		// events.
		new MouseEvent(new JLabel(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
	}

	private SwingTestSupport() {}

	public interface Task {
		void run() throws Exception;
	}

	/** Runs the task on the EDT and waits; its exception fails the caller. */
	public static void edt(Task task) throws Exception {
		get(() -> {
			task.run();
			return null;
		});
	}

	/** Runs the call on the EDT and returns its result. */
	public static <T> T get(Callable<T> call) throws Exception {
		// The result and the error cross from the EDT back to the calling thread through these
		// holders.
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		// invokeAndWait throws an Error when called on the EDT itself, so get and edt must be
		// called from another thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		// The task's own exception is rethrown unwrapped on the caller's thread.
		if (error.get() != null) {
			throw error.get();
		}
		// Null for tasks run through edt.
		return result.get();
	}

	/** All components of the type under the container (the container included) that match. */
	public static <T extends Component> List<T> findAll(Component root, Class<T> type, Predicate<T> filter) {
		List<T> result = new ArrayList<>();
		// The root is tested before its children, so the list is in depth-first pre-order and find
		// returns the topmost, earliest-added match.
		if (type.isInstance(root) && filter.test(type.cast(root))) {
			result.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				result.addAll(findAll(child, type, filter));
			}
		}
		return result;
	}

	/** The first component of the type that matches, or null. */
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> filter) {
		List<T> all = findAll(root, type, filter);
		return all.isEmpty() ? null : all.get(0);
	}

	/** Sends a press, release and click with the given count and modifiers at (x, y) of the component. */
	public static void click(Component component, int x, int y, int clickCount, int button, int modifiers) {
		// All three events share one timestamp.
		long now = System.currentTimeMillis();
		// Only the press carries the held button's down mask. Release and click carry the plain
		// modifiers, as no button is held any more.
		int mask = modifiers | (button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK);
		// The popup flag is set on every event of a right click, so it holds whether the platform
		// checks it on press or on release.
		boolean popup = button == MouseEvent.BUTTON3;
		// dispatchEvent delivers the event synchronously on the calling thread, so call this on
		// the EDT.
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, now, mask, x, y, clickCount, popup, button));
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, now, modifiers, x, y, clickCount, popup, button));
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, now, modifiers, x, y, clickCount, popup, button));
	}

	/**
	 * Starts watching for a showing modal dialog and hands it to the answer on the EDT; call before
	 * the code that opens the dialog. The future completes once the answer ran.
	 */
	public static CompletableFuture<Void> answerDialog(Consumer<JDialog> answer) {
		// Polling runs on the common pool, not the EDT, because get blocks in invokeAndWait. If no
		// dialog shows within 20 seconds, orTimeout completes the future with a TimeoutException.
		return CompletableFuture.runAsync(() -> {
			try {
				// Checks every 50 ms. The first showing JDialog in Window.getWindows() is taken,
				// so a dialog left showing by earlier code would be answered instead.
				while (true) {
					JDialog dialog = get(() -> {
						for (Window window : Window.getWindows()) {
							if (window instanceof JDialog && window.isShowing()) {
								return (JDialog) window;
							}
						}
						return null;
					});
					if (dialog != null) {
						// The opener's modal setVisible keeps the EDT dispatching events, so this
						// invokeAndWait still runs while the dialog blocks its caller.
						edt(() -> answer.accept(dialog));
						return;
					}
					TimeUnit.MILLISECONDS.sleep(50);
				}
			} catch (Exception e) {
				// Wrapped so that the future completes exceptionally, and join or get on it fails
				// the test.
				throw new RuntimeException(e);
			}
		}).orTimeout(20, TimeUnit.SECONDS);
	}
}
