/*
 * Tests CheckboxTreeList through its own demo, using TreeListTest's helpers to open it, click rows
 * and read the visible rows. A row's check state is read from the check box its renderer draws.
 * The checked leaves come from getSelectedLeafRows, which also lists leaves under closed groups. A
 * single click is taken only once the list's click timer has run, so the tests wait past that
 * timer before reading. One test also drives a plain CheckBoxList.
 */
package com.dalvolin.ui.components.treelist;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static com.dalvolin.ui.SwingTestSupport.find;
import static com.dalvolin.ui.SwingTestSupport.get;
import static com.dalvolin.ui.components.treelist.TreeListTest.clickRow;
import static com.dalvolin.ui.components.treelist.TreeListTest.doubleClickRow;
import static com.dalvolin.ui.components.treelist.TreeListTest.openDemo;
import static com.dalvolin.ui.components.treelist.TreeListTest.rows;
import static com.dalvolin.ui.components.treelist.TreeListTest.waitPastClickTimer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dalvolin.ui.SwingTestSupport;
import com.dalvolin.ui.components.checkboxlist.CheckBoxList;

class CheckboxTreeListTest {

	/**
	 * Demo frames are disposed after every test; openDemo returns the first showing list of the
	 * asked type and could otherwise find an earlier test's list.
	 */
	@AfterEach
	void closeDemos() throws Exception {
		TreeListTest.closeDemoFrames();
	}

	@Test
	void clicksCheckRowsDownToChildrenAndUpToParents() throws Exception {
		CheckboxTreeList<String> list = openDemo(() -> CheckboxTreeList.main(new String[0]), CheckboxTreeList.class);
		assertEquals(List.of("Select All"), rows(list));
		// The demo opens with one row; the double clicks open Select All, then Node2, then
		// Node2.1, leaving Node1 closed.
		doubleClickRow(list, 0);
		doubleClickRow(list, 2);
		doubleClickRow(list, 3);
		assertEquals(List.of("Select All", "Node1", "Node2", "Node2.1", "Node2.1.1", "Node2.1.2", "Node2.2"), rows(list));
		// The demo starts with Node1, Node2.1.1 and Node2.2 checked; Node2.1, Node2 and Select All
		// stay unchecked while some of their children are not.
		assertEquals(List.of(false, true, false, false, true, false, true), checkboxes(list));
		// Leaves under the closed Node1 are counted too, so its two children are listed though not
		// shown.
		assertEquals(List.of("Node1.1", "Node1.2", "Node2.1.1", "Node2.2"), get(list::getSelectedLeafRows));
		AtomicReference<List<String>> fired = new AtomicReference<>();
		// The listener keeps the last list of values reported, to be compared after each click.
		list.selectedValuesChanged.call((owner, values) -> fired.set(values));

		// Checking Node2.1.2 completes Node2.1, which completes Node2 and then Select All, so
		// every row ends checked and all five leaves are reported.
		clickRow(list, 5, 0);
		assertEquals(List.of(true, true, true, true, true, true, true), checkboxes(list));
		// Compared as sets, so the order of the reported values does not matter.
		assertEquals(Set.of("Node1.1", "Node1.2", "Node2.1.1", "Node2.1.2", "Node2.2"), Set.copyOf(fired.get()));

		// Unchecking Node2 clears its whole subtree and Select All, leaving Node1 and its leaves
		// checked.
		clickRow(list, 2, 0);
		assertEquals(List.of(false, true, false, false, false, false, false), checkboxes(list));
		assertEquals(Set.of("Node1.1", "Node1.2"), Set.copyOf(fired.get()));
		assertEquals(List.of("Node1.1", "Node1.2"), get(list::getSelectedLeafRows));
	}

	/** setSelectedValues toggled each match, so a listed descendant of a listed group ended unchecked. */
	@Test
	void listedValuesEndChecked() throws Exception {
		CheckboxTreeList<String> list = openDemo(() -> CheckboxTreeList.main(new String[0]), CheckboxTreeList.class);
		// Node2 checks its three leaves, and the listed Node2.1.1 stays checked. Node1's leaves
		// drop out, so the call replaces the earlier checks rather than adding to them.
		edt(() -> list.setSelectedValues(List.of("Node2", "Node2.1.1")));
		assertEquals(List.of("Node2.1.1", "Node2.1.2", "Node2.2"), get(list::getSelectedLeafRows));
	}

	/** onSingleClick toggled the lowest selected row, so a ctrl-click on Node2 unchecked Node1 again instead. */
	@Test
	void ctrlClickTogglesTheClickedRow() throws Exception {
		CheckboxTreeList<String> list = openDemo(() -> CheckboxTreeList.main(new String[0]), CheckboxTreeList.class);
		// After one double click the rows are Select All, Node1 and Node2. The click unchecks
		// Node1, and the control-click checks Node2's subtree without touching Node1.
		doubleClickRow(list, 0);
		clickRow(list, 1, 0);
		clickRow(list, 2, InputEvent.CTRL_DOWN_MASK);
		assertEquals(List.of("Node2.1.1", "Node2.1.2", "Node2.2"), get(list::getSelectedLeafRows));
	}

	/** onSingleClick had no -1 guard: a click in an empty list threw IndexOutOfBoundsException. */
	@Test
	void clickWithNoSelectedRowTogglesNothing() throws Exception {
		CheckboxTreeList<String> empty = get(() -> new CheckboxTreeList<>(String.class));
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		// Gets the event thread by running Thread::currentThread on it, so its handler can be
		// swapped for one that records any uncaught exception.
		Thread edt = get(Thread::currentThread);
		Thread.UncaughtExceptionHandler old = edt.getUncaughtExceptionHandler();
		edt.setUncaughtExceptionHandler((thread, e) -> thrown.set(e));
		try {
			edt(() -> SwingTestSupport.click(empty, 5, 5, 1, MouseEvent.BUTTON1, 0));
			// The delayed single-click handling runs during this wait, while the recording handler
			// is still installed.
			waitPastClickTimer();
		} finally {
			edt.setUncaughtExceptionHandler(old);
		}
		assertNull(thrown.get());
	}

	/** locationToIndex gives the nearest row for a click below the last one, which toggled; an empty CheckBoxList stored -1. */
	@Test
	void clickBelowTheLastRowChecksNothing() throws Exception {
		CheckboxTreeList<String> list = openDemo(() -> CheckboxTreeList.main(new String[0]), CheckboxTreeList.class);
		edt(() -> {
			// getCellBounds for the last index gives its rectangle; the click lands 5 pixels below
			// it.
			Rectangle last = list.getCellBounds(list.getModel().getSize() - 1, list.getModel().getSize() - 1);
			SwingTestSupport.click(list, 5, last.y + last.height + 5, 1, MouseEvent.BUTTON1, 0);
		});
		waitPastClickTimer();
		// The checked leaves are the demo's starting ones, so the click below the rows changed no
		// check.
		assertEquals(List.of("Node1.1", "Node1.2", "Node2.1.1", "Node2.2"), get(list::getSelectedLeafRows));
		edt(() -> {
			// A bare 100 by 100 CheckBoxList is clicked once while empty, then once at y 90 after
			// it gets two items; neither click leaves a value checked.
			CheckBoxList<String> checkBoxList = new CheckBoxList<>();
			checkBoxList.setSize(100, 100);
			SwingTestSupport.click(checkBoxList, 5, 50, 1, MouseEvent.BUTTON1, 0);
			checkBoxList.setListData(new String[] { "a", "b" });
			SwingTestSupport.click(checkBoxList, 5, 90, 1, MouseEvent.BUTTON1, 0);
			assertEquals(List.of(), checkBoxList.getCheckBoxListSelectedValues());
		});
	}

	/** The renderer drew the selection foreground over the list's normal background. */
	@Test
	void selectedRowHasTheSelectionBackground() throws Exception {
		CheckboxTreeList<String> list = openDemo(() -> CheckboxTreeList.main(new String[0]), CheckboxTreeList.class);
		// The renderer is asked for row 0 as selected and without focus; its component must carry
		// the list's selection background.
		edt(() -> assertEquals(list.getSelectionBackground(), list.getCellRenderer().getListCellRendererComponent(list, "Select All", 0, true, false).getBackground()));
	}

	/** The check box each visible row is rendered with. */
	private static List<Boolean> checkboxes(CheckboxTreeList<String> list) throws Exception {
		return get(() -> {
			List<Boolean> result = new ArrayList<>();
			for(int i = 0; i < list.getModel().getSize(); i++) {
				// Each row is rendered unselected and unfocused, and the first JCheckBox inside
				// the component gives that row's check state.
				Component row = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
				result.add(find(row, JCheckBox.class, box -> true).isSelected());
			}
			return result;
		});
	}
}
