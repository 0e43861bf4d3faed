/*
 * Filters a column by text typed into one field: getView binds a text controller to that field,
 * isValid asks the controller, and getFilter parses the text, builds the predicate and then
 * empties the field.
 */
package com.dalvolin.ui.components.table.filter.editor;

import com.dalvolin.ui.components.table.DalvolinTable;
import com.dalvolin.ui.components.table.filter.IFilter;
import com.dalvolin.ui.controllers.TextFieldController;
import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import javax.swing.JPanel;

public class ContainsFilterEditor implements IFilterEditor {

	private ContainsFilterEditorPanel view = new ContainsFilterEditorPanel();
	private TextFieldController<String> controller;

	@Override
	public JPanel getView(DalvolinTable table, int column) {
		controller = new TextFieldController<>("", true, null, view.txtValue);
		return view;
	}

	@Override
	public IFilter<Object> getFilter(DalvolinTable table, int column) {
		try {
			Object value = ValueParser.parse(table, column, view.txtValue.getText());
			// Both casts run only when the filter is tested, outside this try, so the cells and
			// the parsed value must be Strings.
			return IFilter.createFilter(c -> StringUtils.caseInsensitiveContains((String) c, (String) value), value,
					getClass());
		} catch (Exception e) {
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
