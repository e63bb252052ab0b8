/*
 * Checks fetchLockImages against the catalogue server. With t03 installed, a page size of 4 must
 * give six items that skip t03, and a page size of 2 must give null.
 */
package com.android.lockdata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.android.model.ImageInfo;
import com.example.content.ContentServer;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockImageLoaderTest {
	static List<?> fetch(Application app, int pageSize) {
		Map<String, String> query = new HashMap<>();
		query.put("ident", "HOT");
		query.put("page", "1");
		query.put("pagesize", "" + pageSize);
		query.put("language", "en");
		// Every query value is a string; page stays 1, and only pagesize changes between the two
		// calls.
		return LockImageLoader.fetchLockImages(app, query, "UTF-8");
	}

	@Test
	public void fetchFillsSixFromSecondPageElseNull() throws Exception {
		ContentServer server = ContentServer.start(new File("stubs/content/catalogue.json"), 0);
		System.setProperty("lockscreen.content.url", server.baseUrl());
		try {
			Application app = RuntimeEnvironment.getApplication();
			PackageInfo installed = new PackageInfo();
			installed.packageName = "com.example.theme.t03";
			// Installing t03 marks it present, so the expected list omits it.
			shadowOf(app.getPackageManager()).installPackage(installed);
			String names = "";
			for (Object item : fetch(app, 4))
				names += ((ImageInfo) item).packageName.substring(18) + " ";
			assertEquals("t01 t02 t04 t05 t06 t07 ", names);
			assertNull(fetch(app, 2));
		} finally {
			server.stop();
			// The property is cleared so later tests do not reach this server's address.
			System.clearProperty("lockscreen.content.url");
		}
	}
}
