/*
 * Immutable record of one bean property, built in one of two ways. A creator parameter sets
 * targetClass and has no method. An accessor method or field leaves targetClass null. Only the
 * name is exposed.
 */
package com.json.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Java bean 的一个属性：名称，以及访问它的方法或字段。
 */
public class BeanProperty {

	private final String name;

	private final Method method;

	private final Field field;

	private final Class beanClass;

	private final Class targetClass;

	private final Type type;

	/**
	 * 创建由构造函数或工厂方法参数给出的属性。
	 */
	public BeanProperty(final String name, final Class beanClass,
			final Class targetClass, final Type type, final Field field) {
		this.name = name;
		this.method = null;
		this.field = field;
		this.beanClass = beanClass;
		this.targetClass = targetClass;
		this.type = type;
	}

	/**
	 * 创建由方法（setter/getter）或字段访问的属性。
	 */
	public BeanProperty(final String name, final Method method,
			final Field field, final Class beanClass, final Type type) {
		this.name = name;
		this.method = method;
		this.field = field;
		this.beanClass = beanClass;
		this.targetClass = null;
		this.type = type;
	}

	public String getName() {
		return name;
	}
}
