package com.dalmenia.betdroid_lib.settings.stakes;

import android.content.Context;

import com.dalmenia.betdroid_lib.Prefs;

/**
 * The five predefined stakes and the default stake. The Context constructor reads them from
 * Prefs (falling back to the configured defaults); the no-argument one leaves them empty.
 */
public class UserStakes {
	public static final int STAKES_COUNT = 5;

	private final String[] mStakes = new String[STAKES_COUNT];
	private String mDefaultStake;

	public UserStakes() {
	}

	public UserStakes(Context context) {
		for (int i = 0; i < STAKES_COUNT; i++) {
			mStakes[i] = Prefs.getPredefinedUserStake(context, i);
		}
		mDefaultStake = Prefs.getDefaultUserStake(context);
	}

	public String[] getStakes() {
		return mStakes;
	}

	public String getDefaultStake() {
		return mDefaultStake;
	}
}
