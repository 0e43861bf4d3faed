/*
 * Exposes an object's non-static fields as children, using each Field itself as the key, and reads
 * and writes them by reflection. When the object is null, the fields come from the declared type,
 * so the structure can still be listed. Fields whose declared type is a type variable are resolved
 * against the parameterized type the caller passes in.
 */
package com.dalvolin.ui.components.detailtable.childgenerator;

import com.ekinokssoftware.tropic.zemin.util.reflection.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Collection;

public class ObjectChildGenerator implements ChildGenerator {
    @Override
    public Collection<?> getKeySet(Object object, Class<?> objectType) {
        return ReflectionUtils.getNonStaticFields(object==null ? objectType : object.getClass());
    }
    
    @Override
    public Type getType(Object object, Class<?> rawType, ParameterizedType parameterizedType, Object key) {
    	Type type = ((Field)key).getGenericType();
        
        // For class Box<T> with field T item, viewed as Box<Integer>, T matches type parameter 0
        // and the result is Integer. A type that is not a variable, or that matches no parameter,
        // is returned unchanged.
        if(type instanceof TypeVariable<?>) {
        	TypeVariable<?> typeVariable = (TypeVariable<?>) type;
        	TypeVariable<?>[] typeParameters = rawType.getTypeParameters();
        	
        	for(int i=0; i<typeParameters.length; i++) {
        		if(typeParameters[i].getName().equals(typeVariable.getName())) {
        			type = parameterizedType.getActualTypeArguments()[i];
        			break;
        		}
        	}
        }
        
        return type;
    }

    @Override
    public Object getValue(Object object, Object key) {
        Field field = (Field)key;
        // A field of a class the module system keeps closed stays inaccessible, so get throws
        // IllegalAccessException and the value reads null.
        field.trySetAccessible();
        try {
            return field.get(object);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            // A failed read prints the stack trace and falls through to null, so a null result can
            // also mean the read failed.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getName(Object object, Object key) {
        return ((Field)key).getName();
    }

    @Override
    public Object setValue(Object object, Object key, Object value) {
        Field field = (Field)key;
        
        // A field the utility reports as not modifiable is left untouched, and null is returned
        // instead of the object.
        if(ReflectionUtils.isFieldModifiable(field)) {
            try {
                if(!field.isAccessible())
                    field.trySetAccessible();
                field.set(object, value);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            } finally {
                field.setAccessible(false);
            }
            
            // The object is returned even when set threw, since the exception is only printed.
            return object;
        }
        
        return null;
    }
}
