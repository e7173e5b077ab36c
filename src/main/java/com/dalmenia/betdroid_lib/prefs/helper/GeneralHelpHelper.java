package com.dalmenia.betdroid_lib.prefs.helper;

import android.preference.PreferenceActivity;

/**
 * The general help screen: the help entries PrefsSubActivity loads from settings_help_header, each
 * opening its own dialog or page.
 */
public class GeneralHelpHelper extends AbstractPrefsActivityHelper {

	@Override
	public void onCreate(PreferenceActivity prefsActivity) {
	}

	@Override
	public void onResume(PreferenceActivity prefsActivity) {
	}

	@Override
	public void onPause(PreferenceActivity prefsActivity) {
	}
}
