/*
 * Caches a grid cell's image and progress views so a recycled cell needs no second findViewById.
 */
package com.android.fragment;

import android.widget.ImageView;
import android.widget.ProgressBar;

class ViewHolder {
    ImageView image;
    ProgressBar progress;
}
