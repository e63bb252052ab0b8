/*
 * Hosts the animated lock-screen preview. If the main app is installed, onViewCreated hands off to
 * openThemeDetail, which finishes the activity. Otherwise it loads the config, stacks the
 * ViewHelper animation view under a LoadingView inside anim_main_view, and registers a receiver
 * that refreshes the clock on time or time-zone changes. The animation is started on resume or
 * when shown and stopped on pause or when hidden. onDestroy unregisters the receiver and destroys
 * ViewHelper, while AnimCallback fades loadingView out once loading finishes.
 */
package com.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.receiver.LoadingView;
import com.android.receiver.NetworkUtils;
import com.android.receiver.ViewHelper;

import lockscreen.theme.zxm.AmusementPark.R;

public class AnimFragment extends BaseFragment {
    public static final String TAG = AnimFragment.class.getSimpleName();
    /**
     * Package-private so LoadFinishRunnable can fade it out; it stays null until setupViews runs.
     */
    LoadingView loadingView;
    private FrameLayout rootLayout;
    private LinearLayout mainLayout;
    private View animView;
    private BroadcastReceiver timeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anim, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (NetworkUtils.isMainAppInstalled(getActivity())) {
            openThemeDetail();
        } else {
            NetworkUtils.loadConfig(getActivity(), null, true);
            // bindViews must run first because setupViews adds its layout to mainLayout.
            bindViews(view);
            setupViews();
        }
    }

    private void setupViews() {
        rootLayout = new FrameLayout(this.getActivity());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animView = ViewHelper.createView(this.getActivity(), getActivity(), new AnimCallback(this));
        // A view that already has a parent cannot be added to another ViewGroup (addView throws),
        // so it is detached first.
        if (animView.getParent() != null) {
            ViewGroup parent = (ViewGroup) animView.getParent();
            parent.removeView(animView);
        }
        rootLayout.addView(animView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after animView so it draws on top and covers the animation until fadeOut.
        loadingView = new LoadingView(this.getActivity());
        rootLayout.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_TIME_CHANGED)
                        || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    ViewHelper.refreshTime();
                }
            }
        };
        // Unregistered in onDestroy, where any exception is caught.
        getActivity().registerReceiver(timeReceiver, filter);
    }

    private void bindViews(View view) {
        mainLayout = (LinearLayout) view.findViewById(R.id.anim_main_view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("test", " AnimFragment onHiddenChanged " + hidden);

        try {
            // Hiding stops the animation loop and showing restarts it; errors are only printed.
            if (hidden) {
                ViewHelper.setRunning(false);
            } else {
                ViewHelper.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("test", " AnimFragment  onCreate! ");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("test", " AnimFragment onResume ....");
        try {
            // jumpToOtherFragment hides fragments without pausing them, so a hidden instance can
            // still be resumed; it is left stopped until onHiddenChanged shows it.
            if (!isHidden()) {
                ViewHelper.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("test", " AnimFragment onPause ....");
        try {
            ViewHelper.setRunning(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("test", " AnimFragment onDestroy !");
        try {
            getActivity().unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // ViewHelper is destroyed after the receiver is removed, each step in its own try so
            // one failure does not skip the other.
            ViewHelper.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
