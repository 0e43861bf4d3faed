/*
 * Presents an Envelope as a single child whose name, type and value all come from the envelope
 * itself, so the key is only a placeholder that the other methods ignore.
 */
package com.dalvolin.ui.components.detailtable.childgenerator;

import com.dalvolin.ui.components.Envelope;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EnvelopeChildGenerator implements ChildGenerator {
	/**
	 * One shared key instance serves every envelope, so the key has the same identity on every
	 * getKeySet call.
	 */
	private static Object key = new Object();

	@Override
	public Collection<?> getKeySet(Object object, Class<?> objectType) {
		List<Object> keys = new ArrayList<>();
		keys.add(key);
		return keys;
	}

	@Override
	public Type getType(Object object, Class<?> rawType, ParameterizedType parameterizedType, Object key) {
		Envelope envelope = (Envelope)object;
		return envelope.getType();
	}

	@Override
	public Object getValue(Object object, Object key) {
		Envelope envelope = (Envelope)object;
		return envelope.getValue();
	}

	@Override
	public Object setValue(Object object, Object key, Object value) {
		Envelope envelope = (Envelope)object;
		envelope.setValue(value);
		// The envelope is changed in place, so the same object comes back.
		return envelope;
	}

	@Override
	public String getName(Object object, Object key) {
		Envelope envelope = (Envelope)object;
		return envelope.getName();
	}

}
