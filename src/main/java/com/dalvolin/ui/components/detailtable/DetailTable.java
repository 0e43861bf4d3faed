/*
 * Shows one object as an expandable two-column tree of field names and values, with only the value
 * column editable. The constructor links a DetailTableModel to this table, then registers child
 * generators, which decide how a value splits into child rows, and renderers and editors for the
 * value column keyed by class. DetailTableNode calls getChildGenerator with each node's raw type,
 * so the registrations here decide which values expand and which stay leaves. set and get pass
 * whole objects through the model to the root node.
 */
package com.dalvolin.ui.components.detailtable;

import com.dalvolin.ui.Messages;
import com.dalvolin.ui.components.Envelope;
import com.dalvolin.ui.components.detailtable.childgenerator.ArrayChildGenerator;
import com.dalvolin.ui.components.detailtable.childgenerator.ChildGenerator;
import com.dalvolin.ui.components.detailtable.childgenerator.EnvelopeChildGenerator;
import com.dalvolin.ui.components.detailtable.childgenerator.ListChildGenerator;
import com.dalvolin.ui.components.detailtable.childgenerator.MapChildGenerator;
import com.dalvolin.ui.components.detailtable.childgenerator.ObjectChildGenerator;
import com.dalvolin.ui.components.detailtable.childgenerator.PropertyChildGenerator;
import com.dalvolin.ui.components.detailtable.editor.ArrayEditor;
import com.dalvolin.ui.components.detailtable.editor.CharacterEditor;
import com.dalvolin.ui.components.detailtable.editor.DateEditor;
import com.dalvolin.ui.components.detailtable.editor.DateFormatEditor;
import com.dalvolin.ui.components.detailtable.editor.EnumEditor;
import com.dalvolin.ui.components.detailtable.editor.ImmutableMapEditor;
import com.dalvolin.ui.components.detailtable.editor.ListEditor;
import com.dalvolin.ui.components.detailtable.editor.LocalDateTimeEditor;
import com.dalvolin.ui.components.detailtable.editor.MapEditor;
import com.dalvolin.ui.components.detailtable.editor.NumericEditor;
import com.dalvolin.ui.components.detailtable.editor.ObjectEditor;
import com.dalvolin.ui.components.detailtable.editor.VectorEditor;
import com.dalvolin.ui.components.detailtable.renderer.ArrayRenderer;
import com.dalvolin.ui.components.detailtable.renderer.CharacterRenderer;
import com.dalvolin.ui.components.detailtable.renderer.DateFormatRenderer;
import com.dalvolin.ui.components.detailtable.renderer.DateRenderer;
import com.dalvolin.ui.components.detailtable.renderer.EnumRenderer;
import com.dalvolin.ui.components.detailtable.renderer.ListRenderer;
import com.dalvolin.ui.components.detailtable.renderer.LocalDateTimeRenderer;
import com.dalvolin.ui.components.detailtable.renderer.MapRenderer;
import com.dalvolin.ui.components.detailtable.renderer.NumericRenderer;
import com.dalvolin.ui.components.detailtable.renderer.ObjectRenderer;
import com.dalvolin.ui.components.listtable.renderer.CollectionRenderer;
import com.dalvolin.ui.components.treetable.TreeTable;
import com.ekinokssoftware.tropic.zemin.date.DalvolinSimpleDateFormat;
import com.ekinokssoftware.tropic.zemin.serialization.ControllerBooleanMap;
import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DetailTable extends TreeTable {

	/**
	 * Maps a class to the generator that splits its values into child rows. A class mapped to null
	 * is a leaf: getChildGenerator tests containsKey, so it returns that null instead of falling
	 * through to the Object generator.
	 */
	private Map<Class<?>, ChildGenerator> generators = new HashMap<>();
	/**
	 * Used for any interface type not matched earlier in getChildGenerator; it is never stored in
	 * the generators map.
	 */
	private PropertyChildGenerator propertyChildGenerator = new PropertyChildGenerator();
	private boolean editable = true;

	public DetailTable(final Class<?> dataType) {
		this(dataType, Messages::getString);
	}

	public DetailTable(final Class<?> dataType, final Function<String, String> i18n) {
		this(new DetailTableModel(dataType, i18n), i18n);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public DetailTable(final DetailTableModel detailTableModel, final Function<String, String> i18n) {
		super(detailTableModel, i18n);

		// Every DetailTableNode the model builds calls table.getChildGenerator, so the model needs
		// this table before its first set, and set should only be called once the registrations
		// below have run.
		detailTableModel.setTable(this);
		setAutoCreateRowSorter(true);
		// Swing client property that stops editing when the table loses focus, so a half-typed
		// value does not leave the editor open.
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// Object is the fallback for any class that no more specific rule matches. Array.class
		// stands for every array type because getChildGenerator checks clazz.isArray() before
		// using that key.
		registerChildGenerator(Object.class, new ObjectChildGenerator());
		registerChildGenerator(Array.class, new ArrayChildGenerator());
		registerChildGenerator(List.class, new ListChildGenerator());
		registerChildGenerator(Envelope.class, new EnvelopeChildGenerator());
		registerChildGenerator(Map.class, new MapChildGenerator());
		// A null generator makes these types leaves. Enum.class covers every enum because
		// getChildGenerator tests Enum.class.isAssignableFrom, so DumEnum, with no key of its own,
		// still gets null and no children.
		registerChildGenerator(Enum.class, null);
		registerChildGenerator(Boolean.class, null);
		registerChildGenerator(boolean.class, null);
		registerChildGenerator(Byte.class, null);
		registerChildGenerator(byte.class, null);
		registerChildGenerator(Short.class, null);
		registerChildGenerator(short.class, null);
		registerChildGenerator(Integer.class, null);
		registerChildGenerator(int.class, null);
		registerChildGenerator(Long.class, null);
		registerChildGenerator(long.class, null);
		registerChildGenerator(Float.class, null);
		registerChildGenerator(float.class, null);
		registerChildGenerator(Double.class, null);
		registerChildGenerator(double.class, null);
		registerChildGenerator(String.class, null);
		registerChildGenerator(Date.class, null);
		registerChildGenerator(LocalDateTime.class, null);
		registerChildGenerator(Character.class, null);
		registerChildGenerator(char.class, null);
		registerChildGenerator(DalvolinSimpleDateFormat.class, null);
		
		registerRenderer("value", Object.class, new ObjectRenderer());
		registerRenderer("value", Array.class, new ArrayRenderer());
		registerRenderer("value", List.class, new ListRenderer());
		// The lambda keeps the text after the last dot: "pkg.Color.RED" becomes "RED", and text
		// with no dot stays whole because lastIndexOf returns -1 and substring starts at 0.
		registerRenderer("value", Enum.class,
				new EnumRenderer(s -> s.substring(s.lastIndexOf('.') + 1)));
		// getToolTipText compares against this exact DefaultTableCellRenderer class, so String
		// cells get a tooltip built from their value.
		registerRenderer("value", String.class, new DefaultTableCellRenderer());
		registerRenderer("value", Character.class, new CharacterRenderer());
		registerRenderer("value", char.class, new CharacterRenderer());
		registerRenderer("value", Date.class, new DateRenderer());
		registerRenderer("value", LocalDateTime.class, new LocalDateTimeRenderer());
		registerRenderer("value", Map.class, new MapRenderer());
		registerRenderer("value", DalvolinSimpleDateFormat.class, new DateFormatRenderer());
		registerRenderer("value", Boolean.class,
				new EnumRenderer(s -> s.substring(s.lastIndexOf('.') + 1)));
		registerRenderer("value", boolean.class,
				new EnumRenderer(s -> s.substring(s.lastIndexOf('.') + 1)));
		// Each boxed type and its primitive class need their own entry, since Integer.class and
		// int.class are different keys.
		registerRenderer("value", Byte.class, new NumericRenderer());
		registerRenderer("value", byte.class, new NumericRenderer());
		registerRenderer("value", Short.class, new NumericRenderer());
		registerRenderer("value", short.class, new NumericRenderer());
		registerRenderer("value", Integer.class, new NumericRenderer());
		registerRenderer("value", int.class, new NumericRenderer());
		registerRenderer("value", Long.class, new NumericRenderer());
		registerRenderer("value", long.class, new NumericRenderer());
		registerRenderer("value", Float.class, new NumericRenderer());
		registerRenderer("value", float.class, new NumericRenderer());
		registerRenderer("value", Double.class, new NumericRenderer());
		registerRenderer("value", double.class, new NumericRenderer());
		
		registerEditor("value", Object.class, new ObjectEditor());
		registerEditor("value", DalvolinSimpleDateFormat.class, new DateFormatEditor());
		registerEditor("value", Array.class, new ArrayEditor());
		registerEditor("value", Vector.class, new VectorEditor());
		registerEditor("value", List.class, new ListEditor());
		registerEditor("value", Enum.class, new EnumEditor());
		registerEditor("value", String.class, new DefaultCellEditor(new JTextField()));
		registerEditor("value", Date.class, new DateEditor());
		registerEditor("value", LocalDateTime.class, new LocalDateTimeEditor());
		registerEditor("value", Character.class, new CharacterEditor(new JTextField()));
		registerEditor("value", char.class, new CharacterEditor(new JTextField()));
		registerEditor("value", Map.class, new MapEditor());
		// ControllerBooleanMap gets its own editor on top of the general Map one.
		registerEditor("value", ControllerBooleanMap.class, new ImmutableMapEditor());
		registerEditor("value", Boolean.class, new EnumEditor());
		registerEditor("value", boolean.class, new EnumEditor());
		registerEditor("value", Byte.class, new NumericEditor());
		registerEditor("value", byte.class, new NumericEditor());
		registerEditor("value", Short.class, new NumericEditor());
		registerEditor("value", short.class, new NumericEditor());
		registerEditor("value", Integer.class, new NumericEditor());
		registerEditor("value", int.class, new NumericEditor());
		registerEditor("value", Long.class, new NumericEditor());
		registerEditor("value", long.class, new NumericEditor());
		registerEditor("value", Float.class, new NumericEditor());
		registerEditor("value", float.class, new NumericEditor());
		registerEditor("value", Double.class, new NumericEditor());
		registerEditor("value", double.class, new NumericEditor());
	}
	
	@Override
	public boolean isCellEditable(final int row, final int column) {
		
		// Only the value column (model index 1) can be edited, wherever it was dragged, and only
		// while editable is true. Row and column values are not checked.
		return editable && convertColumnIndexToModel(column) == 1;
	}
	
	/**
	 * putIfAbsent makes the first registration win: a later call for a class already registered,
	 * including every class registered in the constructor, is ignored, and a null generator counts
	 * as a registration.
	 */
	public <T> void registerChildGenerator(final Class<T> clazz, final ChildGenerator childGenerator) {
		generators.putIfAbsent(clazz, childGenerator);
	}

	/**
	 * Checks in order: exact key, arrays, List subtypes, Enum subtypes, any other interface, Map
	 * subtypes, then the Object fallback. Since interfaces come before Map, a Map subinterface
	 * such as SortedMap gets propertyChildGenerator while a concrete HashMap gets the Map
	 * generator. Examples: int[] has no key and isArray is true, so ArrayChildGenerator; ArrayList
	 * gets the List generator; Integer is a key mapped to null, so no children.
	 */
	public ChildGenerator getChildGenerator(final Class<?> clazz) {
		ChildGenerator childGenerator = null;

		if (generators.containsKey(clazz)) {
			childGenerator = generators.get(clazz);
		} else if (clazz.isArray() && generators.containsKey(Array.class)) {
			childGenerator = generators.get(Array.class);
		} else if (List.class.isAssignableFrom(clazz) && generators.containsKey(List.class)) {
			childGenerator = generators.get(List.class);
		} else if (Enum.class.isAssignableFrom(clazz) && generators.containsKey(Enum.class)) {
			childGenerator = generators.get(Enum.class);
		} else if (clazz.isInterface()) {
			childGenerator = propertyChildGenerator;
		} else if (Map.class.isAssignableFrom(clazz) && generators.containsKey(Map.class)) {
			childGenerator = generators.get(Map.class);
		} else {
			childGenerator = generators.get(Object.class);
		}

		return childGenerator;
	}

	/**
	 * Returns the object held by the root node; DetailTableNode.onChildChange writes child edits
	 * into it.
	 */
	public Object get() {
		return ((DetailTableModel) this.getModel()).get();
	}

	/**
	 * Replaces the whole tree with a fresh root for object; the model carries over which rows were
	 * expanded.
	 */
	public void set(final Object object) {
		((DetailTableModel) this.getModel()).set(object);
	}

	@Override
	public String getToolTipText(final MouseEvent event) {
		String tip = null;

		final Point p = event.getPoint();
		// rowAtPoint and columnAtPoint return -1 when the pointer is outside the rows or columns.
		final int row = rowAtPoint(p);
		final int col = columnAtPoint(p);

		// Any RuntimeException here, for example from a -1 index, leaves tip null, and a null tip
		// shows no tooltip.
		try {
			final Class<? extends TableCellRenderer> rendererClass =
					getCellRenderer(row, col).getClass();

			// Exact class comparison: only cells drawn by a plain DefaultTableCellRenderer or a
			// CollectionRenderer get a tip from the summarized cell value; subclasses of either
			// take the else branch.
			if (rendererClass == DefaultTableCellRenderer.class
					|| rendererClass == CollectionRenderer.class) {
				tip = StringUtils.toHtml(StringUtils.indent(StringUtils.summarize(getValueAt(row, col))),
						100);
			} else {
				// Other renderers supply their tooltip through the base implementation, which is
				// then turned into HTML the same way.
				tip = StringUtils.toHtml(super.getToolTipText(event), 100);
			}
		} catch (final RuntimeException e) {
		}

		return tip;
	}

	public void setEditable(final boolean editable) {
		this.editable = editable;
	}
}
