/*
 * Supplies the fragment's grid with one cell per entry of the fragment's shared app list, each
 * showing a thumbnail loaded by the fragment's image loader. Cells are recycled: a holder caching
 * the image and progress views is stored as the view's tag, and each bind starts a new load whose
 * listeners drive that cell's progress bar.
 */
package com.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.model.ImageInfo;

import lockscreen.theme.zxm.AmusementPark.R;

public class GridAdapter extends BaseAdapter {
    final MoreInfoFragment fragment;

	public GridAdapter(MoreInfoFragment fragment) {
        this.fragment = fragment;
	}

    public ImageInfo getAppItem(int i) {
        return (ImageInfo)fragment.appList.get(i);
    }

	@Override
	public int getCount() {
		// The list stays null until the loader thread assigns it, so a null list gives an empty
		// grid instead of failing.
		return fragment.appList == null ? 0 : fragment.appList.size();
	}

	@Override
	public Object getItem(int i) {
		return getAppItem(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null) {
		    holder = new ViewHolder();
		    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_image_item, null);
		    holder.image = (ImageView)view.findViewById(R.id.grid_item_image);
		    ((FrameLayout.LayoutParams)holder.image.getLayoutParams()).height = 2 * fragment.screenHeight / 9;
		    holder.progress = (ProgressBar)view.findViewById(R.id.grid_item_progress);
		    view.setTag(holder);
		} else {
		holder = (ViewHolder) view.getTag();
		}
		ImageInfo imageInfo = getAppItem(i);
		// A recycled cell gets new listeners here, so earlier callbacks for that holder may still
		// arrive.
		fragment.imageLoader.displayImage(imageInfo.thumbnailUrl, holder.image, fragment.displayOptions, new ImageLoadListener(this, holder, imageInfo), new ImageProgressListener(this, holder));

		return view;
	}
}
