/*
 * AVOS cloud object of class ThemePackageConfig that exposes its mainPackageName and random
 * fields.
 */
package com.android.receiver;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("ThemePackageConfig")
public class ThemePackageConfig extends AVObject{
	public String getMainPackageName() {
		return getString("mainPackageName");
	}
	public int getRandomPercent() {
		return getInt("random");
	}
}
