package com.dalvolin.ui.components.popup;

import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Menu item UI for items that sit in the scrolling panel of {@link DalvolinPopupMenu}. The stock
 * mouse handling selects a menu path through MenuSelectionManager; as the item's parent is a plain
 * panel, that path leaves the popup out and so closes it on the first hover. This UI instead
 * highlights the item itself while the mouse is over it and fires its action on a click, without
 * touching MenuSelectionManager. Closing the popup after a click is left to the popup's own action
 * listener.
 */
public class DalvolinMenuItemUI extends BasicMenuItemUI {

	@Override
	protected MouseInputListener createMouseInputListener(JComponent c) {
		// Press, drag and motion events do nothing; only enter, exit and release are handled.
		return new MouseInputAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				// A disabled item never lights up, but leaving it always clears the highlight.
				if (menuItem.isEnabled()) {
					setHighlighted(true);
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setHighlighted(false);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// A press that is dragged off the item and released elsewhere does not count as a
				// click.
				if (menuItem.isEnabled() && menuItem.contains(e.getPoint())) {
					// doClick(0) fires the action at once, without the pressed-button delay.
					menuItem.doClick(0);
				}
			}
		};
	}

	/**
	 * BasicMenuItemUI paints an armed item with the selection colours.
	 */
	private void setHighlighted(boolean highlighted) {
		ButtonModel model = menuItem.getModel();
		model.setArmed(highlighted);
		model.setRollover(highlighted);
	}
}
