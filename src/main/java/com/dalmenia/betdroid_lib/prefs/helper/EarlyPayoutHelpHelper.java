/*
 * Extends the general help helper so that the early-payout help dialog opens as soon as the screen
 * resumes, and closing the dialog ends the activity.
 */
package com.dalmenia.betdroid_lib.prefs.helper;

import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.dalmenia.betdroid_lib.prefs.view.HelpDialogPreference;

public class EarlyPayoutHelpHelper extends GeneralHelpHelper {
	@SuppressWarnings("unused")
	private static final String TAG = EarlyPayoutHelpHelper.class.getName();

	private HelpDialogPreference mEarlyPayoutHelpDialog;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(PreferenceActivity prefsActivity) {
		super.onCreate(prefsActivity);

		Preference pref = prefsActivity
				.findPreference("preferencescreen_help_earlypayout");

		// If the key is absent or bound to another preference type, the screen finishes.
		if (pref instanceof HelpDialogPreference) {
			mEarlyPayoutHelpDialog = (HelpDialogPreference) pref;
		} else {
			prefsActivity.finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume(final PreferenceActivity prefsActivity) {
		mEarlyPayoutHelpDialog.performShowDialog();

		mEarlyPayoutHelpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				prefsActivity.finish();
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPause(PreferenceActivity prefsActivity) {
		// With the listener removed while paused, a dismissal then does not finish the activity;
		// onResume sets the listener again.
		mEarlyPayoutHelpDialog.setOnDismissListener(null);
	}
}
