/*
 * Robolectric tests for BaseActivity's introduction and more-info pages, each run against a
 * content server started fresh on the catalogue file. Pages are opened through page. The tests
 * check sharing; the download and store hand-off when online, offline and with the main app
 * present; the more-info grid; and the no-network view. Every activity launched is torn down
 * afterwards, and the URL property is cleared.
 */
package com.android.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.model.ImageInfo;
import com.android.receiver.BaseActivity;
import com.example.content.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import lockscreen.theme.zxm.AmusementPark.R;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	/**
	 * URL is the system property that carries the server address. STORE is the prefix every
	 * expected store link starts with.
	 */
	static final String URL = "lockscreen.content.url", STORE = "https://play.google.com/store/apps/details?id=";
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by page so stop can tear down every activity, since a test may open several.
	 */
	List<ActivityController<BaseActivity>> launched = new ArrayList<>();
	ContentServer server;

	@Before
	public void start() throws Exception {
		server = ContentServer.start(new File("stubs/content/catalogue.json"), 0);
		System.setProperty(URL, server.baseUrl());
	}

	@After
	public void stop() {
		for (ActivityController<BaseActivity> c : launched)
			c.pause().stop().destroy();
		server.stop();
		System.clearProperty(URL);
	}

	/**
	 * Polls for up to five seconds, draining the main looper every 20 ms, because some results
	 * arrive from other threads. Fails with timeout if done never holds.
	 */
	static void until(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
		}
		fail("timeout");
	}

	/**
	 * Opens the introduction by clicking the first child of the animation view's first child. When
	 * more is true it then taps the more-info button. Returns the page's fragment, found by tag.
	 */
	Fragment page(boolean more) {
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		launched.add(c);
		ViewGroup anim = c.get().findViewById(R.id.anim_main_view);
		((ViewGroup) anim.getChildAt(0)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = c.get().getSupportFragmentManager().findFragmentByTag(IntroductionFragment.TAG);
		if (more) {
			click(f, R.id.more_info_button);
			f = c.get().getSupportFragmentManager().findFragmentByTag(MoreInfoFragment.TAG);
		}
		return f;
	}

	static void click(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registers a package with no activities, so only lookups by package name see it.
	 */
	void install(String pkg) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	@Test
	public void shareStoresPageAndSendsStoreLink() {
		// Both pages are checked. Each share must store that page's own tag and start a chooser
		// wrapping ACTION_SEND whose text ends with this app's store link.
		for (Fragment f : new Fragment[] { page(false), page(true) }) {
			click(f, R.id.share_icon_view);
			assertEquals(f.getTag(), PreferenceManager.getDefaultSharedPreferences(app).getString("pref_key_open_share_fragment", null));
			Intent chooser = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE + app.getPackageName()));
		}
	}

	@Test
	public void downloadOpensDetailOrStoreOrReportsOffline() throws Exception {
		Fragment intro = page(false), more = page(true);
		// The cfg file shows the introduction's store path has run, so it must not exist before
		// the first tap.
		File cfg = new File(Environment.getExternalStorageDirectory(), "screenlock/default_them.cfg");
		assertFalse(cfg.exists());
		click(intro, R.id.download_store_button);
		// Waits for the file rather than idling once, since it appears after asynchronous work.
		until(cfg::exists);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE + "com.locktheworld.screenlock", store.getDataString());
		// The file must name this theme's package under them_pkg_name.
		assertEquals(app.getPackageName(), new JSONObject(new String(Files.readAllBytes(cfg.toPath()))).getString("them_pkg_name"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes isNetworkAvailable report offline; the old info is kept to
		// restore later.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(more, R.id.download_button);
		// Offline, the more-info download shows the network error toast and leaves no dialog
		// showing.
		assertEquals(app.getString(R.string.err_network), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Launched offline, so no prefetch: the config is loaded after the tap, and the user
		// leaves the page before it arrives. The choice is still saved and the store opened.
		Fragment left = page(false);
		shadowOf(cm).setActiveNetworkInfo(online);
		cfg.delete();
		left.getView().findViewById(R.id.download_store_button).performClick();
		left.getActivity().onBackPressed();
		// A detached fragment has no activity, which proves the page is gone before the store link
		// is opened.
		assertNull(left.getActivity());
		until(cfg::exists);
		assertEquals(STORE + "com.locktheworld.screenlock", shadowOf(app).getNextStartedActivity().getDataString());

		// An activity with a filter for the theme detail action and the default category makes
		// isMainAppInstalled true, matching its queryIntentActivities call.
		ComponentName detail = new ComponentName("com.locktheworld.screen", "Detail");
		IntentFilter filter = new IntentFilter("com.locktheworld.screen.theme.detail");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(detail);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(detail, filter);
		// With the main app present, both buttons open the theme detail with this package as
		// pkg_name and finish the activity.
		for (Fragment f : new Fragment[] { intro, more }) {
			click(f, f == intro ? R.id.download_store_button : R.id.download_button);
			Intent i = shadowOf(app).getNextStartedActivity();
			assertEquals("com.locktheworld.screen.theme.detail", i.getAction());
			assertEquals(app.getPackageName(), i.getStringExtra("pkg_name"));
			assertTrue(f.getActivity().isFinishing());
		}
	}

	@Test
	public void moreInfoGridPutsInstalledLastAndOpensItems() throws Exception {
		// Installs t01 to t07. The expected grid holds six items: uninstalled t08 to t12 first,
		// installed t01 last, and no t02 to t07.
		for (int n = 1; n <= 7; n++)
			install("com.example.theme.t0" + n);
		Fragment more = page(true);
		GridView grid = more.getView().findViewById(R.id.perfect_locker_grid_view);
		until(() -> grid.getAdapter() != null);
		String names = "";
		for (int i = 0; i < grid.getCount(); i++)
			names += ((ImageInfo) grid.getItemAtPosition(i)).packageName.substring(18) + " ";
		assertEquals("t08 t09 t10 t11 t12 t01 ", names);

		// Position 0 is t08. With no store app installed, the tap queues one DownloadManager
		// request for its apk under the server's base URL.
		grid.performItemClick(null, 0, 0);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals(server.baseUrl() + "apk/com.example.theme.t08.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

		// With com.android.vending installed, tapping t09 opens its store page in that app instead
		// of downloading.
		install("com.android.vending");
		grid.performItemClick(null, 1, 1);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("com.android.vending", view.getPackage());
		assertEquals(STORE + "com.example.theme.t09", view.getDataString());

		// The manager is taken before the back tap, since the fragment loses it once removed.
		FragmentManager fm = more.getFragmentManager();
		click(more, R.id.back_icon_view);
		// Back removes the more-info fragment and shows the introduction again.
		assertNull(fm.findFragmentByTag(MoreInfoFragment.TAG));
		assertFalse(fm.findFragmentByTag(IntroductionFragment.TAG).isHidden());
	}

	@Test
	public void moreInfoShowsNoNetworkAndRefusesFailedThumbnails() throws Exception {
		// With the server stopped, the more-info page must show no_network.
		server.stop();
		View none = page(true).getView().findViewById(R.id.no_network);
		until(() -> none.getVisibility() == View.VISIBLE);
		File dir = Files.createTempDirectory("cat").toFile(), cat = new File(dir, "catalogue.json");
		dir.deleteOnExit();
		cat.deleteOnExit();
		// subList(1, 13) keeps twelve lines after the first. A catalogue of only the first five of
		// them must still lead to no_network.
		List<String> items = Files.readAllLines(new File("stubs/content/catalogue.json").toPath()).subList(1, 13);
		Files.write(cat.toPath(), items.subList(0, 5));
		server = ContentServer.start(cat, 0);
		System.setProperty(URL, server.baseUrl());
		View few = page(true).getView().findViewById(R.id.no_network);
		until(() -> few.getVisibility() == View.VISIBLE);

		// With all twelve lines the grid loads; the test waits until its first item is marked
		// disabled.
		Files.write(cat.toPath(), items);
		GridView grid = page(true).getView().findViewById(R.id.perfect_locker_grid_view);
		until(() -> grid.getAdapter() != null && !((ImageInfo) grid.getItemAtPosition(0)).enabled);
		grid.performItemClick(null, 0, 0);
		// A disabled item answers a tap with the loading-failed toast and queues no download.
		assertEquals(app.getString(R.string.grid_image_loading_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}
}

