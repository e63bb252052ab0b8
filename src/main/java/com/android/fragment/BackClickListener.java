/*
 * Handles the header back icon's click by sending the hosting activity's back-button handling, as
 * if the user pressed Back.
 */
package com.android.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MoreInfoFragment fragment;

    BackClickListener(MoreInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
