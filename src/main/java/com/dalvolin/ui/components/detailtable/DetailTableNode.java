/*
 * One row of a DetailTable: column 0 holds a name and column 1 a value, and children come from the
 * ChildGenerator the table picks for this node's raw type. Setting the value regenerates children
 * a limited number of levels down, reusing child nodes by key and dropping keys that vanished;
 * expanding a node builds further levels. When a child's value changes, onChildChange writes it
 * back into this node's object through the same generator.
 */
package com.dalvolin.ui.components.detailtable;

import com.dalvolin.ui.components.detailtable.childgenerator.ChildGenerator;
import com.dalvolin.ui.components.treetable.TreeTableNode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class DetailTableNode extends TreeTableNode {

	private DetailTable table;
	// Child nodes by generator key; a ConcurrentHashMap, so generateChildNodes can remove entries
	// while iterating its key set.
	private Map<Object, DetailTableNode> nodes = new ConcurrentHashMap<>();
	private Set<Integer> references;
	private ParameterizedType parameterizedType;
	private Class<?> rawType;

	public DetailTableNode(final DetailTable table, final String name, final Type type,
			final Object object, Set<Integer> references) {
		super(new Type[] { String.class, type });

		if ((references != null) && !references.isEmpty()) {
			this.references = references;
		} else {
			references = new HashSet<>();
		}

		// For List<Integer> the raw type List picks the generator, and the full type is kept so
		// getType can resolve child types.
		if (type instanceof ParameterizedType) {
			parameterizedType = (ParameterizedType) type;
			rawType = (Class<?>) parameterizedType.getRawType();
		} else if (type instanceof Class<?>) {
			parameterizedType = null;
			rawType = (Class<?>) type;
		}

		this.table = table;

		setValue(0, name);
		setValue(1, null);

		final ChildGenerator generator = table.getChildGenerator(rawType);

		if (generator != null) {
			final Collection<?> keys = generator.getKeySet(null, rawType);

			for (final Object key : keys) {
				try {
					if (references.contains(System.identityHashCode(key))) {
						final DetailTableNode node = new DetailTableNode(table,
								generator.getName(object, key),
								generator.getType(object, rawType, parameterizedType, key), object, references);
						nodes.put(key, node);
						addChild(node);
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setExpanded(final boolean expanded) {
		super.setExpanded(expanded);

		// Only a node holding a value expands; expanding builds children three levels deep.
		if (expanded && (getValue(1) != null)) {
			generateChildNodes(getValue(1), 3);
			fireChange();
		}
	}

	@Override
	public synchronized void clear() {
		for (final DetailTableNode node : nodes.values()) {
			node.clear();
		}

		nodes.clear();
		super.clear();
	}

	public void set(final Object object) {
		setValue(1, object);
	}

	@Override
	public void setValue(final int column, final Object value, final boolean fire) {
		setValue(column, value, fire, 3);
	}

	// level limits how far values are pushed down: the default 3 gives children level 2,
	// grandchildren 1 and great-grandchildren 0, which store their value but build no children
	// until expanded.
	public void setValue(final int column, final Object value, final boolean fire, int level) {
		// The base class does not fire here, so any change event goes out once, after the children
		// are rebuilt.
		super.setValue(column, value, false);

		if (column == 1) {
			if (value == null) {
				clear();
			} else if (level > 0) {
				generateChildNodes(value, level - 1);
			}

			if (fire) {
				super.fireChange();
			}
		}
	}

	public Object get() {
		return getValue(1);
	}

	@Override
	protected void onChildChange(final TreeTableNode node, final List<Integer> rows) {
		Object key = null;

		// Finds the child's key by scanning for the same node instance, since nodes is keyed by
		// generator key.
		for (final Map.Entry<Object, DetailTableNode> e : nodes.entrySet()) {
			if (e.getValue() == node) {
				key = e.getKey();
				break;
			}
		}

		if (key != null) {
			final ChildGenerator generator = table.getChildGenerator(rawType);

			if (generator != null) {
				generator.setValue(getValue(1), key, node.getValue(1));
			}
		}
		super.onChildChange(node, rows);
	}

	void generateChildNodes(final Object value, final int level) {
		final ChildGenerator generator = table.getChildGenerator(rawType);

		if (generator != null) {
			final Collection<?> keys = generator.getKeySet(value, rawType);

			for (final Object key : keys) {
				if (!nodes.containsKey(key)) {
					final DetailTableNode node = new DetailTableNode(table, generator.getName(value, key),
							generator.getType(value, rawType, parameterizedType, key), value, references);
					nodes.put(key, node);
					this.addChild(node);
				}

				final DetailTableNode node = nodes.get(key);
				node.setValue(1, generator.getValue(value, key), false, level);
			}

			// Keys the generator no longer returns lose their child node and row.
			for (final Object key : nodes.keySet()) {
				if (!keys.contains(key)) {
					final DetailTableNode node = nodes.remove(key);
					removeChild(node);
				}
			}
		}
	}
}
