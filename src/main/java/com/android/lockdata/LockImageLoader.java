/*
 * Fetches a JSON list of image entries over HTTP and picks up to six, preferring entries whose
 * package is not installed on the device. fetchLockImages is the entry point. It calls
 * parseImageList, which goes through fetchDataField, fetchResponseBody and buildListUrl to build
 * the query from the caller's map, download the body and extract its data field. Every step shares
 * that one map, and fetchNextPage writes a new "page" value into it, so the caller's map changes
 * whenever a second page is fetched.
 */
package com.android.lockdata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.model.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockImageLoader {
	/**
	 * Collects package names from the package manager. The flag also includes packages that were
	 * removed but kept their data. A null or empty result gives an empty list, never null.
	 */
	private static List listInstalledPackages(Context context) {
		List<String> packages = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> lpinfo = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		if ( lpinfo == null || lpinfo.isEmpty() ) {
			return packages;
		}
		
		for ( PackageInfo pinfo : lpinfo ) {
			packages.add(pinfo.packageName);
		}
		
		return packages;
	}

	/**
	 * Each array element must hold all four keys. A missing key throws JSONException, which stops
	 * the loop but keeps the images already added.
	 */
	private static List parseImageList(Map values, String encode) {
		List images = new ArrayList();
		try {
			JSONArray array = new JSONArray(fetchDataField(values, encode));
			for (int i = 0; i < array.length(); i++) {
				ImageInfo image = new ImageInfo();
				JSONObject jsonObj = array.getJSONObject(i);
				image.packageName = jsonObj.getString("pkg_name");
				image.thumbnailUrl = jsonObj.getString("thumbnail_url");
				image.googleUrl = jsonObj.getString("market_url");
				image.absUrl = jsonObj.getString("down_url");
				images.add(image);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return images;
	}

	/**
	 * Requires a numeric "page" entry and writes the incremented value back into the caller's map
	 * before requesting that page, e.g. "1" becomes "2".
	 */
	private static List fetchNextPage(Map values, String encode) {
		values.put("page", String.valueOf(Integer
				.valueOf((String) values.get("page")) + 1));
		return parseImageList(values, encode);
	}

	/**
	 * Fills up to six images in three passes: uninstalled packages from the current page, then
	 * uninstalled ones from the next page, then installed ones from the first page as padding.
	 * Returns null when all three passes together yield fewer than six.
	 */
	public static List fetchLockImages(Context context, Map values,
			String encode) {
		List images = parseImageList(values, encode);
		List goodImages = new ArrayList();
		List badImages = new ArrayList();
		for (int i = 0; i < images.size(); i++) {
			ImageInfo image = (ImageInfo) images.get(i);
			if (!LockImageLoader.isPackageInstalled(context, image.packageName)) {
				goodImages.add(image);
			} else {
				badImages.add(image);
			}
			
			if ( null != goodImages &&goodImages.size() == 6) {
				return goodImages;
			}
		}

		images = fetchNextPage(values, encode);
		for (int i = 0; i < images.size(); i++) {
			ImageInfo image = (ImageInfo) images.get(i);
			// Installed entries on the second page are dropped; only the first page supplies
			// fallbacks.
			if (!LockImageLoader.isPackageInstalled(context, image.packageName)) {
				goodImages.add(image);
			}
			if (null != goodImages && goodImages.size() == 6) {
				return goodImages;
			}
		}

		for (int i = 0; i < badImages.size(); i++) {
			goodImages.add(badImages.get(i));
			if (null != goodImages && goodImages.size() == 6) {
				return goodImages;
			}
		}

		return null;
	}

	/**
	 * Reads the whole installed list on every call, so each image checked in fetchLockImages costs
	 * a separate package manager query.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (listInstalledPackages(context) != null) {
			return listInstalledPackages(context).contains(packageName);
		} else {
			return false;
		}

	}

	/**
	 * 读取输入流中的全部数据并关闭该流
	 */
	private static byte[] readStream(InputStream input) {
		ByteArrayOutputStream outPut = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = input.read(buffer)) != -1) {
				outPut.write(buffer, 0, len);
			}
			return outPut.toByteArray();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A return in finally overrides the earlier one, so a failed close yields null
					// even after a complete read.
					return null;
				}
			}
		}

		return null;
	}
	
	private static String buildListUrl(Map values, String encode) {
		String baseUrl;
		// The default locale chooses the host, and a lockscreen.content.url system property
		// overrides either choice.
		if ( Locale.getDefault().equals(Locale.CHINA) ) {
			baseUrl = "http://cn.content.example/Lockscreen/";
		} else {
			baseUrl = "http://www.content.example/Lockscreen/";
		}
		baseUrl = System.getProperty("lockscreen.content.url", baseUrl);
		StringBuffer params = new StringBuffer();
		
		try {
			Set<Map.Entry<String, String>> entrys = values.entrySet();
			for ( Map.Entry<String, String> entry : entrys ) {
				params.append(entry.getKey()).append("=").
						append(URLEncoder.encode(entry.getValue(), encode)).append("&");	
			}
			// Drops the trailing "&". With an empty map, deleteCharAt(-1) throws, the catch leaves
			// the query empty, and the URL ends in "?".
			params.deleteCharAt(params.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.d("test", "url : " + baseUrl + "_list" + "?" + params.toString());
		
		return baseUrl + "_list" +
				"?" + params.toString();
	}

	private static String fetchResponseBody(Map values, String encode) {
		InputStream input = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					buildListUrl(values, encode)).openConnection();
			// 设置连接主机超时时间
			conn.setConnectTimeout(5 * 1000);
			// 设置获取数据方法
			conn.setRequestMethod("GET");

			// Any status other than 200 disconnects and returns null, as does an IOException. The
			// body bytes are decoded with the platform default charset.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				input = conn.getInputStream();
			} else {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		if ( null == input ) {
			return null;
		}

		return new String(readStream(input));
	}

	private static String fetchDataField(Map values, String encode) {
		String data = "";
		
		// A null array from readStream makes the String constructor throw NullPointerException
		// inside this try. Either catch leaves data at its initial value.
		try {
			JSONObject jsonObject = new JSONObject(fetchResponseBody(values,
					encode));
			
			if (jsonObject != null && jsonObject.length() > 0) {
				data = jsonObject.getString("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

		return data;
	}
}
