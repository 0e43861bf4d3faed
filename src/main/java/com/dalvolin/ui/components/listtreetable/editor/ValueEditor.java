package com.dalvolin.ui.components.listtreetable.editor;

import com.dalvolin.ui.components.listtreetable.ListTreeTable;

/**
 * The listtable ValueEditor, taking units and ranges from a ListTreeTable per column.
 */
public class ValueEditor extends com.dalvolin.ui.components.listtable.editor.ValueEditor {

	/**
	 * Only narrows the accepted table type; the behaviour is the superclass's.
	 */
	public ValueEditor(ListTreeTable<?, ?> table) {
		super(table);
	}
}
