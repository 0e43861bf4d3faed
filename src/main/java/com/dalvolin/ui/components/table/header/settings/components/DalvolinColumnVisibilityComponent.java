/*
 * A titled panel with a grid layout, with the title taken from the message lookup; its controller
 * fills it with column check boxes.
 */
package com.dalvolin.ui.components.table.header.settings.components;

import com.dalvolin.ui.Messages;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class DalvolinColumnVisibilityComponent extends JComponent {
	
	public DalvolinColumnVisibilityComponent() {
		this(null);
	}
	
	public DalvolinColumnVisibilityComponent(Integer maximumColumnCount) {
		GridBagLayout gridBagLayout = new GridBagLayout();
		
		setBorder(BorderFactory.createTitledBorder(Messages.getString("columnVisibility.title.text")));
		setLayout(gridBagLayout);
		setAutoscrolls(true);
	}	
}
