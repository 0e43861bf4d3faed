/*
 * Forwards font and colour changes from the panel to all three children, so a renderer can style
 * the whole row with one call; BoxLayout's LINE_AXIS follows the component orientation, so
 * right-to-left mirrors the row.
 */
package com.dalvolin.ui.components.treelist;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One tree list row: [expand icon][check box][text].
 */
public class CheckboxTreeListRow extends JPanel {
	private final JLabel		lblIcon		=	new JLabel();
	private final JCheckBox		checkBox	=	new JCheckBox();
	private final JLabel		lblText		=	new JLabel();
	
	public CheckboxTreeListRow() {
		setLayout(new BoxLayout(this,BoxLayout.LINE_AXIS));
		
		// The order of the adds is the order of the parts in the row.
		add(lblIcon);
		add(checkBox);
		add(lblText);
	}
	
	public void setText(String text) {
		lblText.setText(text);
	}
	
	public void setSelected(boolean selected) {
		checkBox.setSelected(selected);
	}
	
	public void setIcon(Icon icon) {
		lblIcon.setIcon(icon);
	}
	
	// The JPanel constructor sets these before the children exist, hence the null checks.
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// lblText is the last of the three fields assigned, so once it is non-null the other two
		// are set as well.
		if(lblText != null) {
			lblIcon.setFont(font);
			checkBox.setFont(font);
			lblText.setFont(font);
		}
	}
	
	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		if(lblText != null) {
			lblIcon.setForeground(fg);
			checkBox.setForeground(fg);
			lblText.setForeground(fg);
		}
	}
	
	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		if(lblText != null) {
			lblIcon.setBackground(bg);
			checkBox.setBackground(bg);
			lblText.setBackground(bg);
		}
	}
}
