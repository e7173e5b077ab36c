/*
 * Extends the betting options with stakes, the last user currency, the early payout switch and the
 * payout preferences. The Context constructor reads these once from Prefs and AppState; the
 * no-argument constructor gives default stakes, an empty currency, false flags and an accept-any
 * value of 0.
 */
package com.dalmenia.betdroid_lib.settings;

import android.content.Context;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.settings.stakes.UserStakes;

public class BettingSettings extends BettingOptions {

	private UserStakes mUserStakes;
	private String mUserCurrency;
	private boolean isEarlyPayoutFeatureEnabled;
	//cashout payout preferences
	private int isAcceptAnyPayouts;
	private boolean isShowPayoutConfirmWithdrawal;


	public BettingSettings() {
		super();
		mUserStakes = new UserStakes();
		mUserCurrency = "";

	}

	/**
	 * The parent constructor runs first, so the notification and dialog flags are loaded before
	 * the fields here.
	 */
	public BettingSettings(Context context) {
		super(context);
		mUserStakes = new UserStakes(context);
		mUserCurrency = Prefs.getLastUserCurrency(context);
		// Reads the shared early payout state once, so a later change to AppState is not reflected
		// until a new object is built.
		isEarlyPayoutFeatureEnabled = AppState.isAllowedEarlyPayout.get();
		isAcceptAnyPayouts = Prefs.isPayoutAcceptAnyChanges(context);
		isShowPayoutConfirmWithdrawal = Prefs.isPayoutWithShowingConfirmPage(context);


	}

	public UserStakes getUserStakes() {
		return mUserStakes;
	}

	public String getUserCurrency() {
		return mUserCurrency;
	}

	public void setUserCurrency(String userCurrency) {
		this.mUserCurrency = userCurrency;
	}

	public boolean isEarlyPayoutFeatureEnabled() {
		return isEarlyPayoutFeatureEnabled;
	}

	public void setEarlyPayoutFeatureEnabled(boolean earlyPayoutFeatureEnabled) {
		isEarlyPayoutFeatureEnabled = earlyPayoutFeatureEnabled;
	}

	public int isAcceptAnyPayouts() {
		return isAcceptAnyPayouts;
	}

	public boolean isShowPayoutConfirmWithdrawal() {
		return isShowPayoutConfirmWithdrawal;
	}

	public void setAcceptAnyPayouts(int acceptAnyPayout) {
		this.isAcceptAnyPayouts = acceptAnyPayout;
	}

	public void setShowPayoutConfirmWithdrawal(boolean showPayoutConfirmWithdrawal) {
		this.isShowPayoutConfirmWithdrawal = showPayoutConfirmWithdrawal;
	}
}
