/*
 * Fetches the list of items in the background, then tells the fragment's handler whether anything
 * came back.
 */
package com.android.fragment;

import android.util.Log;

import com.android.lockdata.LockImageLoader;

import java.util.HashMap;
import java.util.Locale;

class LoadItemsThread extends Thread {
   final MoreInfoFragment fragment;

   LoadItemsThread(MoreInfoFragment fragment) {
       this.fragment = fragment;
   }

   @Override
   public void run() {
      super.run();
      Log.d("test", " thread start time : " + System.currentTimeMillis());
      HashMap map = new HashMap();
      // Requests the first page of eight items, tagged with the device language code such as "en".
      map.put("ident", "HOT");
      map.put("page", "1");
      map.put("pagesize", "8");
      map.put("language", Locale.getDefault().getLanguage());
      // Written from this thread and read later on the handler's thread when the adapter is built.
      fragment.appList = LockImageLoader.fetchLockImages(fragment.getActivity(), map, "UTF-8");
      if(fragment.appList == null || fragment.appList.isEmpty()) {
         // Message 2 means no items, which the handler shows as the no-network panel; 1 means the
         // grid can be filled.
         fragment.handler.sendEmptyMessage(2);
      } else {
         fragment.handler.sendEmptyMessage(1);
      }
      Log.d("test", " thread end time : " + System.currentTimeMillis());
   }
}
