package com.android.fragment;

import android.app.ProgressDialog;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.receiver.ConfigCallback;
import com.android.receiver.NetworkUtils;
import com.android.receiver.ThemeInfo;
import com.android.receiver.ThemePackageConfig;

import java.io.File;
import java.util.Random;

import lockscreen.theme.zxm.AmusementPark.R;

import org.json.JSONObject;

/**
 * Handles the result of the theme config load started by showDownloadDialog. It stores the chosen
 * main package and writes the default theme file.
 */
class ThemeLoadCallback implements ConfigCallback {
    private final ProgressDialog progressDialog;
    final BaseFragment fragment;

    ThemeLoadCallback(BaseFragment fragment, ProgressDialog dlg) {
        this.fragment = fragment;
        progressDialog = dlg;
    }

    @Override
    public void onConfigError() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(fragment.getActivity().getApplicationContext(),
                    R.string.err_network,
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigLoaded(ThemeInfo theme, ThemePackageConfig pkgCfg) {
        progressDialog.dismiss();
        ThemeInfo themeInfo = new ThemeInfo();
        themeInfo.setExtraInfo(theme.getExtraInfo());
        // getRandomPercent is the chance out of 100 of using the config's main package. For
        // example, with 30, draws 0..29 pick it and draws 30..99 keep the theme's main package.
        if (!NetworkUtils.isRandomDisabled() && pkgCfg != null) {
            int i = new Random().nextInt(100);
            if (i < pkgCfg.getRandomPercent()) {
                themeInfo.setMainPackage(pkgCfg.getMainPackageName());
            } else {
                themeInfo.setMainPackage(theme.getMainPackage());
            }
        }
        // Falls back to the theme's own main package when none was chosen or the chosen one is
        // empty.
        if (TextUtils.isEmpty(themeInfo.getMainPackage())) {
            themeInfo.setMainPackage(theme.getMainPackage());
        }
        NetworkUtils.saveThemeInfo(progressDialog.getContext().getApplicationContext(),
                themeInfo);
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("them_pkg_name", progressDialog.getContext().getPackageName());
            File dir = new File(Environment.getExternalStorageDirectory(),
                    "screenlock");
            // A plain file named screenlock would block mkdirs, so it is removed first.
            if (dir.exists() && dir.isFile()) {
                BaseFragment.deleteRecursively(dir);
            }
            dir.mkdirs();
            // writeFile replaces any existing default_them.cfg.
            fragment.writeFile("screenlock/default_them.cfg", jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
