/*
 * Tracks one thumbnail load for one grid cell: it shows and resets the cell's progress bar when
 * loading starts and hides it on success or failure. On failure it also clears the item's enabled
 * flag, which the item click handler checks before offering a direct download.
 */
package com.android.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.android.model.ImageInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final GridAdapter adapter;
    private final ViewHolder holder;
    private final ImageInfo item;

    ImageLoadListener(GridAdapter gridAdapter, ViewHolder holder, ImageInfo item) {
        this.adapter = gridAdapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.progress.setProgress(0);
        holder.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        holder.progress.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.progress.setVisibility(View.GONE);
        // Marks the shared item, not just this cell, so the flag outlives view recycling.
        item.enabled = false;
    }
}
