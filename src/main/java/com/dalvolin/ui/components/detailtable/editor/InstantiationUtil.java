/*
 * Builds sample values for a reflective Type, used by table editors to create cell contents.
 * instantiate uses a random-value generator for simple types, or handles lists, vectors, arrays,
 * enums, interfaces and other classes, recursing into element, field, property and
 * constructor-parameter types. fillLevel bounds the depth: a collection or array element keeps the
 * caller's level, while fields, interface properties and constructor arguments get one level less.
 * A negative level yields null or a primitive zero. Constructor and field failures go to the error
 * handler.
 */
package com.dalvolin.ui.components.detailtable.editor;

import com.dalvolin.ui.Messages;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Function;

public class InstantiationUtil {
	/**
	 * Keyed by exact Type, so a parameterized type never matches and falls through to the
	 * structural cases in instantiate.
	 */
	private static Map<Type, Function<Type, Object>> instantiators = new HashMap<Type, Function<Type, Object>>();

	static {
		instantiators.put(boolean.class, clazz -> Math.random() > 0.5);
		instantiators.put(Boolean.class, clazz -> Math.random() > 0.5);

		// Character codes 65 to 89, since the random factor stays below 25.
		instantiators.put(char.class, clazz -> (char) (Math.random() * 25 + 65));
		instantiators.put(Character.class, clazz -> (char) (Math.random() * 25 + 65));

		// Byte gives 0 to 99; short, int and long give 0 to 999; float and double give values in
		// [0, 1000).
		instantiators.put(byte.class, clazz -> (byte) (Math.random() * 100));
		instantiators.put(Byte.class, clazz -> (byte) (Math.random() * 100));

		instantiators.put(short.class, clazz -> (short) (Math.random() * 1000));
		instantiators.put(Short.class, clazz -> (short) (Math.random() * 1000));

		instantiators.put(int.class, clazz -> (int) (Math.random() * 1000));
		instantiators.put(Integer.class, clazz -> (int) (Math.random() * 1000));

		instantiators.put(long.class, clazz -> (long) (Math.random() * 1000));
		instantiators.put(Long.class, clazz -> (long) (Math.random() * 1000));

		instantiators.put(float.class, clazz -> (float) (Math.random() * 1000));
		instantiators.put(Float.class, clazz -> (float) (Math.random() * 1000));

		instantiators.put(double.class, clazz -> Math.random() * 1000);
		instantiators.put(Double.class, clazz -> Math.random() * 1000);

		instantiators.put(String.class, clazz -> "str" + (int) (Math.random() * 1000));

		instantiators.put(Void.class, clazz -> null);

		// Year 1950 to 2049, month 1 to 11 and day 1 to 27, so every generated day exists in its
		// month; hour 0 to 23, minute and second 0 to 59.
		instantiators.put(LocalDateTime.class,
				clazz -> LocalDateTime.of(
						(int) (Math.random() * 100) + 1950, // year
						(int) (Math.random() * 11) + 1, // month
						(int) (Math.random() * 27) + 1, // day
						(int) (Math.random() * 24), // hour
						(int) (Math.random() * 60), // min
						(int) (Math.random() * 60) // sec
				));

		instantiators.put(UUID.class, clazz -> new UUID((long) (Math.random() * 987654321), (long) (Math.random() * 987654321)));
	}

	// fillLevel: 0: no filling 1: one level filling 2: two level filling ...
	public static Object instantiate(Type type, Consumer<Object> errorHandler, int fillLevel) {
		// Below the fill depth, a boolean primitive gets false and every other primitive a Byte
		// zero, which reflective constructor calls widen for short, int, long, float or double
		// parameters; objects get null. Example: fillLevel 0 on a constructor taking (String, int)
		// passes -1 here and gets null and 0.
		if (fillLevel < 0) {
			if (type instanceof Class) {
				if (((Class<?>) type).isPrimitive()) {
					if (type == boolean.class)
						return false;
					else
						return (byte) 0;
				}
			}
			return null;
		}

		// The recursive calls below call accept without null checks.
		if (errorHandler == null)
			errorHandler = errorData -> {
			};

		Object result = null;

		Function<Type, Object> instantiator = instantiators.get(type);

		if (instantiator == null) {
			Class<?> clazz = null;
			ParameterizedType parameterizedType = null;

			// For a parameterized type the raw class picks the case, and the type arguments supply
			// the element types.
			if (type instanceof Class)
				clazz = (Class<?>) type;
			else if (type instanceof ParameterizedType) {
				parameterizedType = (ParameterizedType) type;
				clazz = (Class<?>) parameterizedType.getRawType();
			}

			// Vector is a List, but a Vector-typed target needs a Vector instance, which the next
			// branch builds.
			if (List.class.isAssignableFrom(clazz) && !Vector.class.isAssignableFrom(clazz)) {
				List list = new ArrayList<>();
				// One element is added at the same fillLevel, so the collection itself does not
				// use up a level. This needs a parameterized type to read the element type; a raw
				// List stays empty.
				if (fillLevel > 0 && type instanceof ParameterizedType) {
					list.add(instantiate(parameterizedType.getActualTypeArguments()[0], errorHandler, fillLevel));
				}
				result = list;
			} else if (Vector.class.isAssignableFrom(clazz)) {
				Vector vector = new Vector<>();
				if (fillLevel > 0 && type instanceof ParameterizedType) {
					vector.add(instantiate(parameterizedType.getActualTypeArguments()[0], errorHandler, fillLevel));
				}
				result = vector;
			} else if (clazz.isArray()) {
				Class componentType = clazz.getComponentType();
				// For example, String[] at level 1 becomes a one-element array holding a random
				// string; at level 0 the array has length zero.
				if (fillLevel > 0) {
					result = Array.newInstance(componentType, 1);

					Array.set(result, 0, instantiate(componentType, errorHandler, fillLevel));
				} else
					result = Array.newInstance(componentType, 0);
			} else if (clazz.isEnum())
				result = clazz.getEnumConstants()[(int) (Math.random() * clazz.getEnumConstants().length)];
			else if (clazz.isInterface())
				result = instantiateInterface(clazz, errorHandler, fillLevel);
			else
				result = instantiateConcrete(parameterizedType, clazz, errorHandler, fillLevel);
		} else
			result = instantiator.apply(type);

		return result;
	}

	/**
	 * Uses the first public no-argument constructor, or else the first public constructor whose
	 * generated arguments pass the check below. At fillLevel above 0 it then fills the empty
	 * fields one level deeper.
	 */
	private static Object instantiateConcrete(ParameterizedType parameterizedType, Class<?> clazz, Consumer<Object> errorHandler, int fillLevel) {
		Object result = null;

		List<Object> parameterValues = new ArrayList<>();
		Constructor<?> constructor = null;

		// First try empty constructor
		for (Constructor c : clazz.getConstructors())
			if (c.getParameterTypes().length == 0) {
				constructor = c;
				break;
			}

		// Search suitable constructor
		if (constructor == null)
			for (Constructor c : clazz.getConstructors()) {
				List<Object> defaultParameterValues = createDefaultParameterValues(parameterizedType, clazz, c, fillLevel);
				// At fillLevel 0 or below every argument counts, so the first constructor wins.
				// Above 0, every argument must be non-null; an interface-typed argument passes,
				// because at level 0 it still yields a proxy.
				if (defaultParameterValues.stream().filter(val -> fillLevel <= 0 || val != null).count() == c.getParameterCount()) {
					constructor = c;
					parameterValues = defaultParameterValues;
					break;
				}
			}

		if (constructor == null) {
			errorHandler.accept(String.format(Messages.getString("InstantionUtil.warning.HaveNoProperConstructor"), clazz.getName()));
		} else {
			// Disables access checks, for example for a public constructor of a class that is not
			// public.
			constructor.setAccessible(true);
			try {
				result = constructor.newInstance(parameterValues.toArray());
			} catch (Exception e) {
				errorHandler.accept(e);
			}
		}

		if (result != null && fillLevel > 0) {
			for (Field field : getFields(clazz)) {
				Class<?> fieldType = field.getType();

				field.setAccessible(true);
				try {
					Object fieldValue = field.get(result);
					// A field is kept if it is non-null, unless it holds an empty array or an
					// empty List; those are replaced so each filled level shows content.
					if (fieldValue != null && (!fieldType.isArray() || Array.getLength(fieldValue) != 0) && (!List.class.isAssignableFrom(fieldType) || !((List) fieldValue).isEmpty()))
						continue;
					// The generic type keeps type arguments, so a List<String> field still gets
					// string elements.
					field.set(result, instantiate(field.getGenericType(), errorHandler, fillLevel - 1));
				} catch (Exception e) {
					errorHandler.accept(e);
				}

			}
		}

		return result;
	}

	private static List<Field> getFields(Class clazz) {
		return getFields(clazz, null);
	}

	private static List<Field> getFields(Class clazz, List<Field> result) {
		if (result == null)
			result = new ArrayList<>();

		result.addAll(Arrays.asList(clazz.getDeclaredFields()));

		Class superclazz = clazz.getSuperclass();
		// Stops at the first superclass whose package name starts with java, such as Object.
		if (!superclazz.getPackage().getName().startsWith("java"))
			getFields(superclazz, result);

		return result;
	}

	/**
	 * Builds one argument per parameter, one level below fillLevel. Errors are discarded because
	 * no handler is passed.
	 */
	private static List<Object> createDefaultParameterValues(ParameterizedType containingParameterizedType, Class containingClass, Constructor constructor, int fillLevel) {
		List<Object> paramValues = new ArrayList<>();
		Arrays.asList(constructor.getParameters()).forEach(p -> {
			Type type = p.getParameterizedType();
			// A parameter typed by a type variable is replaced by the actual type argument at the
			// same position among the class's type parameters. For example, Box<String> with a
			// constructor Box(T) gets a String.
			if (type.getClass().getName().endsWith("TypeVariableImpl")) {
				String typeVariableName = type.toString();
				TypeVariable[] typeParams = containingClass.getTypeParameters();
				for (int typeIndex = 0; typeIndex < typeParams.length; typeIndex++)
					if (typeParams[typeIndex].getName().equals(typeVariableName)) {
						type = containingParameterizedType.getActualTypeArguments()[typeIndex];
						break;
					}
			}
			paramValues.add(instantiate(type, null, fillLevel - 1));
		});

		return paramValues;
	}

	/**
	 * At fillLevel above 0, the proxy's holder is prefilled with each bean property built one
	 * level deeper. An introspection failure leaves the holder empty.
	 */
	private static Object instantiateInterface(Class<?> clazz, Consumer<Object> errorHandler, int fillLevel) {
		PropertyHolder propertyHolder = new PropertyHolder();

		if (fillLevel > 0) {
			try {
				for (PropertyDescriptor propDesc : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
					String name = propDesc.getName();
					propertyHolder.forceSet(name, instantiate(propDesc.getPropertyType(), errorHandler, fillLevel - 1));
				}
			} catch (IntrospectionException e) {
			}
		}

		return Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz }, propertyHolder);
	}

	/**
	 * Answers interface calls from a map of bean property names: setters store values and getters
	 * read them.
	 */
	private static class PropertyHolder implements InvocationHandler {
		private Map<String, Object> values = new HashMap<>();

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// hashCode is answered by the handler itself and equals by identity; every other
			// method not matched below returns null, or zero or false for a primitive result.
			if (method.getName().equals("hashCode") && method.getReturnType() == int.class && method.getParameterTypes().length == 0)
				return this.hashCode();
			if (method.getName().equals("equals") && method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == Object.class)
				return proxy == args[0];

			Object result = null;
			// keys are bean property names, as stored by forceSet
			if (method.getName().startsWith("set") && method.getReturnType() == void.class && args != null && args.length == 1) {
				// For example, setFirstName stores under firstName, and isActive reads active.
				String key = Introspector.decapitalize(method.getName().substring(3));
				values.put(key, args[0]);
			} else if (method.getName().startsWith("get") && method.getReturnType() != Void.class && args == null) {
				String key = Introspector.decapitalize(method.getName().substring(3));
				result = values.get(key);
			} else if (method.getName().startsWith("is") && args == null) {
				result = values.get(Introspector.decapitalize(method.getName().substring(2)));
			}
			// A one-element primitive array holds that type's default, so an unset int getter
			// returns 0 rather than null, which a primitive return cannot take.
			if (result == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class)
				result = Array.get(Array.newInstance(method.getReturnType(), 1), 0);
			return result;
		}

		/**
		 * Stores the value without going through invoke; used for prefilling.
		 */
		public void forceSet(String key, Object value) {
			values.put(key, value);
		}

	}
}
