/*
 * Builds the scrolling body of the popup: a borderless scroll pane with no visible vertical bar, a
 * vertical BoxLayout panel as its view, and arrow labels to the north and south. Hovering over an
 * arrow sets an AtomicBoolean flag and, the first time, starts a background thread. Each thread
 * loops forever, polls its flag and, while the flag is set, fires the scroll bar's unit-increment
 * key action and then sleeps. A thread hides its own arrow once a step no longer moves the bar,
 * and shows the opposite arrow while it scrolls. The flags are shared between the mouse listeners
 * and these threads.
 */
package com.dalvolin.ui.components.popup;

import com.dalvolin.ui.icon.IconDefaults;
import com.dalvolin.ui.icon.IconStore;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class DalvolinPopupMenuPanel extends JComponent {
	private JLabel						scrollTopSlideButton		= new JLabel();
	private JLabel						scrollBottomSlideButton	= new JLabel();
	private JScrollPane					scrollPane;
	private JPanel						scrollPanel;
	/**
	 * Written by the hover listeners and read by the scroll threads, so atomics are used for the
	 * shared flags.
	 */
	private AtomicBoolean				upButtonHoverListenerActivate				= new AtomicBoolean(false) ;
	private AtomicBoolean				downButtonHoverListenerActivate				= new AtomicBoolean(false);
	private Thread						upActionThread;
	private Thread						downActionThread;
	/**
	 * Used by the down thread as its sleep between steps; it is read on every loop, so
	 * setScrollSpeed takes effect on the next step.
	 */
	private int							scrollSpeed				= 15;
	
	public DalvolinPopupMenuPanel(int scrollSpeed) {
		this.scrollSpeed = scrollSpeed;
		scrollTopSlideButton.setIcon(IconStore.getStore().getIcon(IconDefaults.arrow_up, scrollTopSlideButton));
		scrollBottomSlideButton.setIcon(IconStore.getStore().getIcon(IconDefaults.arrow_down, scrollBottomSlideButton));
		// The view starts at the top, so only the bottom arrow is shown at first.
		// DalvolinPopupMenu.show hides it when nothing needs scrolling.
		scrollTopSlideButton.setVisible(false);
		scrollTopSlideButton.setHorizontalAlignment(SwingConstants.CENTER);
		scrollBottomSlideButton.setHorizontalAlignment(SwingConstants.CENTER);
		setLayout(new BorderLayout(0, 0));
		// VERTICAL_SCROLLBAR_NEVER hides the bar, but the bar still exists and holds the scroll
		// value and the unit-increment actions.
		scrollPane = new JScrollPane(null , JScrollPane.VERTICAL_SCROLLBAR_NEVER , JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		final JScrollBar vertical = scrollPane.getVerticalScrollBar();
		
		// the hidden scroll bar is driven by the UP/DOWN key actions
		InputMap im = vertical.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// WHEN_IN_FOCUSED_WINDOW lets UP and DOWN scroll the hidden bar even though it never has
		// focus.
		im.put(KeyStroke.getKeyStroke("UP"), "negativeUnitIncrement");
		im.put(KeyStroke.getKeyStroke("DOWN"), "positiveUnitIncrement");
		
		scrollTopSlideButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				upButtonHoverListenerActivate.compareAndSet(false, true);
				// The thread is assigned later in the constructor but is non-null once the
				// listener runs; because its loop never ends, isAlive stays true and start is
				// reached only once.
				if (!upActionThread.isAlive()) upActionThread.start();
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				// Only clears the flag; the thread keeps running and idles until the next hover.
				upButtonHoverListenerActivate.compareAndSet(true, false);
			}
		});
		
		scrollBottomSlideButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				if (!downActionThread.isAlive()) downActionThread.start();
				downButtonHoverListenerActivate.compareAndSet(false, true);
				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				downButtonHoverListenerActivate.compareAndSet(true, false);
			}
		});
		
		scrollPanel = new JPanel();
		// Y_AXIS stacks the added items as rows, one under another.
		scrollPanel.setLayout(new BoxLayout(scrollPanel , BoxLayout.Y_AXIS));
		scrollPane.setViewportView(scrollPanel);
		add(scrollTopSlideButton, BorderLayout.NORTH);
		add(scrollBottomSlideButton, BorderLayout.SOUTH);
		add(scrollPane, BorderLayout.CENTER);
		
		upActionThread = new Thread() {
			@Override
			public void run() {
				// One event is reused for every step; its source is the scroll bar the action
				// moves.
				ActionEvent actionEvent = new ActionEvent(vertical , 0 , "");
				while (true) {
					if (upButtonHoverListenerActivate.get()) {
						if (!scrollBottomSlideButton.isVisible()) scrollBottomSlideButton.setVisible(true);
						ActionListener actionForKeyStroke = vertical.getActionForKeyStroke(KeyStroke.getKeyStroke("UP"));
						int oldValue = vertical.getValue();
						actionForKeyStroke.actionPerformed(actionEvent);
						int newValue = vertical.getValue();
						// An unchanged value means the top is reached, e.g. 0 stays 0, so the up
						// arrow is hidden.
						if (oldValue == newValue) scrollTopSlideButton.setVisible(false);
					}
					try {
						// The thread polls every 10 ms whether or not the arrow is hovered.
						Thread.sleep(10);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Both threads are daemons, so a popup left behind does not keep the JVM from exiting.
		upActionThread.setDaemon(true);
		
		downActionThread = new Thread() {
			@Override
			public void run() {
				ActionEvent actionEvent = new ActionEvent(vertical , 0 , "");
				while (true) {
					if (downButtonHoverListenerActivate.get()) {
						if (!scrollTopSlideButton.isVisible()) scrollTopSlideButton.setVisible(true);
						ActionListener actionForKeyStroke = vertical.getActionForKeyStroke(KeyStroke.getKeyStroke("DOWN"));
						int oldValue = vertical.getValue();
						actionForKeyStroke.actionPerformed(actionEvent);
						int newValue = vertical.getValue();
						// An unchanged value means the bottom is reached, so the down arrow is
						// hidden.
						if (oldValue == newValue) scrollBottomSlideButton.setVisible(false);
					}
					try {
						Thread.sleep(scrollSpeed);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		downActionThread.setDaemon(true);
	}
	
	public JPanel getScrollPanel() {
		return scrollPanel;
	}
	
	public JLabel getScrollTopSlideButton() {
		return scrollTopSlideButton;
	}
	
	public JLabel getScrollBottomSlideButton() {
		return scrollBottomSlideButton;
	}
	
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	
	/**
	 * Scrolls the view back to the first item; DalvolinPopupMenu.init calls it.
	 */
	public void reset() {
		if (scrollPane != null) {
			JScrollBar vertical = scrollPane.getVerticalScrollBar();
			vertical.setValue(0);
		}
	}
	
	public void setScrollSpeed(int scrollSpeed) {
		this.scrollSpeed = scrollSpeed;
	}
}
