/*
 * Eager singleton reached through getInstance; getHelper turns a string key into a helper with a
 * switch on the string, so each call builds a new instance and no helper object is shared between
 * screens.
 */
package com.dalmenia.betdroid_lib.prefs;

import com.dalmenia.betdroid_lib.prefs.helper.AbstractPrefsActivityHelper;
import com.dalmenia.betdroid_lib.prefs.helper.EarlyPayoutHelpHelper;
import com.dalmenia.betdroid_lib.prefs.helper.GeneralHelpHelper;
import com.dalmenia.betdroid_lib.prefs.helper.ResponsableGamingHelper;

/**
 * Maps the helper key of PrefsSubActivity's SUB_ACTIVITY_HELPER extra to a new helper.
 */
public class PrefsActivityHelperFactory {

	private static final PrefsActivityHelperFactory INSTANCE = new PrefsActivityHelperFactory();

	public static PrefsActivityHelperFactory getInstance() {
		return INSTANCE;
	}

	private PrefsActivityHelperFactory() {
	}

	/**
	 * Returns null for an unknown key.
	 */
	public AbstractPrefsActivityHelper getHelper(String helperType) {
		// A switch on a null String throws NullPointerException, so null is checked first and
		// answered like an unknown key.
		if (helperType == null) {
			return null;
		}
		switch (helperType) {
			case "settings_general_help_helper":
				return new GeneralHelpHelper();
			case "settings_responsable_gaming_helper":
				return new ResponsableGamingHelper();
			case "earlypayout_settings_help_helper":
				return new EarlyPayoutHelpHelper();
			default:
				return null;
		}
	}
}
