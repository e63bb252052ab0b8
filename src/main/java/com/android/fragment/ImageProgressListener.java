package com.android.fragment;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageProgressListener implements ImageLoadingProgressListener {
    final GridAdapter adapter;
    private final ViewHolder holder;

    ImageProgressListener(GridAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String s, View view, int i, int j) {
        // Percentage of i out of j; for example, 50 of 200 gives 25.
        holder.progress.setProgress(Math.round(100F * (float)i / (float)j));
    }
}
