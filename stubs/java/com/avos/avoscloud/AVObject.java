// Stand-in for the cloud SDK's stored object: its fields are held in a JSONObject.
package com.avos.avoscloud;

import org.json.JSONObject;

public class AVObject {

	JSONObject data = new JSONObject();

	/** Queries here are typed, so registering only checks that the class names its data. */
	public static void registerSubclass(Class<? extends AVObject> clazz) {
		className(clazz);
	}

	static String className(Class<?> clazz) {
		AVClassName name = clazz.getAnnotation(AVClassName.class);
		if (name == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no @AVClassName");
		}
		return name.value();
	}

	public String getString(String key) {
		return data.isNull(key) ? null : data.optString(key);
	}

	public int getInt(String key) {
		return data.optInt(key);
	}
}
