/*
 * Plain holder for one image entry that LockImageLoader fills from JSON: package, thumbnail and
 * two link URLs, plus an enabled flag that starts true.
 */
package com.android.model;

public class ImageInfo {
	public String packageName;
	public String thumbnailUrl;
	public String googleUrl;
	public String absUrl;

	public boolean enabled = true;

	@Override
	public String toString() {
		return "ImageInfo [packageName=" + packageName + ", thumbnailUrl="
				+ thumbnailUrl + ", googleUrl=" + googleUrl + ", absUrl="
				+ absUrl + "]";
	}
}
