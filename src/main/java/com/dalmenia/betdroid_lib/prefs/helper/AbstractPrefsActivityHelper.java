package com.dalmenia.betdroid_lib.prefs.helper;

import android.preference.PreferenceActivity;

/**
 * Fills and drives one screen of PrefsSubActivity; the activity forwards its lifecycle here.
 */
public abstract class AbstractPrefsActivityHelper {

	public abstract void onCreate(PreferenceActivity prefsActivity);

	public abstract void onResume(PreferenceActivity prefsActivity);

	public abstract void onPause(PreferenceActivity prefsActivity);
}
