/*
 * A flat, left-aligned button with no fill, border, focus ring or opaque background. An icon is
 * set only when non-null, and text only when non-null and non-empty.
 */
package com.dalvolin.ui.components.table.header.settings.components;

import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class DalvolinTableFilterResetButton extends JButton {
	public DalvolinTableFilterResetButton() {
		this(null, null);
	}
	
	public DalvolinTableFilterResetButton(ImageIcon icon) {
		this(icon, null);
	}
	
	public DalvolinTableFilterResetButton(String text) {
		this(null, text);
	}
	
	public DalvolinTableFilterResetButton(ImageIcon icon, String text) {
		super();
		
		setHorizontalAlignment(SwingConstants.LEFT);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		setOpaque(false);
		
		if (icon != null) {
			setIcon(icon);
		}
		
		if (StringUtils.isNotNullAndNotEmpty(text)) {
			setText(text);
		}
	}
}
