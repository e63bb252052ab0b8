/*
 * Acts on a tap on a grid item, preferring the store app when it is installed. Otherwise it
 * downloads the package directly if the item's thumbnail loaded, or shows a short failure toast.
 */
package com.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.lockdata.LockImageLoader;
import com.android.model.ImageInfo;
import com.android.receiver.NetworkUtils;

import lockscreen.theme.zxm.AmusementPark.R;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MoreInfoFragment fragment;

    ItemClickListener(MoreInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ImageInfo adInfo = (ImageInfo) parent.getAdapter().getItem(position);
        boolean isPlayStore = LockImageLoader.isPackageInstalled(fragment.getActivity(), "com.android.vending");
        // With the store present the enabled flag is not checked, so items with failed thumbnails
        // still open.
        if(isPlayStore) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.googleUrl));
            // Needed when starting an activity from a non-activity context; here it also puts the
            // store page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pins the intent to the store package so no other app can answer the link.
            intent.setPackage("com.android.vending");
            fragment.startActivity(intent);
        } else if(adInfo.enabled) {
            NetworkUtils.downloadPackage(fragment.getActivity(), adInfo.packageName, adInfo.absUrl);
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.grid_image_loading_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
