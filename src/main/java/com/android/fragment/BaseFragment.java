/*
 * Shared base for the fragments, providing navigation, sharing and the hand-off to the main
 * lock-screen app. jumpToOtherFragment hides the current fragment and either shows the instance
 * already registered under a tag or creates one and adds it to base_container, so fragments stay
 * alive and are toggled rather than replaced. openThemeDetail marks the theme as applied, launches
 * the theme-detail screen unless the launching intent carries the THEME_PACK category, and
 * finishes the activity. showDownloadDialog shows a progress dialog and passes it to a
 * ThemeLoadCallback for NetworkUtils.loadConfig. The static file helpers work under the external
 * storage root.
 */
package com.android.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.android.receiver.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lockscreen.theme.zxm.AmusementPark.R;

public class BaseFragment extends Fragment {

    /**
     * Replaces any file or directory already at fileName under the external storage root, writing
     * the content with the platform default charset. Parent directories are not created here,
     * which is why ThemeLoadCallback creates screenlock first. Errors are only printed, so a
     * failed write leaves no sign to the caller.
     */
    public static void writeFile(String fileName, String content) {
        FileOutputStream fos = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(),
                    fileName);
            if (file.exists()) {
                deleteRecursively(file);
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File tempFiles[] = file.listFiles();
            // A directory that is empty or cannot be listed (listFiles returns null) is deleted at
            // once; otherwise its children go first, because File.delete fails on a non-empty
            // directory.
            if (tempFiles == null || tempFiles.length == 0) {
                file.delete();
            } else {
                for (File child : tempFiles) {
                    deleteRecursively(child);
                }
                file.delete();
            }
        }
    }

    public void jumpToOtherFragment(Fragment currentFragment, String fragmentTAG) {
        FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragmentTo = getActivity()
                .getSupportFragmentManager().findFragmentByTag(fragmentTAG);
        // No fragment is registered under this tag yet, so one is created; only the three known
        // tags produce an instance.
        if (fragmentTo == null) {
            Log.d("test", "jumpToOtherFragment   not added !");
            if (fragmentTAG.equals(AnimFragment.TAG)) {
                fragmentTo = new AnimFragment();
            } else if (fragmentTAG.equals(IntroductionFragment.TAG)) {
                fragmentTo = new IntroductionFragment();
            } else if (fragmentTAG.equals(MoreInfoFragment.TAG)) {
                fragmentTo = new MoreInfoFragment();
            }
            // The back-stack entry lets Back undo both the add and the hide, re-showing the
            // previous fragment.
            transaction
                    .hide(currentFragment)
                    .add(R.id.base_container, fragmentTo, fragmentTAG)
                    .addToBackStack(null).commit();
        } else {
            Log.d("test", "jumpToOtherFragment  is added !");
            // An existing instance is shown again with no back-stack entry.
            transaction
                    .hide(currentFragment)
                    .show(fragmentTo).commit();
        }
    }

    public void shareText(String title, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,
                subject);
        intent.putExtra(Intent.EXTRA_TEXT,
                text);
        // The flag is set on the inner send intent that the chooser wraps.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, title));
    }

    public void openThemeDetail() {
        Log.d("test", " main package is intalled!");
        NetworkUtils.setThemeApplied(getActivity(), true);
        // When the launching intent has no categories, or lacks THEME_PACK, the detail screen is
        // opened; otherwise only the finish below runs.
        if (getActivity().getIntent().getCategories() == null
                || !getActivity()
                .getIntent()
                .getCategories()
                .contains(
                        "com.locktheworld.screenlock.THEME_PACK")) {
            Intent intent;
            try {
                intent = new Intent("com.locktheworld.screen.theme.detail");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Bundle extras = new Bundle();
                extras.putString("pkg_name", getActivity().getPackageName());
                extras.putBoolean("from_outside", true);
                intent.putExtras(extras);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The activity finishes in every case, including when starting the detail screen threw.
        getActivity().finish();
    }

    public void showDownloadDialog() {
        Log.d("test", " main package not intalled!");
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        // Passes the application context; ThemeLoadCallback dismisses the dialog on both success
        // and error.
        NetworkUtils.loadConfig(getActivity()
                .getApplicationContext(), new ThemeLoadCallback(this, progressDialog), false);
    }
}
