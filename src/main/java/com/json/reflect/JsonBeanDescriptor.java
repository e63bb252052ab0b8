/*
 * Builds, by reflection, a description of how a class is instantiated and which named properties
 * can be set on it. describe chooses the creation route first. That route is a no-argument
 * constructor, or an inner class's outer-instance constructor; failing that, a constructor or
 * static factory marked JsonCreator, whose parameters become the properties. Only the
 * plain-constructor route, and abstract types, go on to scan setters, then public fields, then
 * container getters. addProperty keeps the first property of each name, so this scan order decides
 * which member wins a name clash.
 */
package com.json.reflect;

import com.json.core.JsonException;
import com.json.core.annotation.JsonCreator;
import com.json.core.annotation.JsonProperty;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 类 JsonBeanDescriptor 封装了对 Java bean 中一系列 BeanProperty 的引用，以及用于创建实例的构造函数或静态工厂方法。
 * 
 * 类 JsonBeanDescriptor 有一个静态的工厂方法 describe()， 它的作用是为某个Java
 * bean扫描所有属性并对它们记录在案。
 */
public class JsonBeanDescriptor {

	/**
	 * 无参构造函数对应的 Constructor 引用。
	 */
	private Constructor constructor;
	
	/**
	 * 标注了 JsonCreator 的构造函数。
	 */
	private Constructor annotatedConstructor;

	/**
	 * 标注了 JsonCreator 的静态工厂方法。
	 */
	private Method creatorMethod;

	/**
	 * Java bean 的属性描述列表。
	 */
	private final List properties = new ArrayList();

	private final Class beanClass;
	
	public JsonBeanDescriptor(final Class clazz) {
		beanClass = clazz;
	}

	/**
	 * 这是个工厂方法，它为指定Java bean创建一个 JsonBeanDescriptor 对象。
	 * 
	 * @param clazz -
	 *            被描述的 Java bean 类。
	 * @param type -
	 *            传给各属性的类型。
	 * 
	 * @return 一个新的 JsonBeanDescriptor 对象。
	 */
	@SuppressWarnings("unchecked")
	public static JsonBeanDescriptor describe(final Class clazz,
			final Type type) {

		final JsonBeanDescriptor descr = new JsonBeanDescriptor(clazz);
		
		// An abstract class or interface without a usable constructor skips the creator search and
		// falls through to the member scans below.
		Constructor c = JsonBeanDescriptor.findConstructor(clazz);
		
		if (c != null) {
			c.setAccessible(true);
			descr.setConstructor(c);
		} else if (c == null
				&& !(clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers()))) {

			Method m;
			if ((c = JsonBeanDescriptor.findAnnotatedConstructor(clazz)) != null) {
				c.setAccessible(true);
				descr.setAnnotatedConstructor(c);
				
				// Every creator parameter must carry JsonProperty, or JsonException is thrown. The
				// annotation's value names the property, and a declared field of that name is
				// attached when one exists; properties are added in parameter order.
				for ( int i = 0; i < c.getParameterTypes().length; i++ ) {
					Annotation[] an = c.getParameterAnnotations()[i];
					JsonProperty jp = null;
					for ( Annotation ann : an ) {
						if (ann instanceof JsonProperty) {
							jp = (JsonProperty)ann;
							break;
						}
					}
					
					if (jp == null) {
						throw new JsonException("illegal json creator");
					}
					
					Class targetClass = c.getParameterTypes()[i];
					Type t = c.getGenericParameterTypes()[i];

					Field field = JsonBeanDescriptor.findField( clazz, jp.value() );
					descr.addProperty(new BeanProperty(jp.value(),
							clazz, targetClass, t, field));
				}
				
			} else if ((m = JsonBeanDescriptor.findCreatorMethod(clazz)) != null) {
				m.setAccessible(true);
				descr.setCreatorMethod(m);
				
				// Same parameter rules as the annotated constructor above.
				for ( int i = 0; i < m.getParameterTypes().length; i++ ) {
					Annotation[] an = m.getParameterAnnotations()[i];
					JsonProperty jp = null;
					for ( Annotation ann : an ) {
						if (ann instanceof JsonProperty) {
							jp = (JsonProperty)ann;
							break;
						}
					}
					
					if (jp == null) {
						throw new JsonException("illegal json creator");
					}
					
					Class targetClass = m.getParameterTypes()[i];
					Type t = m.getGenericParameterTypes()[i];

					Field field = JsonBeanDescriptor.findField( clazz, jp.value() );
					descr.addProperty(new BeanProperty(jp.value(),
							clazz, targetClass, t, field));
				}
			} else {
					// A concrete class has neither a no-argument constructor nor a JsonCreator.
					throw new JsonException("default constructor not found. "
							+ clazz);
					
			}

			// The creator path returns here, so its properties come only from creator parameters
			// and no setters or fields are scanned.
			return descr;
		}

		final List methods = MethodScanner.scanMethods(clazz);
		for (final Iterator i = methods.iterator(); i.hasNext();) {
			final Method m = (Method) i.next();

			final String name = m.getName();

			if (name.length() < 4) {
				continue;
			}

			final int modifiers = m.getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue; // 避免static方法。
			}

			// Accepts setters returning void or the bean class itself, so fluent setters also
			// count.
			if (!(m.getReturnType().equals(void.class) || m.getReturnType()
					.equals(clazz))) {
				continue;
			}

			if (m.getParameterTypes().length != 1) {
				continue; // 参数数量必须为1。
			}

			JsonProperty json = m.getAnnotation(JsonProperty.class);
			if (json == null) {
				json = MethodScanner.findInheritedAnnotation(clazz, m);
			}
			// A disabled JsonProperty skips the method entirely. An enabled one with an empty
			// value falls through to the name derived from "set".
			if (null != json) {
				if (!json.isEnabled()) {
					continue;
				}

				if (json.value().length() != 0) {
					final String propertyName = json.value();
					descr.addProperty(new BeanProperty(propertyName, m, null,
							clazz, type));
					m.setAccessible(true);
					continue;
				}
			}

			if (!name.startsWith("set")) {
				continue; // 只考虑以 "set" 开头的方法
			}

			// The name comes from the fourth character: setFooBar gives fooBar, set_foo gives foo,
			// setfoo gives foo. Any other lowercase start, such as setname, is skipped.
			final char ch = name.charAt(3);
			String propertyName;
			if (Character.isUpperCase(ch)) {
				propertyName = Character.toLowerCase(name.charAt(3))
						+ name.substring(4);
			} else if (ch == '_') {
				propertyName = name.substring(4);
			} else if (ch == 'f' && name.startsWith("set")) {
				propertyName = name.substring(3);
			} else {
				continue;
			}

			Field field = findField(clazz, propertyName);

			// A declared field of that name whose JsonProperty value is non-empty renames the
			// property and is attached to it.
			if (field != null) {

				json = field.getAnnotation(JsonProperty.class);
				if (json != null) {
					if (json.value().length() != 0) {
						final String propertyName1 = json.value();
						descr.addProperty(new BeanProperty(propertyName1, m,
								field, clazz, type));
						continue;
					}
				}

			}

			// Because addProperty keeps the first entry, a name already taken by an earlier method
			// is skipped here.
			descr.addProperty(new BeanProperty(propertyName, m, null, clazz,
					type));
			m.setAccessible(true);
		}

		/*
		 * Scan for public fields.
		 */
		final Field fields[] = clazz.getFields();
		// getFields returns public fields, inherited ones included. A field whose Java name
		// already matches a property is skipped; otherwise its annotation value, when non-empty,
		// becomes the property name.
		for (int i = 0; i < fields.length; i++) {
			final int modifiers = fields[i].getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue; // 避免静态属性。
			}

			/*
			 * 检查该属性是否已持有一个setter方法。
			 */
			boolean found = false;
			// The match uses the field's own name, so a setter-derived property with that name
			// shadows the field even when the field's annotation would rename it.
			for (final Iterator p = descr.getProperties().iterator(); p
					.hasNext();) {
				final BeanProperty property = (BeanProperty) p.next();
				if (property.getName().equals(fields[i].getName())) {
					found = true;
				}
			} // for p

			if (!found) {
				String propertyName = fields[i].getName();

				JsonProperty json = fields[i].getAnnotation(JsonProperty.class);
				if (json != null) {
					final String jsonValue = json.value();
					if (jsonValue.length() != 0) {
						propertyName = jsonValue;
					}
				}
				descr.addProperty(new BeanProperty(propertyName, null,
						fields[i], clazz, type));
			}
		} // for fields

		/*
		 * for any getter returning a collection, map or atomic type which does
		 * not match an existing property, it will be added and set to be
		 * accessable
		 */
		final List<Method> getterMethods = MethodScanner.scanMethods(clazz);
		for (final Iterator i = getterMethods.iterator(); i.hasNext();) {
			final Method m = (Method) i.next();

			final String name = m.getName();

			if (name.length() < 4) {
				continue;
			}

			if (Modifier.isStatic(m.getModifiers())) {
				continue; // 避免 static 方法。
			}

			// only care about methods who name like getXXXX
			if (!name.startsWith("get")
					|| !Character.isUpperCase(name.charAt(3))) {
				continue;
			}

			if (m.getParameterTypes().length != 0) {
				continue; // 参数数量必须为0。
			}

			// Keeps only getters returning a Collection, a Map or one of the three atomic types;
			// getFoo maps to foo.
			if (!(Collection.class.isAssignableFrom(m.getReturnType()) || Map.class
					.isAssignableFrom(m.getReturnType())) &&
					AtomicBoolean.class != m.getReturnType() &&
					AtomicInteger.class != m.getReturnType() && 
					AtomicLong.class != m.getReturnType()) {
				continue;
			}

			final String propertyName = Character.toLowerCase(name.charAt(3))
					+ name.substring(4);
			// only add it if no property of that name exists yet
			final BeanProperty bp = descr.getProperty(propertyName);
			// The getter is added only when no setter or field has already claimed the name, and
			// it then becomes that property's method.
			if (bp == null) {
				descr.addProperty(new BeanProperty(propertyName, m, null,
						clazz, type));
				m.setAccessible(true);
			}

		}
		
		return descr;
	}

	/**
	 * Returns the first declared zero-argument constructor of a non-abstract class. Otherwise, for
	 * a non-static member class, it returns the one-argument constructor that takes the enclosing
	 * class. It returns null when neither exists or the class is abstract, which includes
	 * interfaces.
	 */
	public static Constructor findConstructor(final Class cls) {
		/*
		 * 扫描适当的构造函数。
		 */
		Constructor constructor = null;
		if (!Modifier.isAbstract(cls.getModifiers())) {
			final Constructor[] constructors = cls.getDeclaredConstructors();
			for (int i = 0; i < constructors.length; i++) {
				constructor = constructors[i];
				if (constructor.getParameterTypes().length == 0) {
					break;
				}

				constructor = null;
			}

			if (constructor == null && cls.isMemberClass()
					&& !Modifier.isStatic(cls.getModifiers())) {
				final Constructor[] constructors1 = cls
						.getDeclaredConstructors();
				for (int i = 0; i < constructors1.length; i++) {
					constructor = constructors1[i];

					if (constructor.getParameterTypes().length == 1
							&& constructor.getParameterTypes()[0]
									.equals(cls.getDeclaringClass())) {
						break;
					}

					constructor = null;
				}
			}
		} // !isAbstract

		return constructor;
	}

	/**
	 * Looks only at fields declared on cls itself, not on its superclasses; any lookup failure
	 * gives null.
	 */
	public static Field findField(final Class cls, final String name) {
		Field field = null;
		try {
			field = cls.getDeclaredField(name);
		} catch (final Exception e) {
			// 找不到字段时返回 null
		}

		return field;
	}

	/**
	 * At most one constructor may carry JsonCreator. A second one throws JsonException, and none
	 * gives null.
	 */
	public static Constructor findAnnotatedConstructor(final Class cls) {
		Constructor constructor = null;
		
		Constructor[] cons = cls.getDeclaredConstructors();
		for ( Constructor c : cons ) {
			JsonCreator creator = (JsonCreator) c.getAnnotation(JsonCreator.class);
			if ( null == creator ) continue;
			if ( constructor != null ) {
				throw new JsonException("multi-json creator");
			}
			constructor = c;
		}

		return constructor;
	}
	
	/**
	 * Considers only static declared methods whose return type is cls or a subclass. More than one
	 * of them marked JsonCreator throws JsonException.
	 */
	public static Method findCreatorMethod(final Class cls) {
		Method cm = null;
		
		Method[] methods = cls.getDeclaredMethods();
		for ( Method m : methods ) {
			if (!Modifier.isStatic(m.getModifiers())) continue;
			if (!cls.isAssignableFrom(m.getReturnType())) continue;
			JsonCreator creator = m.getAnnotation(JsonCreator.class);
			if ( null == creator ) continue;
			if ( cm != null ) {
				throw new JsonException("multi-json creator");
			}
			cm = m;
		}
		
		return cm;
	}
	
	/**
	 * 为某个Java bean查找相关的属性。
	 * 
	 * @param name -
	 *            需要查找的属性名 <i>(不是字段名，是被适当修饰的名字)</i>。
	 * 
	 * @return 找到的属性，否则返回 null。
	 */
	@SuppressWarnings("unchecked")
	public BeanProperty getProperty(final String name) {
		// Linear search on the property name, which may differ from the field name after
		// annotation renaming.
		for (final Iterator i = properties.iterator(); i.hasNext();) {
			final BeanProperty property = (BeanProperty) i.next();
			if (property.getName().equals(name)) {
				return property;
			}
		}

		return null;
	}

	/**
	 * @return Returns the constructor.
	 */
	public Constructor getConstructor() {
		return constructor;
	}

	/**
	 * @param constructor
	 *            The constructor to set.
	 */
	public void setConstructor(final Constructor constructor) {
		this.constructor = constructor;
	}

	public void setCreatorMethod(final Method m) {
		this.creatorMethod = m;
	}
	/**
	 * 此函数将一个 BeanProperty 对象添加到此 JsonBeanDescriptor，同时要确认添加的
	 * BeanProperty 对象没有重复。
	 * 
	 * @param property - 需要添加的 BeanProperty 对象。
	 * 
	 * @return 如果 BeanProperty 将被添加则返回true，否则返回false。
	 */
	@SuppressWarnings("unchecked")
	public boolean addProperty(final BeanProperty property) {
		// Linear scan; the first property added under a name keeps it, which is why scan order in
		// describe matters.
		for (final Iterator i = properties.iterator(); i.hasNext();) {
			final BeanProperty target = (BeanProperty) i.next();
			if (target.getName().equals(property.getName())) {
				return false;
			}
		}

		properties.add(property);
		return true;
	}

	/**
	 * @return Returns the annotatedConstructor.
	 */
	public Constructor getAnnotatedConstructor() {
		return annotatedConstructor;
	}
	
	/**
	 * @param annotatedConstructor The annotatedConstructor to set.
	 */
	public void setAnnotatedConstructor(Constructor annotatedConstructor) {
		this.annotatedConstructor = annotatedConstructor;
	}
	
	public Method getCreatorMethod() {
		return creatorMethod;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller alter this descriptor.
	 */
	public List getProperties() {
		return properties;
	}
}
