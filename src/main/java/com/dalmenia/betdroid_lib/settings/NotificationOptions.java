package com.dalmenia.betdroid_lib.settings;

import android.content.Context;

import com.dalmenia.betdroid_lib.Prefs;

/**
 * Which bet notifications the user wants (SMS, e-mail, push). The Context constructor reads them
 * from Prefs; the no-argument one has all off.
 */
public class NotificationOptions {
	private boolean mSMSEnabled;
	private boolean mEmailEnabled;
	private boolean mPushEnabled;

	public NotificationOptions() {
	}

	public NotificationOptions(Context context) {
		mSMSEnabled = Prefs.isSMSNotificationChecked(context);
		mEmailEnabled = Prefs.isEmailNotificationChecked(context);
		mPushEnabled = Prefs.isPushNotificationChecked(context);
	}

	public boolean isSMSEnabled() {
		return mSMSEnabled;
	}

	public boolean isEmailEnabled() {
		return mEmailEnabled;
	}

	public boolean isPushEnabled() {
		return mPushEnabled;
	}
}
