/*
 * Decides which fragment the activity shows. On a fresh start onCreate adds AnimFragment to
 * base_container. On recreation it reads the tag saved by onSaveInstanceState and removes every
 * other fragment the manager restored. The saved tag comes from the default preference
 * "pref_key_open_share_fragment", not from the fragment manager, and falls back to
 * IntroductionFragment.TAG.
 */
package com.android.receiver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.List;

import com.android.fragment.AnimFragment;
import com.android.fragment.IntroductionFragment;
import lockscreen.theme.zxm.AmusementPark.R;

public class BaseActivity extends FragmentActivity {

	/**
	 * Keeps only the fragment whose tag equals the given one. Null slots in the manager's list are
	 * skipped, and each removal is committed as its own transaction.
	 */
	private void removeOtherFragments(String tag) {
		List<Fragment> list = getSupportFragmentManager().getFragments();

		for (int i = 0; i < list.size(); i++) {
			Fragment fragment = list.get(i);
			if (fragment != null) {
				if (!fragment.getTag().equals(tag)) {
					getSupportFragmentManager().beginTransaction().remove(fragment).commit();
				}
			}
		}
	}

	private void showBaseFragment() {
		AnimFragment fragment = new AnimFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.base_container, fragment, AnimFragment.TAG)
				.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("test", " BaseActivity  onCreate! ");
		setContentView(R.layout.activity_base);
		// A null bundle means a fresh start. A non-null one means the system recreated the
		// activity and has already re-added the old fragments.
		if (savedInstanceState == null) {
			showBaseFragment();
		} else {
			String fragmentTag = savedInstanceState
					.getString("save_instance_state_fragment");
			Log.d("test", "savedInstanceState : ---- >>>  : " + fragmentTag);
			removeOtherFragments(fragmentTag);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("test", " BaseActivity  onPause! ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("test", " BaseActivity  onResume! ");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The tag is whatever the preference holds when the state is saved, so it must stay a
		// valid tag for removeOtherFragments to keep the right fragment.
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		String fragmentName = pref.getString(
				"pref_key_open_share_fragment",
				IntroductionFragment.TAG);
		outState.putString("save_instance_state_fragment",
				fragmentName);
		super.onSaveInstanceState(outState);
	}
}
