// Stand-in for the cloud SDK's entry point; there is no cloud here, only local files (see AVQuery).
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

	/** Nothing to sign in to: the objects come from local files. */
	public static void initialize(Context context, String appId, String appKey) {
	}
}
