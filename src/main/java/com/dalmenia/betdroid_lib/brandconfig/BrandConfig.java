package com.dalmenia.betdroid_lib.brandconfig;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

/**
 * Holds label specific configuration
 */
public class BrandConfig {
	public static String[] DYNCON_OPTIONS = { "sg", "oc" };

	// Points config
	public boolean isNoPointsConfigEnabled() {
		return false;
	}

	// UPDATE
	public boolean isUpdateRequired() {
		return true;
	}

	/**
	 * @return '*' by default
	 */
	public String[] isRequiredForWrapper() {
		// Returns a new array on each call, so a caller that changes it does not affect later
		// calls.
		return new String[]{"*"};
	}

	/**
	 * Throws by default, so every label subclass must override this or fail on the first call.
	 */
	public String getDynaconServiceArtifact() {
		throw new RuntimeException("Need to provide DynaconServiceArtifact for new labels (Ex: SW:1 [OR] CW:1)");
	}

	// SLIDE MENU
	public String getSlideMenuIcon() {
		return "\ue980";
	}

	public String getSearchLabel() {
		return "com";
	}

	// BET SLIP
	public boolean isShowStakeWithProtector() {
		return true;
	}

	// ACCOUNT PAGE
	public boolean isShowAccountChanges() {
		return false;
	}

	// Financial limits page
	public boolean hasFinancialLimitsPage() {
		return true;
	}

	// Account limits page
	public boolean hasAccountLimitsPage() {
		return false;
	}

	// CAROUSEL
	/**
	 * Home Icon selected
	 */
	public String getHomeIconSelected() {
		// Defaults to the plain home icon; a label that overrides only getHomeIcon() changes this
		// as well.
		return getHomeIcon();
	}

	/**
	 * Alternative Home Icon
	 */
	public String getAlternativeHomeIcon() {
		// Defaults to the plain home icon, so it follows any override of getHomeIcon().
		return getHomeIcon();
	}

	/**
	 * Live Icon selected
	 */
	public String getLiveIconSelected() {
		// Defaults to the plain live icon; override separately if the selected state needs its own
		// glyph.
		return getLiveIcon();
	}

	// ACTION BAR
	/**
	 * MyBets icon in the action bar
	 */
	public String getActionBarMyBetsIcon() {
		return "\ue983";
	}

	/**
	 * Big notification icon
	 */
	public String getBigNotificationIcon() {
		return "\ue959";
	}

	/**
	 * CASINO icon
	 */
	public String getCasinoIcon() {
		return "\ue95c";
	}

	/**
	 * Get extended offer icon
	 */
	public String getExtendedOfferIcon() {
		return "\ue958";
	}

	/**
	 * Get home icon
	 */
	public String getHomeIcon() {
		return "\ue915";
	}

	public boolean isLoginRequired() {
		return false;
	}

	// load url method
	public boolean needAddSessionKeyToPortalLinks() {
		return true;
	}

    public boolean isVelveTecRequired() {
        return false;
    }

	public boolean hasNativeLogin() {
		return false;
	}

	public boolean hasForgottenUsernameOnLoginScreen() {
		return true;
	}

    public boolean isKYCVerificationEnabled() {
        return false;
    }

    public boolean isShowReminderDialog() {
        return false;
    }

    /**
	 * Extended markets is available or not
	 * @return - true if available
	 */
	public boolean isExtendedMarketsAvailable() {
		return false;
	}

    /**
     * Whether the external other level is used in Player Metrics calls
     * @return - true if is enabled
     */
    public boolean isExternalOtherLevelEnabled() {
        return false;
    }

    /**
     * Product name used in Player Metrics calls
     * @return - the product name
     */
    public String getPlayerMetricsProductName() {
        return "SPORTS";
    }

    /**
     * Check shoud show column info or not
     * @return - false if do not have to show the column info and vice versa.
     */
    public boolean showColumnsInfo() {
        return false;
    }

    /**
     * Check shoud display stake text field with decimal or not
     * @return - false if do not have to display with decimal
     */
    public boolean isStakeFormattingWithZeros() {
        return false;
    }

	// Poker in casino
	public boolean isAddParamPokerToCasinoURL() {
		return true;
	}

    /**
     * Return true if we need to save credentials. if return false we always
     * have empty state
     */
    public boolean saveCredentials() {
        return true;
    }

    public int getBetSlipUpdateInterval() {
        // Read from resources on every call through the application singleton, so that instance
        // must exist before this is called.
        return BetdroidApplication.instance().getResources().getInteger(R.integer.betslip_update_interval);
    }

	public String getMandatoryLabelLanguage() {
		// Null by default; callers must handle a missing mandatory language.
		return null;
	}

	public boolean isSupportSliderGames() {
		return false;
	}

	public boolean isClearCredentialsAutoLoginEnabled() {
		return false;
	}

	/**
	 * Whether the max stake is shown with a decimal value
	 */
	public boolean showMaxStakeWithDecimalValue() {
		return true;
	}

    /**
     * Check is need after logout to show dialog about logged out with CS
     */
    public boolean isPopupDialogAfterLogoutRequired() {
        return false;
    }

	/**
	 * constant used into batch call service
	 */
	public String getLabelNameForBatchCall(){
		// Null by default; callers must handle a label with no batch call name.
		return null;
	}

	/**
	 * Whether the regions list of the label is a white list or a black list.
	 */
	public enum RegionsListMode {
		WHITE_LIST,
		BLACK_LIST,
	};

	public String getLiveIcon() {
		return "\ue97a";
	}
}
