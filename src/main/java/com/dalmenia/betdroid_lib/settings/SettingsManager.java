package com.dalmenia.betdroid_lib.settings;

import android.content.Context;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;

/**
 * Application-wide owner of the user's betting settings, created with the content functions. The
 * settings themselves are read from Prefs (BettingSettings) and sent with
 * PosManager.setUserSettings.
 */
public class SettingsManager {
	private final Context mContext;
	private final AppConfig mAppConfig;

	public SettingsManager(Context context, AppConfig appConfig) {
		mContext = context;
		mAppConfig = appConfig;
	}
}
