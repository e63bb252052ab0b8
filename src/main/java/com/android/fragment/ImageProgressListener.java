/*
 * Feeds byte progress from the image loader into one grid cell's progress bar as a whole
 * percentage from 0 to 100.
 */
package com.android.fragment;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageProgressListener implements ImageLoadingProgressListener {
    /**
     * Held but never read in this class.
     */
    final GridAdapter adapter;
    private final ViewHolder holder;

    ImageProgressListener(GridAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Percentage of current out of total; for example, 50 of 200 gives 25.
        holder.progress.setProgress(Math.round(100F * current / total));
    }
}
