/*
 * Acts on the choice made in PicActivity's source dialog. Choice 0 starts the camera with request
 * 888. When external storage is mounted, the camera writes to a new timestamped PNG under
 * screenlock, whose path is stored in the activity field and in preferences. Choice 1 opens a
 * chooser for any image with request 998. Choice 2 broadcasts a post-setting message with type 4,
 * an empty path and the optional position, then closes the activity.
 */
package com.android.receiver;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class PicSourceDialogListener implements DialogInterface.OnClickListener {
	final PicActivity activity;

	PicSourceDialogListener(PicActivity picActivity) {
		activity = picActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
			switch (which) {
			case 0:
				// Take Photo
				if (PicActivity.isExternalStorageMounted()) {
					File myDir = new File(
							Environment.getExternalStorageDirectory(),
							"screenlock");
					if (!myDir.exists()) {
						myDir.mkdirs();
					}
					// The current time in milliseconds gives each shot its own file name.
					File myFile = new File(myDir, System.currentTimeMillis()
							+ ".png");
					activity.photoPath = myFile.getPath();
					// commit writes synchronously, so the path is stored before the camera app
					// takes over.
					activity
							.getSharedPreferences("PicActivity",
									PicActivity.MODE_PRIVATE)
							.edit()
							.putString("photoPath", activity.photoPath)
							.commit();
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(myFile));
					activity.startActivityForResult(intent, 888);
				} else {
					// Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data"
					// extra, which onActivityResult falls back to.
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					activity.startActivityForResult(intent, 888);
				}
				break;
			case 1:
				// Select Photo
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				activity.startActivityForResult(
						Intent.createChooser(intent, ""), 998);
				break;
			case 2:
				JSONObject postData = new JSONObject();
				try {
					postData.put("type", 4);
					postData.put("path", "");
					if (!TextUtils.isEmpty(activity.position)) {
						postData.put("position", activity.position);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The message carries this app's package name and the JSON text; the activity
				// closes only if sending succeeds.
				try {
					Intent broadIntent = new Intent(
							"com.locktheworld.screen.start.theme.postsetting");
					broadIntent.putExtra("packageName",
							activity.getPackageName());
					broadIntent.putExtra("message", postData.toString());
					activity.sendBroadcast(broadIntent);
					activity.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		} catch (Exception e) {
			// Any failure closes the dialog and the activity, so the user is not left on an empty
			// crop screen.
			e.printStackTrace();
			dialog.dismiss();
			activity.finish();
		}
	}

}
