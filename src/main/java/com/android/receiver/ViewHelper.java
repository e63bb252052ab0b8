/*
 * Static wrapper that keeps a single engine view across callers. Every method except createView
 * assumes the view already exists.
 */
package com.android.receiver;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.locktheworld.screen.JoyEngineView;
import com.locktheworld.screen.JoySysCallObserver;

/**
 * The app's one engine view. It is made once and bound to the latest observer; destroy lets the
 * next createView make a new one.
 */
public class ViewHelper {
	private static JoyEngineView engineView;

	public static View createView(Activity activity, Context context,
			JoySysCallObserver observer) {
		// An existing view is reused, so a later activity argument is ignored and the view keeps
		// the activity that first made it.
		if (engineView == null) {
			engineView = new JoyEngineView(activity);
		}
		// Replaces any earlier observer, including with null, as MainActivity passes.
		engineView.setObserver(observer);
		return engineView;
	}

	public static void start() {
		engineView.start();
	}

	public static void setRunning(boolean running) {
		engineView.setRunning(running);
	}

	public static void refreshTime() {
		engineView.timeChanged();
	}

	public static void destroy() {
		engineView.destroy();
		// Nulling the field lets the next createView build a fresh view.
		engineView = null;
	}

	/**
	 * The preview no longer covers the engine, so it starts.
	 */
	public static void onPreviewHidden() {
		start();
	}
}
