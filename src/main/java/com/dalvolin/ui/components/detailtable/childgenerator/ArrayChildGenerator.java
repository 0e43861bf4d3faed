/*
 * Exposes an array's elements as children keyed by index, reading and writing them through
 * java.lang.reflect.Array so any component type works, primitives included. Because setValue may
 * hand back a new, longer array, callers must keep the returned object rather than the one they
 * passed in.
 */
package com.dalvolin.ui.components.detailtable.childgenerator;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayChildGenerator implements ChildGenerator {

	@Override
	public Collection<?> getKeySet(Object object, Class<?> objectType) {
		List<Integer> keys = new ArrayList<>();
		
		// A null array gives an empty key list instead of reaching getLength.
		if(object != null) {
			int count = Array.getLength(object);
			for(int i=0; i<count; i++)
				keys.add(i);
		}
		return keys;
	}

	@Override
	public Class<?> getType(Object object, Class<?> rawType, ParameterizedType parameterizedType, Object key) {
		return rawType.getComponentType();
	}

	@Override
	public Object getValue(Object object, Object key) {
		return Array.get(object, (int)key);
	}

	@Override
	public String getName(Object object, Object key) {
		return key.toString();
	}

	@Override
	public Object setValue(Object object, Object key, Object value) {
		Object result = object;
		Integer index = (Integer)key;
		
		// For example, storing at index 5 into a length-3 array builds a length-6 copy, and slots
		// 3 and 4 keep the component type's default (null or zero).
		if(Array.getLength(object) <= index) {
			// grow the array so that the index fits, then store the value
			result = Array.newInstance(object.getClass().getComponentType(), index+1);
			for(int i=0; i<Array.getLength(object); i++)
				Array.set(result, i, Array.get(object, i));
			Array.set(result, index, value);
			return result;
		} else {
			Array.set(result, index, value);
			return result;
		}
	}
}
