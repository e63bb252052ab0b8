/*
 * Robolectric run that finds the app's launcher activity from its manifest and starts it with the
 * content server's address in a system property. It lets the main looper run for two seconds, then
 * draws the decor view into a PNG. The server is stopped in finally whatever happens.
 */
package com.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.content.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would, with the content stand-in running, and writes what the
 * screen shows to target/screenshot.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ContentServer server = ContentServer.start(new File("stubs/content/catalogue.json"), 0);
		// Set before launch so the activity sees the address from its first load.
		System.setProperty("lockscreen.content.url", server.baseUrl());
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The launch intent names the activity class, which is loaded by name so this works
			// for whichever activity the manifest marks as launcher.
			Class<? extends Activity> activity = (Class<? extends Activity>) Class
					.forName(launch.getComponent().getClassName());
			View screen = Robolectric.buildActivity(activity, launch).setup().get().getWindow()
					.getDecorView();
			// Two seconds of looper time lets posted and delayed work, such as the loading
			// overlay, run before the capture.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// The bitmap is sized from the decor view, which setup has already laid out.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/screenshot.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot of " + activity.getSimpleName() + ": target/screenshot.png");
		} finally {
			server.stop();
		}
	}
}
