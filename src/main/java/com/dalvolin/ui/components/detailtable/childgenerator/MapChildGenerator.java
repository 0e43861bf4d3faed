/*
 * Exposes a Map's entries as children keyed by the map's own keys and named by key.toString().
 * Each child's type comes from the runtime class of its stored value rather than from generic
 * declarations, and writes put into the map in place.
 */
package com.dalvolin.ui.components.detailtable.childgenerator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class MapChildGenerator implements ChildGenerator {
	@Override
	public Collection<?> getKeySet(Object object, Class<?> objectType) {
		// Returns the map's live key view, so later puts show up in it.
		return object != null ? ((Map<?, ?>) object).keySet() : new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Type getType(Object object, Class<?> rawType, ParameterizedType parameterizedType, Object key) {
		Map<Object, Object> map = (Map<Object, Object>) object;
		// The type is the runtime class of the stored value; a null value gives Object. An empty
		// map gives null.
		return map.size() > 0 ? (map.get(key) != null ? map.get(key).getClass() : Object.class) : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getValue(Object object, Object key) {
		// The key is cast to String, so getValue and setValue expect string-keyed maps.
		return ((Map<String, Object>) object).get((String) key);
	}

	@Override
	public String getName(Object object, Object key) {
		return key.toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object setValue(Object object, Object key, Object value) {
		((Map<String, Object>) object).put((String)key, value);
		return object;
	}
}
