/*
 * Switches from the introduction screen to MoreInfoFragment through jumpToOtherFragment, which
 * creates it on first use.
 */
package com.android.fragment;

import android.view.View;

class MoreInfoClickListener implements View.OnClickListener {
    final IntroductionFragment fragment;

    MoreInfoClickListener(IntroductionFragment f) {
        this.fragment = f;
    }

    public void onClick(View view) {
        fragment.jumpToOtherFragment(fragment,
                MoreInfoFragment.TAG);
    }
}
