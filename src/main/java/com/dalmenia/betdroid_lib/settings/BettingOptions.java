/*
 * Holds the user's bet placement preferences: notification options, whether to skip the placement
 * confirmation, and whether to show the two odds-change dialogs. The Context constructor copies
 * the values from Prefs once, and the setters change only this object.
 */
package com.dalmenia.betdroid_lib.settings;

import android.content.Context;

import com.dalmenia.betdroid_lib.Prefs;

public class BettingOptions {

	private NotificationOptions mNotificationOptions;
	private boolean mSkipBetPlacementOptions;
	private boolean mShowAcceptAnyOddsChangingDialog;
	private boolean mShowAcceptHigherOddsChangingDialog;

	/**
	 * All three flags keep their Java default of false.
	 */
	public BettingOptions() {
		mNotificationOptions = new NotificationOptions();
	}

	/**
	 * Values are snapshots taken now; later preference changes are not seen by this object.
	 */
	public BettingOptions(Context context) {
		mNotificationOptions = new NotificationOptions(context);
		mSkipBetPlacementOptions = Prefs.isSkipBetPlacementConfirmation(context);
		mShowAcceptAnyOddsChangingDialog = Prefs.isShowAcceptAnyOddsChangingDialog(context);
		mShowAcceptHigherOddsChangingDialog = Prefs.isShowAcceptHigherOddsChangingDialog(context);
	}

	public NotificationOptions getNotificationOptions() {
		return mNotificationOptions;
	}

	/**
	 * If true user does not need to see betting confirmation page
	 */
	public boolean skipBetPlacementOptions() {
		return mSkipBetPlacementOptions;
	}

	public void setSkipBetPlacementConfirmation(boolean skip) {
		mSkipBetPlacementOptions = skip;
	}

	public boolean showAcceptAnyOddsChangingDialog() {
		return mShowAcceptAnyOddsChangingDialog;
	}

	public void setShowAcceptAnyOddsChangingDialog(boolean show) {
		mShowAcceptAnyOddsChangingDialog = show;
	}

	public boolean showAcceptHigherOddsChangingDialog() {
		return mShowAcceptHigherOddsChangingDialog;
	}

	public void setShowAcceptHigherOddsChangingDialog(boolean show) {
		mShowAcceptHigherOddsChangingDialog = show;
	}
}
