/*
 * Loads a preview screenshot once, just before the first draw. It decodes the asset
 * default_screen_shot.png downsampled to about the height of the given layout. It then puts the
 * image into screen_shot_img inside MainActivity's preview view. Returning true lets every draw
 * proceed.
 */
package com.android.receiver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

import lockscreen.theme.zxm.AmusementPark.R;

class ScreenShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final MainActivity activity;
	private boolean drawn;
	private final FrameLayout layout;

	ScreenShotPreDrawListener(MainActivity activityp, FrameLayout base) {
		activity = activityp;
		layout = base;
	}

	@Override
	public boolean onPreDraw() {
		if (!drawn) {
			int height = layout.getMeasuredHeight();
			// Set before decoding, so later frames skip this work even if the decode fails.
			drawn = true;	

			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			
			// One stream for the bounds pass and one for the real decode; both are closed when
			// the work ends, on success or on error.
			try (InputStream bounds = activity.getAssets().open("default_screen_shot.png");
					InputStream in = activity.getAssets().open("default_screen_shot.png")) {
				BitmapFactory.decodeStream(bounds, null, option);
				
				// Integer ratio of image height to layout height: a 1920 px asset in an 800 px
				// layout gives 2, and a shorter asset gives 0. Any value at or below 1 decodes at
				// full size.
				int scale = option.outHeight / height;
				option.inJustDecodeBounds = false;

				if (scale > 1) {
					option.inSampleSize = scale;
				} else {
					option.inSampleSize = 1;
				}

				Bitmap sShot = BitmapFactory.decodeStream(in, null, option);
				ImageView iv = (ImageView) activity.previewView
						.findViewById(R.id.screen_shot_img);

				iv.setImageBitmap(sShot);	
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return true;
	}
}
