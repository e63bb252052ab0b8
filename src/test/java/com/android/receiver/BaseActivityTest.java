/*
 * Robolectric tests of BaseActivity and its fragments. They cover the first-start analytics event,
 * the engine under a loading overlay, and the hand-off to the main app. They also cover the
 * engine's running state across pause and fragment hiding, time-set handling, the ways that open
 * the introduction, recreation with a saved tag, and the observer's answers. The helpers reach the
 * engine as the first child of the AnimFragment view's first child.
 */
package com.android.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.fragment.AnimFragment;
import com.android.fragment.IntroductionFragment;
import com.locktheworld.screen.JoyEngineView;
import com.locktheworld.screen.JoySysCallObserver;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import lockscreen.theme.zxm.AmusementPark.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<BaseActivity> c;

	@After
	public void tearDown() {
		// Tests that tear down themselves null c, so it is not destroyed twice.
		if (c != null) c.pause().stop().destroy();
	}

	private FragmentManager launch() {
		c = Robolectric.buildActivity(BaseActivity.class).setup();
		// Two seconds of looper time, the same wait after which the first test expects the overlay
		// gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return c.get().getSupportFragmentManager();
	}

	private static ViewGroup frame(FragmentManager fm) {
		return (ViewGroup) ((ViewGroup) fm.findFragmentByTag(AnimFragment.TAG).getView()).getChildAt(0);
	}

	private static JoyEngineView engine(FragmentManager fm) {
		return (JoyEngineView) frame(fm).getChildAt(0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchSendsFirstStartOnceShowsEngineUnderOverlayOrHandsOffToMainApp() throws Exception {
		// Application onCreate has already run when the test starts and logged theme_first_start
		// once.
		assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("theme_first_start"));
		((MyApplication) app).onCreate();
		// A second onCreate must not add a log, so the first-start event is sent only once.
		assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());

		// Stopping short of visible lets the overlay be checked while it still shows.
		c = Robolectric.buildActivity(BaseActivity.class).create().start().postCreate(null).resume();
		ViewGroup frame = frame(c.get().getSupportFragmentManager());
		assertTrue(frame.getChildAt(0) instanceof JoyEngineView);
		View loading = frame.getChildAt(1);
		assertTrue(loading instanceof LoadingView);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// Only after visible and two seconds of looper time does the overlay reach GONE.
		c.visible();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, loading.getVisibility());
		c.pause().stop().destroy();
		c = null;

		// A detail activity makes the main app count as installed. Launch must then start it with
		// pkg_name and from_outside and finish.
		ComponentName detail = new ComponentName("com.locktheworld.screen", "Detail");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(detail);
		IntentFilter filter = new IntentFilter("com.locktheworld.screen.theme.detail");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(detail, filter);
		BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals("com.locktheworld.screen.theme.detail", started.getAction());
		assertEquals(app.getPackageName(), started.getStringExtra("pkg_name"));
		assertTrue(started.getBooleanExtra("from_outside", false));
		assertTrue(a.isFinishing());

		// Launched with the THEME_PACK category, the activity must finish without starting
		// anything.
		Intent pack = new Intent(app, BaseActivity.class).addCategory("com.locktheworld.screenlock.THEME_PACK");
		a = Robolectric.buildActivity(BaseActivity.class, pack).setup().get();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(a.isFinishing());
	}

	@Test
	public void engineStopsWhenPausedOrHiddenAndFollowsTimeSet() {
		// 24-hour format is set first so the time text can later be compared against HH:mm.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		FragmentManager fm = launch();
		JoyEngineView engine = engine(fm);
		assertTrue(engine.isRunning());
		c.pause();
		assertFalse(engine.isRunning());
		c.resume();
		assertTrue(engine.isRunning());
		Fragment anim = fm.findFragmentByTag(AnimFragment.TAG);
		// Hiding the AnimFragment must stop the engine and showing it must start it again, as
		// pause and resume do.
		fm.beginTransaction().hide(anim).commit();
		fm.executePendingTransactions();
		assertFalse(engine.isRunning());
		fm.beginTransaction().show(anim).commit();
		fm.executePendingTransactions();
		assertTrue(engine.isRunning());

		TimeZone zone = TimeZone.getDefault();
		try {
			// Picks a zone whose offset differs from the current one, so the TIME_SET broadcast
			// must change the engine's time text. For example, the current offset 0 gives
			// GMT+05:30 and any other offset gives GMT.
			TimeZone.setDefault(TimeZone.getTimeZone(zone.getOffset(System.currentTimeMillis()) == 0 ? "GMT+05:30" : "GMT"));
			app.sendBroadcast(new Intent("android.intent.action.TIME_SET"));
			idle();
			assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), engine.getTimeText());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void unlockWaysShowIntroductionAndScreenshotTapReturns() {
		// In landscape the preview frame is under half the 480 px screenshot, which is then decoded at half size.
		RuntimeEnvironment.setQualifiers("land");
		FragmentManager fm = launch();
		JoyEngineView engine = engine(fm);
		JoySysCallObserver cb = ReflectionHelpers.getField(engine, "observer");
		// Clicking the engine and the observer's Camera, Message and PhoneCall calls must each
		// show the introduction over a hidden AnimFragment.
		Runnable[] ways = { engine::performClick, cb::Camera, cb::Message, cb::PhoneCall };
		for (Runnable way : ways) {
			way.run();
			idle();
			Fragment intro = fm.findFragmentByTag(IntroductionFragment.TAG);
			assertTrue(intro.isAdded() && !intro.isHidden());
			assertTrue(fm.findFragmentByTag(AnimFragment.TAG).isHidden());
			// Waits 100 ms for the screenshot to be set before its height is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			ImageView shot = intro.getView().findViewById(R.id.screen_shot_img);
			assertEquals(240, ((BitmapDrawable) shot.getDrawable()).getBitmap().getHeight());
			// The preview tap hides the introduction and brings back the animation, ready for the
			// next way.
			assertTrue(intro.getView().findViewById(R.id.preview_click_view).performClick());
			idle();
			assertTrue(intro.isHidden());
			assertFalse(fm.findFragmentByTag(AnimFragment.TAG).isHidden());
		}
	}

	@Test
	public void recreationKeepsOnlyTheSavedFragment() {
		// k[0] is stored as the share tag, and k[1] must be the only added fragment after
		// recreation. With no tag the introduction survives; with the anim tag the anim page does.
		String[][] cases = { { null, IntroductionFragment.TAG, AnimFragment.TAG },
				{ AnimFragment.TAG, AnimFragment.TAG, IntroductionFragment.TAG } };
		for (String[] k : cases) {
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString("pref_key_open_share_fragment", k[0]).commit();
			// Clicking the engine opens the introduction before the activity is recreated.
			engine(launch()).performClick();
			idle();
			c.recreate();
			idle();
			FragmentManager fm = c.get().getSupportFragmentManager();
			assertTrue(fm.findFragmentByTag(k[1]).isAdded());
			// Every other fragment must be null or no longer added.
			for (Fragment f : fm.getFragments())
				assertTrue(f == null || f.getTag().equals(k[1]) || !f.isAdded());
			c.pause().stop().destroy();
			c = null;
		}
	}

	@Test
	public void animCallbackAnswersEngine() {
		JoySysCallObserver cb = ReflectionHelpers.getField(engine(launch()), "observer");
		cb.setValue("k", "v");
		assertEquals("v", cb.getValue("k"));
		assertNull(cb.getValue("absent"));
		// isFirstUsed is true only on its first call.
		assertTrue(cb.isFirstUsed());
		assertFalse(cb.isFirstUsed());
		assertFalse(cb.isThemeTranslucent());
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		// isTimeFormat12 follows TIME_12_24 as it changes, false for 24 and true for 12.
		assertFalse(cb.isTimeFormat12());
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		assertTrue(cb.isTimeFormat12());
	}
}
