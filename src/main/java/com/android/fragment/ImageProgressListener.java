package com.android.fragment;

import android.view.View;

class ImageProgressListener implements com.c.a.b.f.b {
    final GridAdapter adapter;
    private final ViewHolder holder;

    ImageProgressListener(GridAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(String s, View view, int i, int j) {
        // Percentage of i out of j; for example, 50 of 200 gives 25.
        holder.progress.setProgress(Math.round(100F * (float)i / (float)j));
    }
}
