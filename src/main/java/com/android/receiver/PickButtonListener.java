/*
 * Click handler on the crop screen. It writes the crop to external storage, builds a JSON message
 * and broadcasts it, and any failure is only logged.
 */
package com.android.receiver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Saves the cropped picture as screenlock/<millis>.png, sends it to the main app as setting type 1
 * with its path, and closes the activity.
 */
class PickButtonListener implements View.OnClickListener {
	final PicActivity activity;

	PickButtonListener(PicActivity picActivity) {
		activity = picActivity;
	}

	@Override
	public void onClick(View arg0) {
		try {
			Bitmap cropped = activity.cropView.getCroppedImage();
			File myDir = new File(Environment.getExternalStorageDirectory(), "screenlock");
			// The result of mkdirs is not checked. If the folder cannot be made, the stream below
			// throws and nothing is broadcast.
			myDir.mkdirs();
			File myFile = new File(myDir, System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(myFile);
			// The finally block closes the file even when compress throws.
			try {
				cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			JSONObject postData = new JSONObject();
			postData.put("type", 1);
			postData.put("path", myFile.getPath());
			// The key is added only for a non-empty position, so a null or empty one leaves it out
			// of the message.
			if (!TextUtils.isEmpty(activity.position)) {
				postData.put("position", activity.position);
			}
			Intent broadIntent = new Intent("com.locktheworld.screen.start.theme.postsetting");
			broadIntent.putExtra("packageName", activity.getPackageName());
			broadIntent.putExtra("message", postData.toString());
			activity.sendBroadcast(broadIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed outside the try, so the activity closes whether or not the save and broadcast
		// worked.
		activity.finish();
	}
}
