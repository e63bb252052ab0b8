/*
 * Checks the package manager on every tap rather than once. If the main app is installed while the
 * page is open, the next tap opens the theme detail instead of the download dialog.
 */
package com.android.fragment;

import android.view.View;

import com.android.receiver.NetworkUtils;

/**
 * Opens the theme detail when the main app is installed, otherwise shows the download dialog.
 */
class MoreInfoDownloadClickListener implements View.OnClickListener {
    final MoreInfoFragment fragment;

    MoreInfoDownloadClickListener(MoreInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(NetworkUtils.isMainAppInstalled(fragment.getActivity())) {
            fragment.openThemeDetail();
        } else {
            fragment.showDownloadDialog();
        }
    }
}
