/*
 * Reflection helpers that walk a class hierarchy. One gathers methods from the class upward,
 * keeping the first seen for each signature. The other searches supertypes depth-first for a
 * JsonProperty on a matching method.
 */
package com.json.reflect;

import com.json.core.annotation.JsonProperty;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 扫描 Java bean 的方法及其继承的注解。
 */
public final class MethodScanner {

	/**
	 * 返回类及其父类（不含 Object）声明的方法；被覆盖的方法只保留子类的那个。
	 */
	public static List<Method> scanMethods(final Class clazz) {
		final List<Method> methods = new ArrayList<Method>();
		final Set<String> seen = new HashSet<String>();
		for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (final Method m : c.getDeclaredMethods()) {
				// The key is the name plus the parameter types. Overloads stay apart, while an
				// override met later in a superclass is dropped. The return type is not part of
				// the key.
				if (seen.add(m.getName() + Arrays.toString(m.getParameterTypes()))) {
					methods.add(m);
				}
			}
		}
		return methods;
	}

	/**
	 * 在父类及所实现的接口（含父接口）中查找同名同参数方法上的 JsonProperty。
	 * 
	 * @return 找到的注解，否则返回 null。
	 */
	public static JsonProperty findInheritedAnnotation(final Class clazz,
			final Method method) {
		final List<Class> supers = new ArrayList<Class>(Arrays.asList(clazz.getInterfaces()));
		if (clazz.getSuperclass() != null) {
			// The superclass goes first, so its annotation wins over an interface's. Each
			// supertype's own ancestors are searched before the next one in the list, and Object
			// ends the recursion with no supertypes.
			supers.add(0, clazz.getSuperclass());
		}
		for (final Class s : supers) {
			JsonProperty json = null;
			try {
				json = s.getDeclaredMethod(method.getName(), method.getParameterTypes())
						.getAnnotation(JsonProperty.class);
			} catch (final NoSuchMethodException e) {
				// 该类型未声明此方法
			}
			if (json == null) {
				json = findInheritedAnnotation(s, method);
			}
			if (json != null) {
				return json;
			}
		}
		return null;
	}
}
