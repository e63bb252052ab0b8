/*
 * Handles the download button: opens the main app's theme detail if that app is installed, and
 * otherwise shows the progress dialog and loads the theme config.
 */
package com.android.fragment;

import android.view.View;

import com.android.receiver.NetworkUtils;

class DownloadClickListener implements View.OnClickListener {
    final IntroductionFragment fragment;

    DownloadClickListener(IntroductionFragment f) {
        this.fragment = f;
    }

    public void onClick(View view) {
        if (NetworkUtils.isMainAppInstalled(fragment.getActivity())) {
            fragment.openThemeDetail();
        } else {
            fragment.showDownloadDialog();
        }
    }
}
