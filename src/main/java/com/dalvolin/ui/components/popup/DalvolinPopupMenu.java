/*
 * A JPopupMenu whose entries are placed in the scroll panel of a DalvolinPopupMenuPanel, so long
 * menus scroll with hover arrows instead of running off screen. The menu-item add overloads route
 * items into that panel and register this menu as their listener, so clicking such an item closes
 * the popup. show lays out the popup, then compares the content height with the scroll pane's
 * maximum height. It then either clamps the popup height and shows the bottom arrow, or hides both
 * arrows. main and demoRun open a frame of buttons that show a 50-item menu and a 100-item menu.
 */
package com.dalvolin.ui.components.popup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class DalvolinPopupMenu extends JPopupMenu implements ActionListener {
	
	private DalvolinPopupMenuPanel		popupMenuPanel;
	/**
	 * Default delay in milliseconds, handed to the panel as its scroll speed.
	 */
	private static final int	INIT_SCROLL_SPEED	= 7;
	
	public DalvolinPopupMenu() {
		this(INIT_SCROLL_SPEED);
	}
	
	public DalvolinPopupMenu(int scrollSpeedMiliSecond) {
		popupMenuPanel = new DalvolinPopupMenuPanel(scrollSpeedMiliSecond);
		init();
	}
	
	/**
	 * Calling this again keeps items already added, because they live in the panel's scroll panel,
	 * which survives removeAll on the popup itself.
	 */
	public void init() {
		super.removeAll();
		super.add(popupMenuPanel);
		popupMenuPanel.reset();
		popupMenuPanel.getScrollPane().setMinimumSize(new Dimension(240, 40));
		// The default maximum height is a third of the screen, e.g. 360 for a screen 1080 pixels
		// high; setPopupMaximumSize can replace it.
		popupMenuPanel.getScrollPane().setMaximumSize(new Dimension(this.getMaximumSize().width, this.getToolkit().getScreenSize().height / 3));
	}
	
	public static void main(String[] args) {
		
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				demoRun();
				
			}
		});
	}
	
	public static void demoRun() {
		final JFrame frame = new JFrame();
		JButton qwerButton = new JButton("qwer");
		JButton test2 = new JButton("test2");
		JButton jide = new JButton("jide");
		final DalvolinPopupMenu popupMenu = new DalvolinPopupMenu();
		frame.getContentPane().setLayout(new FlowLayout());
		
		for (int i = 0; i < 50; i++) {
			final JMenuItem menuItem = new JMenuItem("mmgn\u00f6msfgnhngfhgf\u00f6m\u00e7hndmgf\u00e7hn\u00e7\u00f6mf" + (i + 1));
			menuItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					System.out.println(menuItem.getText());
				}
			});
			popupMenu.add(menuItem);
		}
		
		frame.getContentPane().add(qwerButton);
		frame.getContentPane().add(test2);
		frame.getContentPane().add(jide);
		
		qwerButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				Component source = (Component) e.getSource();
				popupMenu.show(source, e.getX(), e.getY());
			}
		});
		
		test2.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				final Component source = (Component) e.getSource();
				popupMenu.show(source, e.getX(), e.getY());
				
				// The second, longer popup is shown at the same point as the first.
				DalvolinPopupMenu longPopupMenu = new DalvolinPopupMenu();
				for (int i = 0; i < 100; i++) {
					longPopupMenu.add(new JMenuItem("Item " + i));
				}
				longPopupMenu.show(source, e.getX(), e.getY());
			}
		});
		
		frame.pack();
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	@Override
	public void show(Component invoker, int x, int y) {
		super.show(invoker, x, y);
		boolean scrollable = false;
		
		// pack runs after super.show so the popup's size reflects all items added since the last
		// show.
		pack();
		int maxHeight = popupMenuPanel.getScrollPane().getMaximumSize().height;
		int currentHeight = popupMenuPanel.getScrollPanel().getPreferredSize().height;
		// E.g. a maximum of 360 with a preferred content height of 900 makes the menu scrollable;
		// 300 would not.
		if (maxHeight < currentHeight) {
			scrollable = true;
		}
		if (scrollable) {
			// At the top the bottom arrow shows again, also after an earlier show hid both arrows.
			if (popupMenuPanel.getScrollPane().getVerticalScrollBar().getValue() == 0)
				popupMenuPanel.getScrollBottomSlideButton().setVisible(true);
			// Keeps the packed width and cuts the height to the maximum; the hidden vertical bar
			// plus the arrows reach the rest.
			setPopupSize(new Dimension(getSize().width, maxHeight));
		}
		else {
			// When everything fits, neither arrow is needed.
			popupMenuPanel.getScrollTopSlideButton().setVisible(false);
			popupMenuPanel.getScrollBottomSlideButton().setVisible(false);
		}
	}
	
	public JMenuItem add(Icon menuItemIcon) {
		JMenuItem menuItem = new JMenuItem();
		menuItem.setIcon(menuItemIcon);
		menuItem.setUI(new DalvolinMenuItemUI());
		popupMenuPanel.getScrollPanel().add(menuItem);
		// Removing first means that adding the same item twice still registers this listener only
		// once.
		menuItem.removeActionListener(this);
		menuItem.addActionListener(this);
		return menuItem;
	}
	
	@Override
	public JMenuItem add(String menuItemText) {
		JMenuItem menuItem = new JMenuItem(menuItemText);
		menuItem.setUI(new DalvolinMenuItemUI());
		popupMenuPanel.getScrollPanel().add(menuItem);
		menuItem.removeActionListener(this);
		menuItem.addActionListener(this);
		return menuItem;
	}
	
	@Override
	public JMenuItem add(JMenuItem menuItem) {
		// A null item is replaced by a placeholder item, so a JMenuItem is still returned.
		if (menuItem == null) menuItem = new JMenuItem("empty menu item");
		menuItem.setUI(new DalvolinMenuItemUI());
		popupMenuPanel.getScrollPanel().add(menuItem);
		menuItem.removeActionListener(this);
		menuItem.addActionListener(this);
		return menuItem;
	}
	
	@Override
	public Component add(Component component) {
		// Null is returned without adding anything; plain components get neither the item UI nor
		// the close-on-click listener.
		if (component == null) return component;
		popupMenuPanel.getScrollPanel().add(component);
		return component;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Any item registered through the add overloads closes the popup when it is activated.
		hidePopMenu();
	}
	
	private void hidePopMenu() {
		if (isVisible()) {
			setVisible(false);
		}
	}
	
	public void setScrollSpeed(int scrollSpeed) {
		popupMenuPanel.setScrollSpeed(scrollSpeed);
	}
	
	public void setPopupMaximumSize(Dimension dimension) {
		popupMenuPanel.getScrollPane().setMaximumSize(dimension);
	}
}
