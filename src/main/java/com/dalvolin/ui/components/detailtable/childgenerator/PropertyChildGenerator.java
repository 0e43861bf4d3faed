/*
 * Exposes an object's JavaBeans properties as children, using each PropertyDescriptor as the key,
 * and reads through the getter and writes through the setter. Keys come from introspecting the
 * declared type, not the runtime object, so properties found only on a subclass are not listed.
 * Writes fall back to reflection when the bean has no setter. Failures are printed and swallowed,
 * so callers see null or an unchanged object.
 */
package com.dalvolin.ui.components.detailtable.childgenerator;

import com.ekinokssoftware.tropic.zemin.util.string.StringUtils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class PropertyChildGenerator implements ChildGenerator {

	@Override
	public Collection<?> getKeySet(Object object, Class<?> objectType) {
		List<PropertyDescriptor> result = null;
		try {
			// The list includes the read-only "class" property that comes from Object.getClass. If
			// introspection throws, result stays null and null is returned.
			result = Arrays.asList(Introspector.getBeanInfo(objectType).getPropertyDescriptors());
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public Type getType(Object object, Class<?> rawType, ParameterizedType parameterizedType, Object key) {
		PropertyDescriptor descriptor = (PropertyDescriptor)key;
		// Requires the property to have a getter; a write-only property has no read method.
		return descriptor.getReadMethod().getGenericReturnType();
	}

	@Override
	public Object getValue(Object object, Object key) {
		PropertyDescriptor descriptor = (PropertyDescriptor)key;
		Object result = null;
		
		try {
			result = descriptor.getReadMethod().invoke(object);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public String getName(Object object, Object key) {
		PropertyDescriptor descriptor = (PropertyDescriptor)key;
		return descriptor.getName();
	}

	@Override
	public Object setValue(Object object, Object key, Object value) {
		PropertyDescriptor descriptor = (PropertyDescriptor)key;
		Method writer = descriptor.getWriteMethod();
		
		// With no bean setter, try a public setX method whose parameter is exactly value's class,
		// then a public field of the same name. A null value has no class, so it goes to the field.
		if(writer == null) {
			if(object != null && !object.getClass().isInterface()) {
				Method setter = null;
				
				try {
					// For a property named "count" and an Integer value, this looks up
					// setCount(Integer). A setCount(int) is not matched, because getMethod needs
					// exact parameter types.
					if(value != null)
						setter = object.getClass().getMethod(String.format("set%s", StringUtils.capitalizeFirstChar(descriptor.getName())), value.getClass());
				} catch (NoSuchMethodException | SecurityException e) {}
				
				try {
					if(setter != null)
						setter.invoke(object, value);
					else {
						// getField finds only public fields, inherited ones included.
						Field field = object.getClass().getField(descriptor.getName());
						field.setAccessible(true);
						field.set(object, value);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				writer.invoke(object, value);
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
		// The same object is returned in every case, whether or not the write succeeded.
		return object;
	}
}
