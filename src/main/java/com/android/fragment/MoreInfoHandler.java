/*
 * Receives the loader thread's result code on the handler's thread and updates the fragment's
 * views: it always hides the loading panel, then fills the grid for code 1 or reveals the
 * no-network panel for code 2.
 */
package com.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MoreInfoHandler extends Handler {
    final MoreInfoFragment fragment;

    MoreInfoHandler(MoreInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Runs before the switch, so every message, including an unknown code, ends the loading
        // state.
        if(fragment.loadingView.getVisibility() != View.GONE)
        fragment.loadingView.setVisibility(View.GONE);
        switch(message.what) {
        default:
            return;

        case 1:
            GridAdapter gridAdapter = new GridAdapter(fragment);
            fragment.gridView.setAdapter(gridAdapter);
            // The click listener is attached only here, so an empty or failed load leaves the grid
            // without one.
            fragment.gridView.setOnItemClickListener(fragment.itemClickListener);
            return;

        case 2:
            fragment.noNetworkLayout.setVisibility(View.VISIBLE);
            break;
        }
    }
}
