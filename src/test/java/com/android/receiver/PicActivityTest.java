/*
 * Robolectric tests for PicActivity, which is opened with a "detail" JSON (width, height,
 * position) and a main_pack extra. It shows a chooser dialog whose items come from take_pic_arr: 0
 * is the camera (request 888), 1 is the gallery (request 998), and 2 is no picture. A returned
 * image is loaded into cropView. button2 rotates the image, and button1 saves it as a PNG under
 * external storage in screenlock/. Saving broadcasts a postsetting message carrying type, path and
 * position, then the activity finishes. The helpers cover opening the activity, picking a dialog
 * item, delivering a result and reading the last broadcast.
 */
package com.android.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import lockscreen.theme.zxm.AmusementPark.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicActivityTest {
	/**
	 * A 720x1280 target gives a 9:16 crop ratio. position is a string and must come back unchanged
	 * in the broadcast.
	 */
	static final String DETAIL = "{\"width\":720,\"height\":1280,\"position\":\"3\"}";
	Application app = RuntimeEnvironment.getApplication();

	PicActivity open(String detail) {
		Intent i = new Intent(app, PicActivity.class).putExtra("detail", detail).putExtra("main_pack", "com.locktheworld.screen");
		return Robolectric.buildActivity(PicActivity.class, i).setup().get();
	}

	/**
	 * Writes a wide 300x100 PNG, so the crop has to fit the tall ratio inside it.
	 */
	File png(File f) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	ShadowActivity.IntentForResult choose(PicActivity a, int choice) {
		// Clicks the item in the dialog currently showing. After draining the looper, the next
		// startActivityForResult is taken, which is null when the choice starts nothing.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, choice, choice);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	Bitmap crop(PicActivity a, ShadowActivity.IntentForResult r, int code, Intent data) {
		shadowOf(a).receiveResult(r.intent, code, data);
		// Advances the clock a full second so that delayed work posted after the result has run
		// before the crop is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return a.cropView.getCroppedImage();
	}

	JSONObject message() throws Exception {
		List<Intent> b = shadowOf(app).getBroadcastIntents();
		// The newest broadcast is the one checked, so earlier broadcasts from the same test do not
		// matter.
		Intent i = b.get(b.size() - 1);
		assertEquals("com.locktheworld.screen.start.theme.postsetting", i.getAction());
		assertEquals(app.getPackageName(), i.getStringExtra("packageName"));
		return new JSONObject(i.getStringExtra("message"));
	}

	@Test
	public void galleryCropRotatePick() throws Exception {
		PicActivity a = open(DETAIL);
		assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.take_pic_arr)),
				Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		ShadowActivity.IntentForResult r = choose(a, 1);
		assertEquals(998, r.requestCode);
		Bitmap b = crop(a, r, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(new File(app.getCacheDir(), "g.png")))));
		// 300x100 image at 720:1280: the crop uses the full height of 100, and its width is
		// 100*720/1280 = 56.25, which gives 56.
		assertEquals("56x100", b.getWidth() + "x" + b.getHeight());
		a.findViewById(R.id.button2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		b = a.cropView.getCroppedImage();
		// After rotation the image is 100x300: the crop uses the full width of 100, and its height
		// is 100*1280/720 = 177.8, which gives 178.
		assertEquals("100x178", b.getWidth() + "x" + b.getHeight());
		a.findViewById(R.id.button1).performClick();
		JSONObject m = message();
		File saved = new File(m.getString("path"));
		// Type 1 marks a picture chosen from the gallery.
		assertEquals(1, m.getInt("type"));
		assertEquals("3", m.getString("position"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "screenlock"), saved.getParentFile());
		// The file is named by digits only, followed by .png.
		assertTrue(saved.getName().matches("\\d+\\.png") && saved.isFile());
		assertTrue(a.isFinishing());
	}

	@Test
	public void noPictureAndCamera() throws Exception {
		PicActivity a = open(DETAIL);
		choose(a, 2);
		JSONObject m = message();
		// Choosing no picture still broadcasts, with type 4 and an empty path, and the activity
		// finishes.
		assertEquals(4, m.getInt("type"));
		assertEquals("", m.getString("path"));
		assertEquals("3", m.getString("position"));
		assertTrue(a.isFinishing());
		// With storage mounted, the camera intent carries an EXTRA_OUTPUT file URI. The test
		// writes a PNG there, as a camera would, and returns null data.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a = open(DETAIL);
		ShadowActivity.IntentForResult r = choose(a, 0);
		assertEquals(888, r.requestCode);
		png(new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		assertNotNull(crop(a, r, Activity.RESULT_OK, null));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		a = open(DETAIL);
		r = choose(a, 0);
		// With storage removed there is no output URI, so the picture must come back as a Bitmap
		// in the "data" extra.
		assertNull(r.intent.getExtras());
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
		assertNotNull(crop(a, r, Activity.RESULT_OK, data));
	}

	@Test
	public void closes() throws Exception {
		PicActivity a = open(DETAIL);
		// Cancelling the chooser must finish the activity.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		a = open(DETAIL);
		// A cancelled gallery result finishes the activity without cropping.
		shadowOf(a).receiveResult(choose(a, 1).intent, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
		// Detail JSON without width and position makes the activity finish at once.
		assertTrue(open("{\"height\":1280}").isFinishing());
	}
}
