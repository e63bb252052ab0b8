/*
 * Shares the app's store link as plain text. It first commits the introduction fragment's tag
 * under pref_key_open_share_fragment in the default preferences. It then opens a chooser whose
 * text comes from the share_content_text resource, with the Google Play link for this package
 * filled in.
 */
package com.android.fragment;

import android.preference.PreferenceManager;
import android.view.View;

import lockscreen.theme.zxm.AmusementPark.R;

class ShareClickListener implements View.OnClickListener {
    final IntroductionFragment fragment;

    ShareClickListener(IntroductionFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        // commit writes synchronously, so the tag is stored before the chooser opens.
        PreferenceManager
                .getDefaultSharedPreferences(fragment.getActivity()).edit()
                .putString("pref_key_open_share_fragment", IntroductionFragment.TAG)
                .commit();
        fragment.shareText(fragment.getString(R.string.share_tip_title),
                fragment.getString(R.string.share_content_title),
                fragment
                        .getResources()
                        .getString(
                                R.string.share_content_text,
                                "https://play.google.com/store/apps/details?id="
                                        + fragment.getActivity().getPackageName()));
    }
}
