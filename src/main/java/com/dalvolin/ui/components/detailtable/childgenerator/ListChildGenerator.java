/*
 * Exposes a List's elements as index-keyed children, taking the element type from the list's
 * declared generic type. Writes replace an existing element in place and return the same list.
 */
package com.dalvolin.ui.components.detailtable.childgenerator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListChildGenerator  implements ChildGenerator {

    @Override
    public Collection<?> getKeySet(Object object, Class<?> objectType) {
        List<Integer> keys = new ArrayList<>();
        
        if(object != null) {
        	int count = ((List<?>)object).size();
        	for(int i=0; i<count; i++)
        		keys.add(i);
        }
        return keys;
    }

    @Override
    public Type getType(Object object, Class<?> rawType, ParameterizedType parameterizedType, Object key) {
        // Uses the first type argument, so a field declared List<String> gives String;
        // parameterizedType must not be null here.
        return parameterizedType.getActualTypeArguments()[0];
    }

    @Override
    public Object getValue(Object object, Object key) {
        return ((List<?>)object).get((int)key);
    }

    @Override
    public String getName(Object object, Object key) {
        return key.toString();
    }

	@SuppressWarnings("unchecked")
	@Override
	public Object setValue(Object object, Object key, Object value) {
		List<Object> list = (List<Object>)object;
		// set only replaces an element, so an index at or past size() throws
		// IndexOutOfBoundsException.
		list.set((Integer) key, value);
		return list;
	}
}
