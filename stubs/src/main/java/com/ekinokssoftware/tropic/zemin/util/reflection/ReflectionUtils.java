/*
 * Stand-in for the unpublished base library com.ekinokssoftware.tropic.zemin (see README, "stubs/").
 */
package com.ekinokssoftware.tropic.zemin.util.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers.
 */
public class ReflectionUtils {
	private ReflectionUtils() {}

	/** Instance fields of the class and its superclasses (not Object's), superclass fields first. */
	public static List<Field> getNonStaticFields(Class<?> type) {
		List<Field> result = new ArrayList<>();
		if (type == null || type == Object.class) {
			return result;
		}
		result.addAll(getNonStaticFields(type.getSuperclass()));
		for (Field field : type.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				result.add(field);
			}
		}
		return result;
	}

	public static boolean isFieldModifiable(Field field) {
		int modifiers = field.getModifiers();
		return !Modifier.isFinal(modifiers) && !Modifier.isStatic(modifiers);
	}
}
