/*
 * Robolectric tests that drive MainActivity through its three outcomes. A tap on the preview
 * starts the engine view. The start button hands off to the main app's detail screen when one is
 * installed. Otherwise it writes a default theme config, opens the store listing, and shows a
 * network error toast when the cloud lookup or the connection fails. The start helper builds the
 * activity, drains the main looper and clicks the start button. Every test tears the activity down
 * through pause, stop and destroy so that the engine is released.
 */
package com.android.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.locktheworld.screen.JoyEngineView;

import java.io.File;
import java.nio.file.Files;

import lockscreen.theme.zxm.AmusementPark.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * One application instance is shared by the whole test, so its package manager and
	 * started-activity queue carry state from one step to the next.
	 */
	Application app = RuntimeEnvironment.getApplication();

	ActivityController<MainActivity> start(Intent intent) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Drains work posted during setup so that the layout and any queued callbacks are in place
		// before the click.
		shadowOf(Looper.getMainLooper()).idle();
		c.get().findViewById(R.id.start_button).performClick();
		return c;
	}

	@Test
	public void previewTapStartsEngine() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		shadowOf(Looper.getMainLooper()).idle();
		View preview = a.findViewById(R.id.previewView);
		// The engine view is expected to be the first child of engine_container.
		JoyEngineView engine = (JoyEngineView) ((ViewGroup) a.findViewById(R.id.engine_container)).getChildAt(0);
		// The screenshot image must already hold a decoded bitmap before any tap.
		assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.screen_shot_img)).getDrawable()).getBitmap());
		assertFalse(engine.isRunning());
		preview.performClick();
		assertEquals(View.GONE, preview.getVisibility());
		assertTrue(engine.isRunning());
		c.pause().stop().destroy();
	}

	@Test
	public void startWithMainApp() {
		ComponentName main = new ComponentName("com.locktheworld.screen", "Detail");
		IntentFilter f = new IntentFilter("com.locktheworld.screen.theme.detail");
		// Implicit activity intents resolve only against filters that include CATEGORY_DEFAULT, so
		// without it the detail screen would look uninstalled.
		f.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, f);
		ActivityController<MainActivity> c = start(null);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals("com.locktheworld.screen.theme.detail", detail.getAction());
		assertEquals(app.getPackageName(), detail.getStringExtra("pkg_name"));
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		// A launch carrying the THEME_PACK category must finish without starting anything, even
		// though the detail screen is still registered.
		c = start(new Intent(app, MainActivity.class).addCategory("com.locktheworld.screenlock.THEME_PACK"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void startWithoutMainApp() throws Exception {
		ActivityController<MainActivity> c = start(null);
		Intent store = null;
		// The store intent turns up only after work off the main thread. The loop polls for up to
		// five seconds, draining the looper on each pass so that posted callbacks can run.
		for (long end = System.currentTimeMillis() + 5000; store == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			store = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.locktheworld.screenlock", store.getDataString());
		File cfg = new File(Environment.getExternalStorageDirectory(), "screenlock/default_them.cfg");
		// The config is JSON whose them_pkg_name must equal this package name.
		assertEquals(app.getPackageName(), new JSONObject(new String(Files.readAllBytes(cfg.toPath()))).getString("them_pkg_name"));
		File empty = Files.createTempDirectory("cloud").toFile();
		// AVQuery reads <ClassName>.json from the folder named by this property. An empty folder
		// makes the read fail, and the callback then gets an AVException, which the activity must
		// report as err_network.
		System.setProperty("avoscloud.data.dir", empty.getPath());
		try {
			c.get().findViewById(R.id.start_button).performClick();
			for (long end = System.currentTimeMillis() + 5000; ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			// Cleared in finally so that later tests read from the default folder again.
			System.clearProperty("avoscloud.data.dir");
		}
		assertEquals(app.getString(R.string.err_network), ShadowToast.getTextOfLatestToast());
		// With no active network the second click shows its toast within a single looper pass. The
		// count of 2 includes the earlier err_network toast.
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		c.get().findViewById(R.id.start_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
		// The store intent was already taken off the queue above, so null here means the second
		// click started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		c.pause().stop().destroy();
	}
}
