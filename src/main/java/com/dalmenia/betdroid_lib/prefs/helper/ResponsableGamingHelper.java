package com.dalmenia.betdroid_lib.prefs.helper;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

/**
 * Opens the responsible gaming help dialog as soon as the screen shows, once, and closes the
 * activity when that is not possible.
 */
public class ResponsableGamingHelper extends GeneralHelpHelper {

	private static final String KEY = "preferencescreen_help_responsable";

	private boolean mShown;

	@SuppressWarnings("deprecation")
	@Override
	public void onResume(PreferenceActivity prefsActivity) {
		if (mShown) {
			return;
		}
		mShown = true;
		PreferenceScreen screen = prefsActivity.getPreferenceScreen();
		Preference pref = prefsActivity.findPreference(KEY);
		if (screen == null || pref == null) {
			prefsActivity.finish();
			return;
		}
		ListAdapter adapter = screen.getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == pref) {
				// Same path as a tap on the entry, so the preference opens its own dialog.
				screen.onItemClick(null, null, i, 0);
				return;
			}
		}
	}
}
