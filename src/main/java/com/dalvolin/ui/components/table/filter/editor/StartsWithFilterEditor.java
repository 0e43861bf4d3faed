/*
 * Builds a filter from the typed text that passes cells whose string starts with it, ignoring
 * case, through StringUtils. The text first goes through ValueParser, so it stays text only for
 * String-class columns. isValid relies on the controller that getView creates, and the field is
 * cleared after each getFilter.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.controllers.TextFieldController;
import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import javax.swing.JPanel;

/**
 * This class is used for text selection type column
 */

public class StartsWithFilterEditor implements IFilterEditor {

	/**
	 * Instances of the panel
	 */
	private StartsWithFilterEditorPanel view = new StartsWithFilterEditorPanel();

	/**
	 * Null until getView runs, then rebuilt around the same text field on each call.
	 */
	private TextFieldController<String> controller;

	@Override
	public JPanel getView(DalvolinTable table, int column) {

		controller = new TextFieldController<>("", true, null, view.txtValue);

		return view;
	}

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {

		try {
			final Object value = ValueParser.parse(table, column, view.txtValue.getText());
			// Cells are cast to String inside the predicate, so a non-String cell throws when the
			// filter is tested, not here.
			return IFilter.createFilter(
			        o1 -> StringUtils.caseInsensitiveStartsWith((String) o1, (String) value), value, this.getClass());
		} catch (Exception e) {			
			// A parse failure gives no filter.
			return null;
		} finally {
			clear();
		}
	}

	@Override
	public void clear() {

		if (view != null) {
			view.txtValue.setText("");
		}
	}

	@Override
	public boolean isValid() {

		return controller.isValid();
	}

}
