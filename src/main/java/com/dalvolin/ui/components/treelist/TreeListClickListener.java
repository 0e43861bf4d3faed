package com.dalvolin.ui.components.treelist;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * Tells single clicks from double clicks: a click starts a one-shot timer, and a second click
 * before it runs out is a double click and cancels the pending single click.
 */
public class TreeListClickListener extends MouseAdapter {
	private final Timer		timer;
	private MouseEvent		lastEvent;
	
	public TreeListClickListener(int intervalMs) {
		// Reads lastEvent when it fires, which is the starting click, since a second click stops
		// the timer.
		timer	=	new Timer(intervalMs,e -> onSingleClick(lastEvent));
		timer.setRepeats(false);
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		lastEvent	=	e;
		if(timer.isRunning()) {
			timer.stop();
			onDoubleClick(e);
		}else {
			// After a double click the timer is stopped, so a third quick click starts a new
			// single-click wait.
			timer.restart();
		}
	}
	
	/**
	 * Hooks for subclasses; both do nothing by default.
	 */
	public void onSingleClick(MouseEvent e) {}
	
	public void onDoubleClick(MouseEvent e) {}
}
