/*
 * Opens the animated preview when the screenshot area is tapped, asking the introduction fragment
 * held by the attaching listener to switch to AnimFragment.
 */
package com.android.fragment;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final ScreenShotPreDrawListener listener;

    PreviewClickListener(ScreenShotPreDrawListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        try {
            listener.introduction.jumpToOtherFragment(listener.introduction, AnimFragment.TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
