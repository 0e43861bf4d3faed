/*
 * Contract for exposing an object's children by key: getKeySet lists the keys, getType, getValue
 * and getName read one child, and setValue stores one and returns the object the caller should
 * keep.
 */
package com.dalvolin.ui.components.detailtable.childgenerator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

public interface ChildGenerator {
	public Collection<?> getKeySet(Object object, Class<?>objectType);
	public Type getType(Object object, Class<?>rawType, ParameterizedType parameterizedType, Object key);
	public Object getValue(Object object, Object key);
	public Object setValue(Object object, Object key, Object value);
	public String getName(Object object, Object key);
}
