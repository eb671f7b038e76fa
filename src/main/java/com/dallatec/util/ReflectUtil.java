package com.dallatec.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Field access by reflection for the table and XML mappers. */
public class ReflectUtil {

	/**
	 * The declared non-static fields of clazz: "fieldName" holds their names (String[]) and
	 * "fieldType" their types (Class[]), index by index.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> HashMap<K, V> getFieldMap(Class<?> clazz) {
		List<String> names = new ArrayList<String>();
		List<Class<?>> types = new ArrayList<Class<?>>();
		for (Field field : clazz.getDeclaredFields()) {
			// Static fields and compiler-generated synthetic fields, such as an inner class's
			// reference to its outer instance, are left out, so the two arrays list only the
			// instance state declared in source.
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				names.add(field.getName());
				types.add(field.getType());
			}
		}
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("fieldName", names.toArray(new String[0]));
		map.put("fieldType", types.toArray(new Class<?>[0]));
		// The cast is unchecked: callers must choose K and V that fit String keys and array
		// values, or a ClassCastException comes later where the entries are used.
		return (HashMap<K, V>) map;
	}

	public static void setFieldValue(Object obj, String fieldName, Object value)
			throws NoSuchFieldException, IllegalAccessException {
		// getDeclaredField sees only fields declared on the runtime class itself, not inherited
		// ones, and throws NoSuchFieldException for the rest.
		Field field = obj.getClass().getDeclaredField(fieldName);
		// Needed for private fields.
		field.setAccessible(true);
		field.set(obj, value);
	}
}
