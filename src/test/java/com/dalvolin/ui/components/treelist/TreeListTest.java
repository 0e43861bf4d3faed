/*
 * Tests TreeList and its list models by opening the TreeList demo, clicking rows and reading rows
 * back through the JList model, which gives the sorted and filtered order. Other tests build a
 * plain ListModel with an automatic row sorter and check sorting, filtering, row replacement and
 * switching the sorter off. The static helpers open a demo and find its list, close demo frames by
 * title, read rows, click or double-click a row and wait past the list's click timer. Change
 * counts come from a ListDataListener attached to the model.
 */
package com.dalvolin.ui.components.treelist;

import static com.dalvolin.ui.SwingTestSupport.click;
import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.Timer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * TreeList and the treelist list model, as the TreeList demo builds them; the helpers also serve
 * CheckboxTreeListTest.
 */
class TreeListTest {

	/**
	 * Frames are closed after each test, so the next openDemo cannot return a list from an earlier
	 * demo window.
	 */
	@AfterEach
	void closeDemos() throws Exception {
		closeDemoFrames();
	}

	@Test
	void doubleClickExpandsAndCollapsesSingleClickOnlySelects() throws Exception {
		TreeList<String> list = openDemo(() -> TreeList.main(new String[0]), TreeList.class);
		assertEquals(List.of("Node1", "Node2"), rows(list));

		// A double click on row 0 opens Node1 and puts its two children below it.
		doubleClickRow(list, 0);
		assertEquals(List.of("Node1", "Node1.1", "Node1.2", "Node2"), rows(list));
		edt(() -> {
			// An open group row carries the store's expand icon, the very same instance; a leaf
			// has no icon and is indented by a 20-pixel left inset.
			JLabel group = (JLabel)list.getCellRenderer().getListCellRendererComponent(list, "Node1", 0, false, false);
			assertSame(IconStore.getStore().getIcon(IconDefaults.expand, group), group.getIcon());
			JLabel leaf = (JLabel)list.getCellRenderer().getListCellRendererComponent(list, "Node1.2", 2, false, false);
			assertNull(leaf.getIcon());
			assertEquals(20, leaf.getInsets().left);
		});

		// A single click on Node2 only selects it; the rows stay as they were.
		clickRow(list, 3, 0);
		assertEquals(List.of("Node1", "Node1.1", "Node1.2", "Node2"), rows(list));
		assertEquals(3, (int)get(list::getSelectedIndex));

		// A second double click closes Node1, and its row then shows the collapse icon.
		doubleClickRow(list, 0);
		assertEquals(List.of("Node1", "Node2"), rows(list));
		edt(() -> {
			JLabel group = (JLabel)list.getCellRenderer().getListCellRendererComponent(list, "Node1", 0, false, false);
			assertSame(IconStore.getStore().getIcon(IconDefaults.collapse, group), group.getIcon());
		});
	}

	@Test
	void filterComparatorAndSortOrderDecideTheTreeRows() throws Exception {
		TreeList<String> list = openDemo(() -> TreeList.main(new String[0]), TreeList.class);
		// The sorter belongs to the list's model; opening Node2 gives Node1, Node2, Node2.1,
		// Node2.2 before the counter is attached.
		TreeListRowSorter<String> sorter = list.getModel().getRowSorter();
		doubleClickRow(list, 1);
		AtomicInteger changes = countChanges(list.getModel());

		edt(() -> {
			// With a reversed comparator, the first toggle reverses siblings at each level: Node2
			// before Node1 and Node2.2 before Node2.1, with children still under their parent.
			sorter.setRowComporator(Comparator.reverseOrder());
			sorter.toggleSortOrder();
		});
		assertEquals(List.of("Node2", "Node2.2", "Node2.1", "Node1"), rows(list));
		edt(() -> sorter.setFilter(value -> !value.equals("Node2.2")));
		assertEquals(List.of("Node2", "Node2.1", "Node1"), rows(list));
		// The second toggle gives Node1, Node2, Node2.1, and the filter still drops Node2.2.
		edt(sorter::toggleSortOrder);
		assertEquals(List.of("Node1", "Node2", "Node2.1"), rows(list));
		// The four sorter calls produce four contentsChanged events in all.
		assertEquals(4, changes.get());
	}

	/** onDoubleClick read the selected index, which a filter that drops every row leaves past the rows. */
	@Test
	void doubleClickAfterFilterDroppedEveryRowDoesNothing() throws Exception {
		TreeList<String> list = openDemo(() -> TreeList.main(new String[0]), TreeList.class);
		// Node2 is selected first; then the filter drops every row, so the double click at the top
		// left falls on an empty list.
		clickRow(list, 1, 0);
		edt(() -> list.getModel().getRowSorter().setFilter(value -> false));
		edt(() -> {
			click(list, 5, 5, 1, MouseEvent.BUTTON1, 0);
			click(list, 5, 5, 2, MouseEvent.BUTTON1, 0);
		});
		assertEquals(List.of(), rows(list));
	}

	/** ListRowSorter's getElementAt and toggleSortOrder were empty: null rows, no order. */
	@Test
	void plainListModelShowsFilteredRowsInSortOrder() throws Exception {
		// The model starts from a mutable copy of b, c, a; with the automatic sorter on but
		// unsorted, rows show in that order.
		ListModel<String> model = new ListModel<>(String.class, new ArrayList<>(List.of("b", "c", "a")));
		model.setAutoCreateRowSorter(true);
		JList<String> list = get(() -> new JList<>(model));
		ListRowSorter<String> sorter = model.getRowSorter();
		AtomicInteger changes = countChanges(model);
		assertEquals(List.of("b", "c", "a"), rows(list));

		// With a natural-order comparator, the first toggle gives ascending rows and the second
		// descending ones.
		edt(() -> sorter.setRowComporator(Comparator.naturalOrder()));
		edt(sorter::toggleSortOrder);
		assertEquals(List.of("a", "b", "c"), rows(list));
		edt(sorter::toggleSortOrder);
		assertEquals(List.of("c", "b", "a"), rows(list));
		// The filter removes b from the view; the next toggle still leaves c before a.
		edt(() -> sorter.setFilter(value -> !value.equals("b")));
		assertEquals(List.of("c", "a"), rows(list));
		edt(sorter::toggleSortOrder);
		assertEquals(List.of("c", "a"), rows(list));
		// Five sorter calls, five contentsChanged events in all.
		assertEquals(5, changes.get());
	}

	/** setRows fired no list event, so a JList kept laying out (and painting) the old rows. */
	@Test
	void setRowsShowsTheNewRows() throws Exception {
		ListModel<String> model = new ListModel<>(String.class, List.of("a", "b"));
		model.setAutoCreateRowSorter(true);
		JList<String> list = get(() -> new JList<>(model));
		// The list measures its two rows first, so the comparison shows that it measured again
		// after setRows.
		edt(list::getPreferredSize);
		edt(() -> model.setRows(List.of("c", "d", "e")));
		// A new JList on the same three strings gives the expected preferred size.
		assertEquals(get(() -> new JList<>(new String[] {"c", "d", "e"}).getPreferredSize()), get(list::getPreferredSize));
	}

	/** setAutoCreateRowSorter(false) left a null sorter, which getSize then read. */
	@Test
	void switchingTheRowSorterOffShowsTheRowsAsTheyAre() throws Exception {
		ListModel<String> model = new ListModel<>(String.class, List.of("b", "a"));
		model.setAutoCreateRowSorter(true);
		JList<String> list = get(() -> new JList<>(model));
		// With the sorter off, the earlier filter no longer applies, and rows show in model order,
		// b then a.
		edt(() -> model.getRowSorter().setFilter(value -> !value.equals("b")));
		edt(() -> model.setAutoCreateRowSorter(false));
		assertEquals(List.of("b", "a"), rows(list));
	}

	/** Runs a demo's main on the EDT and returns the list of its new frame. */
	static <L extends TreeList<String>> L openDemo(Runnable main, Class<L> type) throws Exception {
		return get(() -> {
			// main runs and the search happens in one event-thread task. The first showing window
			// with a list of exactly this class wins, so a subclass such as CheckboxTreeList does
			// not match TreeList.class; null comes back if none is found.
			main.run();
			for(Window window : Window.getWindows()) {
				L list = window.isShowing() ? find(window, type, l -> l.getClass() == type) : null;
				if(list != null) {
					return list;
				}
			}
			return null;
		});
	}

	static void closeDemoFrames() throws Exception {
		edt(() -> {
			for(Window window : Window.getWindows()) {
				// Only JFrames titled TreeList Demo are disposed; other windows stay open.
				if(window instanceof JFrame && "TreeList Demo".equals(((JFrame)window).getTitle())) {
					window.dispose();
				}
			}
		});
	}

	static List<String> rows(JList<String> list) throws Exception {
		return get(() -> {
			List<String> rows = new ArrayList<>();
			// Reads through the model the list holds, so a sorted or filtered model gives its view
			// order.
			for(int i = 0; i < list.getModel().getSize(); i++) {
				rows.add(list.getModel().getElementAt(i));
			}
			return rows;
		});
	}

	static void doubleClickRow(JList<?> list, int index) throws Exception {
		edt(() -> {
			Rectangle cell = list.getCellBounds(index, index);
			// The double click is a single-click event followed by one with click count 2, both at
			// mid-height of the row and 5 pixels in from its left edge.
			click(list, cell.x + 5, cell.y + cell.height / 2, 1, MouseEvent.BUTTON1, 0);
			click(list, cell.x + 5, cell.y + cell.height / 2, 2, MouseEvent.BUTTON1, 0);
		});
	}

	/** A single click, then waits until the click listener has taken it as a single click. */
	static void clickRow(JList<?> list, int index, int modifiers) throws Exception {
		edt(() -> {
			Rectangle cell = list.getCellBounds(index, index);
			click(list, cell.x + 5, cell.y + cell.height / 2, 1, MouseEvent.BUTTON1, modifiers);
		});
		waitPastClickTimer();
	}

	/** Swing timers fire in expiry order, so this one runs after the list's 200 ms click timer. */
	static void waitPastClickTimer() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		edt(() -> {
			// A one-shot 400 ms timer started on the event thread counts the latch down when it
			// fires.
			Timer timer = new Timer(400, e -> done.countDown());
			timer.setRepeats(false);
			timer.start();
		});
		// Waits at most 10 seconds, so the test fails instead of hanging if the timer never fires.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	private static AtomicInteger countChanges(javax.swing.ListModel<String> model) {
		AtomicInteger changes = new AtomicInteger();
		// Only contentsChanged is counted; added or removed intervals are ignored.
		model.addListDataListener(new ListDataListener() {
			@Override
			public void intervalAdded(ListDataEvent e) {}

			@Override
			public void intervalRemoved(ListDataEvent e) {}

			@Override
			public void contentsChanged(ListDataEvent e) {
				changes.incrementAndGet();
			}
		});
		return changes;
	}
}
