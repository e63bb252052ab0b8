/*
 * Implements the JoySysCallObserver callbacks for the animated preview shown in AnimFragment.
 * Camera, Message and PhoneCall all route to Unlock, which posts UnlockRunnable to the UI thread
 * so the preview switches back to the introduction screen. onLoadFinish likewise posts
 * LoadFinishRunnable to fade out the loading view. Key/value storage and the first-use flag live
 * in a private SharedPreferences file named after the package. Most other callbacks are empty or
 * return fixed values, and each call that reaches fragment.getActivity() needs the fragment
 * attached.
 */
package com.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.locktheworld.screen.JoySysCallObserver;

import java.nio.ByteBuffer;

import lockscreen.theme.zxm.AmusementPark.R;

class AnimCallback implements JoySysCallObserver {
    final AnimFragment fragment;

    AnimCallback(AnimFragment fragment) {
        this.fragment = fragment;
    }

    public void Calculator() {
    }

    public void CallSprite() {

    }

    public void Camera() {
        Unlock(null);
    }

    public void Clock() {

    }

    public void GoTo(String target) {
    }

    public void Message() {
        Unlock(null);
    }

    public void Music() {

    }

    public void OpenStore() {
    }

    public void PhoneCall() {
        Unlock(null);
    }

    public void ShowDeskFloatView() {
    }

    public void ShowMsgWithShare() {
    }

    public void SwitchFlashLight() {
    }

    public void SwitchMobileNet() {
    }

    public void SwitchWifi() {
    }

    public void Unlock(String arg) {
        // The switch runs a fragment transaction, so it is posted with runOnUiThread instead of
        // running on whatever thread invoked the callback; the argument is ignored.
        fragment.getActivity().runOnUiThread(new UnlockRunnable(this));
    }

    public void Vibrate() {
    }

    public String getCurrentTheme() {
        // The package name also names the preferences file that getValue, setValue and isFirstUsed
        // use.
        return fragment.getActivity().getPackageName();
    }

    public String getDIYConfig() {
        return null;
    }

    public int getUnReadCall() {
        return 1;
    }

    public int getUnReadMsg() {
        return 1;
    }

    public String getValue(String key) {
        String s = null;
        try {
            // Reads the same private preferences file that setValue writes; returns null when the
            // key is absent or when any exception is thrown.
            s = fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), Context.MODE_PRIVATE).getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public boolean isFirstUsed() {
        boolean result = true;
        try {
            // The flag defaults to true, so the first call returns true and stores false, and
            // every later call returns false; an exception also yields false. commit writes
            // synchronously before returning.
            if (fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), Context.MODE_PRIVATE).getBoolean("isFirstUsed", true)) {
                fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("isFirstUsed", false).commit();
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean isPhone() {
        Intent callIntent = new Intent(Intent.ACTION_CALL_BUTTON);
        Intent smsIntent = new Intent(Intent.ACTION_MAIN);
        smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        smsIntent.setType("vnd.android-dir/mms-sms");

        // True only when some activity answers the call-button intent and some activity answers
        // the SMS/MMS main intent; for example, a device with a messaging app but no dialer
        // returns false.
        return (fragment.getActivity().getPackageManager().queryIntentActivities(callIntent, 0).size() > 0
                && fragment.getActivity().getPackageManager().queryIntentActivities(smsIntent, 0).size() > 0);
    }

    public boolean isSoundEnable() {
        return true;
    }

    public boolean isThemeOld() {
        return false;
    }

    public boolean isThemeTranslucent() {
        boolean result = false;
        try {
            // The resource text is lower-cased first, so "True" or "TRUE" also count as
            // translucent; any other text, or an exception while reading it, leaves false.
            result = Boolean.toString(true)
                    .equals(fragment.getString(R.string.is_translucent).toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isTimeFormat12() {
        // Inverts the system 24-hour setting read from the application context.
        return !DateFormat.is24HourFormat(fragment.getActivity().getApplicationContext());
    }

    public void notifyDIYMessage(String message) {
    }

    public void onLoadFinish() {
        fragment.getActivity().runOnUiThread(new LoadFinishRunnable(this));
    }

    public void onLoadStart() {
    }

    public void onResumeStart() {
    }

    public void openThemeSetting(String setting) {
    }

    public void refresh(String s) {
    }

    public void saveDIYConfig(String config) {
    }

    public void setValue(String key, String value) {
        try {
            // commit writes synchronously, so a getValue right after sees the new value; errors
            // are only printed.
            fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void share(ByteBuffer buffer, String s) {

    }
}
