// Stand-in for the cloud SDK's query: reads <avoscloud.data.dir>/<ClassName>.json (a JSON array)
// instead of asking a server.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.File;
import java.nio.file.Files;

public class AVQuery<T extends AVObject> {

	private final Class<T> clazz;

	private AVQuery(Class<T> clazz) {
		this.clazz = clazz;
	}

	public static <T extends AVObject> AVQuery<T> getQuery(Class<T> clazz) {
		return new AVQuery<T>(clazz);
	}

	public void getFirstInBackground(final GetCallback<T> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				T object = null;
				AVException error = null;
				try {
					object = first();
				} catch (Exception e) {
					error = new AVException("Cannot read " + clazz.getName() + ": " + e, e);
				}
				final T result = object;
				final AVException failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.done(result, failure);
					}
				});
			}
		}).start();
	}

	/**
	 * Unlike the SDK, which asks the server, this stub returns the file's first element, or null
	 * without error for an empty array.
	 */
	private T first() throws Exception {
		File file = new File(System.getProperty("avoscloud.data.dir", "stubs/avoscloud"),
				AVObject.className(clazz) + ".json");
		JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		if (array.length() == 0) {
			return null;
		}
		T object = clazz.getDeclaredConstructor().newInstance();
		object.data = array.getJSONObject(0);
		return object;
	}
}
