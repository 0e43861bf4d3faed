/*
 * Connects a ListTable of VIEW rows to a controller whose value is a list of MODEL objects,
 * converting whole lists through two replaceable functions. Reading the value converts every table
 * row. Setting the value converts the list, loads it into the table and clears the model's dirty
 * cells. A model listener marks the controller dirty on user edits, and the renderer methods pass
 * through to the table, wrapping render functions in a generic renderer.
 */
package com.dalvolin.ui.controllers;

import com.dalvolin.ui.components.listtable.ListTable;
import com.dalvolin.ui.components.listtable.renderer.ListTableCellRendererFunction;
import com.dalvolin.ui.components.listtable.renderer.ListTableGenericCellRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;

public class ListTableController<VIEW, MODEL> extends BaseController<List<MODEL>> {
	
	private ListTable<VIEW> table;
	/**
	 * The default conversion casts each element unchanged and maps null to an empty list; real
	 * converters are needed when VIEW and MODEL differ.
	 */
	private Function<List<VIEW>, List<MODEL>> viewToModel = viewValue -> {
		if(viewValue == null) return new ArrayList<>();
		return viewValue.stream().map(item -> (MODEL) item).collect(Collectors.toList());
	};
	private Function<List<MODEL>, List<VIEW>> modelToView = modelValue -> {
		if(modelValue == null) return new ArrayList<>();
		return modelValue.stream().map(item -> (VIEW) item).collect(Collectors.toList());
	};

	public ListTableController(String name, ListTable<VIEW> table) {
		super(name);
		this.table = table;
		// Marks the controller dirty only for edits: not while a value is being set, and only while
		// a cell editor is active or for a single-cell write, such as the ExternalEditor makes from
		// its dialog with no editor component.
		table.getModel().addTableModelListener((e) -> {
			if(getIsBeingSet().isFalse() && (table.getEditorComponent() != null || e.getColumn() != TableModelEvent.ALL_COLUMNS)) setDirty(true);
		});
		addComponents(table);
	}
	public void setViewToModel(Function<List<VIEW>, List<MODEL>> viewToModel) {
		// Null is rejected with a RuntimeException, so both converters are never null.
		if(viewToModel != null) this.viewToModel = viewToModel;
		else throw new RuntimeException("viewToModel cannot be null!");
	}
	public void setModelToView(Function<List<MODEL>, List<VIEW>> modelToView) {
		if(modelToView != null) this.modelToView = modelToView;
		else throw new RuntimeException("modelToView cannot be null!");
	}
	public MODEL getRow(int row) {
		// Converts one row by wrapping it in a one-element list and taking the first result, so
		// viewToModel must return an element for each row it is given.
		return viewToModel.apply(Collections.singletonList(table.getRow(row))).get(0);
	}

	@Override
	public List<MODEL> doGetValue() {
		return viewToModel.apply(table.getModel().getRows());
	}
	public void registerRenderer(Class<?> columnType, ListTableCellRendererFunction<JTable, Object, Boolean, Boolean, Integer, Integer, String> renderer) {
		table.registerRenderer(columnType, new ListTableGenericCellRenderer(renderer));
	}
	public void registerRenderer(String columnName, Class<?> columnType, ListTableCellRendererFunction<JTable, Object, Boolean, Boolean, Integer, Integer, String> renderer) {
		table.registerRenderer(columnName, columnType, new ListTableGenericCellRenderer(renderer));
	}
	public void registerRenderer(String columnName, Class<?> columnType, TableCellRenderer renderer) {
		table.registerRenderer(columnName, columnType, renderer);
	}
	@Override
	protected void doSetValue(List<MODEL> value, boolean overrideDirty) {
		table.setRows(modelToView.apply(value));
		// Dirty cells are cleared after loading so that freshly set rows do not count as edits.
		table.getModel().clearDirtyCells();
	}

}
