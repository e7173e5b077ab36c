/*
 * Checks the country-blocked gate over three restarts that share one home screen. Disabling the
 * app in the general config opens CountryChangeAlertActivity, and so does a Play-Store country
 * list holding only "de". After a restart with the config unedited, the resumed home screen shows
 * its content fragment and the lobby list fills.
 */
package com.dalmenia.betdroid_lib;

import static com.dalmenia.betdroid_lib.testhost.TestBackend.awaitAsTimePasses;
import static com.dalmenia.betdroid_lib.testhost.TestBackend.awaitOnMain;

import android.widget.ListView;

import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.google.gson.JsonArray;
import org.junit.Test;

public class CountryBlockedGateTest extends StartUpGates {

    @Test
    public void disabledAppOrBlockedCountryOpensTheCountryBlockedScreenAndTheLobbyLoadsWhenAllowedOnReturn() {
        restartWith(config -> section(config, "generalConfig").addProperty("enableApp", false));
        awaitCountryBlockedScreen();

        JsonArray countries = new JsonArray();
        countries.add("de");
        restartWith(config -> section(config, "playMarketConfig").add("countryList", countries));
        awaitCountryBlockedScreen();

        // The home screen lies under the blocked screen; the user comes back once allowed again
        mHomeScreen.pause().stop();
        restartWith(config -> { });
        awaitOnMain(() -> mApp.getUpdateStatus() != null);
        // Resumed only after the update status is set, so the screen returns to a finished
        // start-up.
        mHomeScreen.restart().resume();
        HomeFragmentManager screens = ((HomeActivity) mHome).getHomeFManager();
        awaitAsTimePasses(() -> screens.getCurrentVisibleFragment() instanceof ContentFragment);
        ListView lobby = ((ContentFragment) screens.getCurrentVisibleFragment()).getListView();
        // The lobby counts as loaded once the adapter holds more rows than its headers and footers
        // together.
        awaitAsTimePasses(() -> lobby.getAdapter().getCount() > lobby.getHeaderViewsCount() + lobby.getFooterViewsCount());
    }
}
