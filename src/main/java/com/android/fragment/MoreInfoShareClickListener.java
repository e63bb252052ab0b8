/*
 * Click handler for the more-info page's share icon. It saves the page's tag in the default
 * preferences, which are not NetworkUtils' private file. It then hands the fragment three strings
 * to share: a tip title, a content title and a text holding this app's own store link.
 */
package com.android.fragment;

import android.preference.PreferenceManager;
import android.view.View;

import lockscreen.theme.zxm.AmusementPark.R;

class MoreInfoShareClickListener implements View.OnClickListener {
    final MoreInfoFragment fragment;

    MoreInfoShareClickListener(MoreInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Records this fragment's TAG before sharing; commit writes synchronously, so the value is
        // saved before the share starts.
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putString("pref_key_open_share_fragment", MoreInfoFragment.TAG).commit();
        // The shared link is built from this app's own package name and formatted into
        // share_content_text.
        fragment.shareText(fragment.getString(R.string.share_tip_title), fragment.getString(R.string.share_content_title), fragment.getResources().getString(R.string.share_content_text,
            "https://play.google.com/store/apps/details?id=" + fragment.getActivity().getPackageName()));
    }
}
