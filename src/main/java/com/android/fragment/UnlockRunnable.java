/*
 * Runs on the UI thread when the animation reports an unlock and switches from AnimFragment to the
 * introduction screen, re-showing it if it already exists; errors are only printed.
 */
package com.android.fragment;

import android.util.Log;

class UnlockRunnable implements Runnable {
    final AnimCallback callback;

    UnlockRunnable(AnimCallback ch) {
        this.callback = ch;
    }

    public void run() {
        try {
            Log.d("test", " AnimFragment unLock ....");
            callback.fragment.jumpToOtherFragment(this.callback.fragment,
                    IntroductionFragment.TAG);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
