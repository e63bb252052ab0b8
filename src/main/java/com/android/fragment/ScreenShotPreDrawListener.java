/*
 * Loads the default screenshot asset into the introduction preview once the content container is
 * measured, since its height drives the scaling. On the first onPreDraw it reads only the image
 * bounds, picks a subsample factor from image height over container height, and decodes the scaled
 * bitmap. It then sizes the preview label and click area to the width the image takes when fitted
 * to that height, and attaches PreviewClickListener. Later calls do no work, and every call lets
 * the draw go ahead.
 */
package com.android.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import lockscreen.theme.zxm.AmusementPark.R;

class ScreenShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final FrameLayout container;
    /**
     * Set before decoding, so a failure is not retried on every frame.
     */
    private boolean drawn;
    final IntroductionFragment introduction;

    ScreenShotPreDrawListener(IntroductionFragment intro, FrameLayout ct) {
        this.introduction = intro;
        this.container = ct;
    }

    public boolean onPreDraw() {
        if (!drawn) {
            // If the container has not been measured this is 0, and the division below throws
            // ArithmeticException; the catch absorbs it, and drawn is already true, so no retry
            // follows.
            int h = container.getMeasuredHeight();
            drawn = true;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The asset is opened twice because the first decode consumes its stream; both
            // streams are closed when the work ends, on success or on error.
            try (InputStream bounds = introduction.getActivity().getAssets()
                    .open("default_screen_shot.png");
                 InputStream in = introduction.getActivity().getAssets()
                         .open("default_screen_shot.png")) {
                BitmapFactory.decodeStream(bounds, null, options);
                // Integer division: a 1920-pixel-tall image in an 800-pixel container gives 2 and
                // decodes at half size, while a 700-pixel image gives 0, which is clamped to 1
                // below.
                int inSampleSize = options.outHeight / h;

                options.inJustDecodeBounds = false;
                if (inSampleSize > 1) {
                    options.inSampleSize = inSampleSize;
                } else {
                    options.inSampleSize = 1;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                ((ImageView) introduction.rootView
                        .findViewById(R.id.screen_shot_img))
                        .setImageBitmap(bitmap);
                View clickView = introduction.rootView
                        .findViewById(R.id.preview_click_view);
                clickView.setOnClickListener(new PreviewClickListener(this));

                TextView previewTextV = (TextView) introduction.rootView
                        .findViewById(R.id.preview_button);
                FrameLayout.LayoutParams previewTextLp = (FrameLayout.LayoutParams) previewTextV
                        .getLayoutParams();
                previewTextLp.height = introduction.screenHeight / 13;
                // Fits the decoded bitmap to the container height: a 960 × 540 bitmap in an
                // 800-pixel container gives a ratio of 0.833 and a width of 450.
                float ratio = h * 1.0f / (bitmap.getHeight() * 1.0f);
                float screenShotWidth = ratio * bitmap.getWidth();
                // Rounded up, so the label spans the whole displayed image width.
                previewTextLp.width = (int) Math.ceil(screenShotWidth);
                previewTextV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        introduction.screenHeight / 35);

                FrameLayout.LayoutParams clickLp = (FrameLayout.LayoutParams) clickView
                        .getLayoutParams();
                clickLp.width = (int) Math.ceil(screenShotWidth);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true lets the current draw proceed.
        return true;
    }
}
