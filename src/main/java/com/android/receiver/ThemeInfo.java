/*
 * Plain mutable holder with no checks. NetworkUtils.loadConfig fills it from preferences, and
 * saveThemeInfo stores it back.
 */
package com.android.receiver;

/**
 * The theme's saved choice: the main lockscreen package to get, and extra info kept beside it.
 */
public class ThemeInfo {
	private String extraInfo;
	private String mainPackage;

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getMainPackage() {
		return mainPackage;
	}

	public void setMainPackage(String mainPackage) {
		this.mainPackage = mainPackage;
	}
}
