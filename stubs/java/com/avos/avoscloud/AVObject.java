// Stand-in for the cloud SDK's stored object: its fields are held in a JSONObject.
package com.avos.avoscloud;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AVObject {

	static final Map<String, Class<? extends AVObject>> SUBCLASSES = new HashMap<String, Class<? extends AVObject>>();

	JSONObject data = new JSONObject();

	public static void registerSubclass(Class<? extends AVObject> clazz) {
		synchronized (SUBCLASSES) {
			SUBCLASSES.put(className(clazz), clazz);
		}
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
