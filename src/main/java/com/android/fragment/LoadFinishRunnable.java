/*
 * Runs on the UI thread after AnimCallback.onLoadFinish and fades out the loading view if
 * setupViews has created it; errors are only printed.
 */
package com.android.fragment;

class LoadFinishRunnable implements Runnable {
    final AnimCallback callback;

    LoadFinishRunnable(AnimCallback callback) {
        this.callback = callback;
    }

    public void run() {
        try {
            if (callback.fragment.loadingView != null) {
                callback.fragment.loadingView.fadeOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
