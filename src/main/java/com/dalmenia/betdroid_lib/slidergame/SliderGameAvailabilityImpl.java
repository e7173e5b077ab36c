/*
 * Decides whether the slider game may run and whether its option appears in settings. It combines
 * the user's stored preference, the remote slider config, the app version, login state and the
 * current user's data. isAvailable needs only the preference and config checks. isShowInSettings
 * adds the login and per-user checks.
 */
package com.dalmenia.betdroid_lib.slidergame;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.slidergamelib.SliderGameAvailability;

import java.util.Date;

public class SliderGameAvailabilityImpl implements SliderGameAvailability {

    @Override
    public boolean isAvailable() {
        return isEnabledInSettings() && isEnabledInConfig();
    }

    /**
     * Conditions are evaluated left to right and stop at the first false one, so user data is
     * examined only after the login and config checks pass.
     */
    public boolean isShowInSettings() {
        return hasPossibilityToPlay()
               && Authorize.instance().isLoggedIn()
               && isEnabledInConfig()
               && isUserHasCountry()
               && !isBlockedFourCurrentUser()
               && isUserAgeAllowable();
    }

    public boolean hasPossibilityToPlay() {
        return BetdroidApplication.instance().hasPossibilityToPlaySliderGame();
    }

    /**
     * A null or unlisted country gives an empty type list, and that alone makes this false.
     */
    public boolean isEnabledInConfig() {
        BetdroidApplication application = BetdroidApplication.instance();
        SliderGameConfigData sliderConfig = AppConfig.instance().getSliderGameConfig();
        int[] supportedGameTypes = sliderConfig.getSupportedGameTypes(application.getCountryID());

        return sliderConfig.isEnable()
               && isVersionSupported()
               && supportedGameTypes.length != 0;
    }

    public boolean isGameEnabledInConfig(int gameType) {
        BetdroidApplication application = BetdroidApplication.instance();
        SliderGameConfigData sliderConfig = AppConfig.instance().getSliderGameConfig();
        int[] supportedGameTypes = sliderConfig.getSupportedGameTypes(application.getCountryID());

        for (int i = 0; i < supportedGameTypes.length; i++) {
            if (supportedGameTypes[i] == gameType) {
                return true;
            }
        }

        return false;
    }

    /**
     * Dots are stripped and the rest is parsed as one integer, then compared strictly. For
     * example, "2.15.1" becomes 2151 and passes against a minimum of "0". A version name
     * containing any character other than digits and dots makes parseInt throw.
     */
    private boolean isVersionSupported() {
        String versionName = ActivityHelper.versionName(BetdroidApplication.instance());
        String minBundleVersion = AppConfig.instance().getSliderGameConfig().getMinimumBundleVersion();
        int appVersion = Integer.parseInt(versionName.replaceAll("\\.", ""));
        int minVersion = Integer.parseInt(minBundleVersion.replaceAll("\\.", ""));

        return  appVersion > minVersion;
    }

    /**
     * A server time of 0 rejects the user outright. Age is counted in whole years from the birth
     * date to the server time, not the device clock, and a null birth date also rejects.
     */
    private boolean isUserAgeAllowable() {
        BetdroidApplication application = BetdroidApplication.instance();
        long timeStamp = application.getServerTimeUTC();

        if (timeStamp == 0) {
            return false;
        }

        Date birthDate = application.getUserData().getDateOfBirth();
        Date serverDate = new Date(timeStamp);
        SliderGameConfigData sliderConfig = AppConfig.instance().getSliderGameConfig();
        int minAge = sliderConfig.getMinimumAge();

        return birthDate != null && TimeHelper.getDiffYears(birthDate, serverDate) >= minAge;
    }

    private boolean isUserHasCountry() {
        Userdata userdata = BetdroidApplication.instance().getUserData();

        if (userdata != null) {
            return !StringHelper.isEmptyString(userdata.getCountry());
        }

        return false;
    }

    /**
     * Missing user data counts as blocked, as does a block flag from either the login response or
     * the closure details.
     */
    private boolean isBlockedFourCurrentUser() {
        Userdata userdata = BetdroidApplication.instance().getUserData();

        return userdata == null
               || userdata.isSliderGameBlockedInLoginResponse()
               || userdata.isSliderGameBlockedInClosureDetails();
    }

    private boolean isEnabledInSettings() {
        return Prefs.isSliderGameEnabled(BetdroidApplication.instance().getApplicationContext());
    }
}
