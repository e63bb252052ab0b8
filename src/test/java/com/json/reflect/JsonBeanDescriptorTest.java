/*
 * Tests how JsonBeanDescriptor.describe collects a bean's properties. The sources are setters
 * (including fluent setters that return the bean), annotated fields, public fields and collection
 * getters. @JsonProperty names override the derived ones, and isEnabled=false drops a property.
 * describe also finds a @JsonCreator constructor or static factory whose parameter names become
 * properties. It throws JsonException when a creator parameter has no name or no usable
 * constructor exists. Property names are compared after sorting, because the descriptor's order is
 * not tested.
 */
package com.json.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.json.core.JsonException;
import com.json.core.annotation.JsonCreator;
import com.json.core.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonBeanDescriptorTest {

	interface Nicked {
		/**
		 * Bean's own setNick carries no annotation, yet the property is named "alias", so
		 * annotations must be found through implemented interfaces and their parents.
		 */
		@JsonProperty("alias")
		void setNick(String n);
	}

	interface Named extends Nicked {
	}

	public static class Base {
		/**
		 * setAge is overridden in Bean, yet "age" appears once in the expected list, so an
		 * overridden setter gives no duplicate. setLevel is inherited unchanged.
		 */
		public void setAge(final int a) {
		}

		public void setLevel(final int l) {
		}
	}

	public static class Bean extends Base implements Named {
		/**
		 * The field rename wins over setY: the expected names hold "why" and no "y".
		 */
		@JsonProperty("why")
		private int y;
		public String tag;

		@Override
		public void setAge(final int a) {
		}

		/**
		 * A setter returning the bean still counts, as "color".
		 */
		public Bean setColor(final String c) {
			return this;
		}

		@JsonProperty("x")
		public void setXx(final int v) {
		}

		public void setNick(final String n) {
		}

		/**
		 * Disabled, so getProperty("hidden") must be null.
		 */
		@JsonProperty(isEnabled = false)
		public void setHidden(final int h) {
		}

		public void setY(final int v) {
		}

		/**
		 * List and Map getters without setters still appear, as "items" and "attrs".
		 */
		public List<String> getItems() {
			return null;
		}

		public Map<String, String> getAttrs() {
			return null;
		}
	}

	public static class Point {
		@JsonCreator
		Point(@JsonProperty("px") final int x, @JsonProperty("py") final int y) {
		}
	}

	public static class Made {
		Made(final int v) {
		}

		@JsonCreator
		static Made of(@JsonProperty("v") final int v) {
			return new Made(v);
		}
	}

	public static class BadCreator {
		@JsonCreator
		BadCreator(final int v) {
		}
	}

	public static class NoCreator {
		/**
		 * There is no no-argument constructor and no creator, so describe must throw.
		 */
		NoCreator(final int v) {
		}
	}

	private static List<String> names(final JsonBeanDescriptor d) {
		final List<String> names = new ArrayList<String>();
		for (final Object p : d.getProperties()) {
			names.add(((BeanProperty) p).getName());
		}
		Collections.sort(names);
		return names;
	}

	@Test
	public void describesSettersFieldsAndGetters() {
		final JsonBeanDescriptor d = JsonBeanDescriptor.describe(Bean.class, Bean.class);
		assertNotNull(d.getConstructor());
		assertEquals(Arrays.asList("age", "alias", "attrs", "color", "items", "level", "tag", "why", "x"),
				names(d));
		assertNull(d.getProperty("hidden"));
	}

	@Test
	public void describesCreators() {
		final JsonBeanDescriptor p = JsonBeanDescriptor.describe(Point.class, Point.class);
		assertNotNull(p.getAnnotatedConstructor());
		assertEquals(Arrays.asList("px", "py"), names(p));
		final JsonBeanDescriptor m = JsonBeanDescriptor.describe(Made.class, Made.class);
		assertEquals("of", m.getCreatorMethod().getName());
		assertNotNull(m.getProperty("v"));
	}

	@Test
	public void rejectsBadCreators() {
		assertThrows(JsonException.class, () -> JsonBeanDescriptor.describe(BadCreator.class, null));
		assertThrows(JsonException.class, () -> JsonBeanDescriptor.describe(NoCreator.class, null));
	}
}
