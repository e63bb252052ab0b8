/*
 * The two outcomes of a config load: loaded info with its config, or an error.
 */
package com.android.receiver;

/**
 * Answers NetworkUtils.loadConfig on the main thread. config is null when the cloud has none.
 */
public interface ConfigCallback {
	void onConfigLoaded(ThemeInfo info, ThemePackageConfig config);

	void onConfigError();
}
