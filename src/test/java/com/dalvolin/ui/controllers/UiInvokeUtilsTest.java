package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class UiInvokeUtilsTest {

	@Test
	void tasksRunOnTheSwingThreadInOrder() throws Exception {
		List<Integer> order = Collections.synchronizedList(new ArrayList<>());
		List<Boolean> onSwing = Collections.synchronizedList(new ArrayList<>());
		for (int i = 0; i < 20; i++) {
			int task = i;
			UiInvokeUtils.run(() -> {
				order.add(task);
				onSwing.add(SwingUtilities.isEventDispatchThread());
			});
		}
		UiInvokeUtils.runAndWait(() -> order.add(20));
		assertEquals(IntStream.rangeClosed(0, 20).boxed().collect(Collectors.toList()), order);
		assertTrue(onSwing.stream().allMatch(b -> b));
		edt(() -> {
			UiInvokeUtils.runAndWait(() -> order.add(21));
			assertEquals(21, order.get(order.size() - 1));
		});
	}
}
