package com.dalvolin.ui.controllers;

import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

import javax.swing.SwingUtilities;

public class UiInvokeUtils {

		private static ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
		private static Thread myDispatchThread = new Thread(UiInvokeUtils::consumeRunnables,"My Event Dispatch Thread!");

		static {
			// A daemon, so the endless loop does not keep the JVM alive after the program ends.
			myDispatchThread.setDaemon(true);
			myDispatchThread.start();
		}

	/**
	 * runs the provided runnable asynchronously.
	 * 
	 * @param runnable
	 */
	public static void run(Runnable runnable) {
		run(runnable, false);
	}

	/**
	 * runs the provided runnable and waits for it until its completed.
	 * 
	 * @param runnable
	 */
	public static void runAndWait(Runnable runnable) {
		run(runnable, true);
	}

	private static void run(Runnable runnable, boolean synch) {
		// under a debugger, hand over to Swing directly instead of the own dispatch thread
		boolean isDebug = ManagementFactory.getRuntimeMXBean().getInputArguments().toString().indexOf("-agentlib:jdwp") > 0;
		if (isDebug) {
			if (SwingUtilities.isEventDispatchThread()) {
				if (synch) {
					runnable.run();
				} else {
					SwingUtilities.invokeLater(runnable);
				}
			} else if (!synch) {
				SwingUtilities.invokeLater(runnable);
			} else {
				try {
					SwingUtilities.invokeAndWait(runnable);
				} catch (InvocationTargetException | InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Synchronous calls already on the Swing event thread run inline, because queuing them
			// and waiting would deadlock that thread.
			if (SwingUtilities.isEventDispatchThread() && synch) {
				runnable.run();
			} else {
				Semaphore semaphore = new Semaphore(0);
				
				queue.add(()->{
					try {
						runnable.run();
					} finally {
						semaphore.release();
					}
					});
				
				synchronized (queue) {
					queue.notifyAll();
				}
				// Waiting happens only off the Swing event thread. On that thread the call returns
				// at once even when synch is set, since blocking would stop the queue from
				// draining.
				if (!SwingUtilities.isEventDispatchThread() && synch) {
					try {
						semaphore.acquire();
					} catch (InterruptedException e) {
						// An interrupt abandons the wait, but the runnable stays queued and still
						// runs.
						return;	
					}
				}
			}
		}
	}

	private static void consumeRunnables() {
			while (true) {
				if (!queue.isEmpty()) {
					Runnable runnable = queue.poll();
					if (runnable!= null) {
						// Each task is handed to Swing and awaited before the next, so queued
						// tasks run one at a time in submission order.
						Semaphore semaphore = new Semaphore(0);
						//invokeLater
						// Released even when the task throws, so the loop goes on to the next task.
						SwingUtilities.invokeLater(()->{
							try {
								runnable.run();
							} finally {
								semaphore.release();
							}
							});
						try {
							semaphore.acquire();
						} catch (InterruptedException e) {
						}
					}
				} else {
					try {
			        	synchronized (queue) {
							// Timed wait so a notify sent before this wait begins cannot stall the
							// loop for more than 100 ms.
							queue.wait(100);
						}
					} catch (InterruptedException e) {
					}
				}
			}
	}

}
