/*
 * Checks that UiInvokeUtils moves tasks onto the Swing event thread. Tasks queued with run execute
 * there in the order they were queued. runAndWait returns only after its task has run. A task that
 * throws does not block later tasks. A program whose main only uses the queue still exits. The
 * last check starts a separate JVM that runs EndingProgram with the test's own classpath.
 */
package com.dalvolin.ui.controllers;

import static com.dalvolin.ui.SwingTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class UiInvokeUtilsTest {

	@Test
	void tasksRunOnTheSwingThreadInOrder() throws Exception {
		// Both lists are synchronized because the tasks add to them on the event thread while the
		// test thread reads them.
		List<Integer> order = Collections.synchronizedList(new ArrayList<>());
		List<Boolean> onSwing = Collections.synchronizedList(new ArrayList<>());
		for (int i = 0; i < 20; i++) {
			// Copies the loop index into an effectively final local, so each lambda records its
			// own number.
			int task = i;
			UiInvokeUtils.run(() -> {
				order.add(task);
				onSwing.add(SwingUtilities.isEventDispatchThread());
			});
		}
		// The queue keeps its order and runAndWait blocks until task 20 has run, so the assertions
		// below expect tasks 0 to 19 to be in the list already.
		UiInvokeUtils.runAndWait(() -> order.add(20));
		assertEquals(IntStream.rangeClosed(0, 20).boxed().collect(Collectors.toList()), order);
		assertTrue(onSwing.stream().allMatch(b -> b));
		// Calls runAndWait from the event thread itself; 21 is the last element only if its task
		// has run by the time the call returns.
		edt(() -> {
			UiInvokeUtils.runAndWait(() -> order.add(21));
			assertEquals(21, order.get(order.size() - 1));
		});
	}

	/** Mend: a task that threw stopped the queue, so that runAndWait and every later one hung. */
	@Test
	void throwingTaskDoesNotStopTheQueue() {
		List<Integer> ran = Collections.synchronizedList(new ArrayList<>());
		// The preemptive timeout turns a blocked queue into a failure after 10 seconds, instead of
		// stalling the whole run.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			UiInvokeUtils.run(() -> {
				throw new IllegalStateException("task fails");
			});
			// This task throws as well, and the call is expected to return rather than pass the
			// exception on; otherwise the lambda would fail before the last call.
			UiInvokeUtils.runAndWait(() -> {
				throw new IllegalStateException("task fails");
			});
			UiInvokeUtils.runAndWait(() -> ran.add(1));
		});
		assertEquals(List.of(1), ran);
	}

	/** Mend: the queue's own thread kept the JVM alive after the program's main had ended. */
	@Test
	void programEndsAfterUsingTheQueue() throws Exception {
		// Starts a fresh headless JVM from the current java.home and classpath and discards its
		// output. A thread left running that is not a daemon would stop that JVM from exiting
		// within 20 seconds.
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp",
				System.getProperty("java.class.path"), EndingProgram.class.getName()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			assertTrue(program.waitFor(20, TimeUnit.SECONDS));
			assertEquals(0, program.exitValue());
		} finally {
			// Kills the child process even when the wait timed out, so it does not outlive the
			// test.
			program.destroyForcibly();
		}
	}

	/**
	 * The child JVM's main class; it is public and static so the launcher can load it by name and
	 * call main.
	 */
	public static class EndingProgram {
		public static void main(String[] args) {
			UiInvokeUtils.runAndWait(() -> {});
		}
	}
}
