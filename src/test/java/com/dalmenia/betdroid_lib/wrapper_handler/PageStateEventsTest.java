/*
 * Tests page messages that change stored app state. It covers application settings, sensitive-page
 * events, the balance and screen name in the user data, and the app language. Each test opens a
 * page through PagePlayer with PageShadow and sends messages. received reads what the app sent
 * back to the page, and delivered reads the SENSITIVE_EVENT the app produced.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitivePageConfig;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.util.Broadcast;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.google.gson.Gson;
import com.norvomex.bwinwebviewengine.PagePlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class PageStateEventsTest {

    private PagePlayer page;

    @Before
    public void openLobby() {
        page = PagePlayer.open();
    }

    @Test
    public void applicationSettingsAreAnsweredAndStored() throws Exception {
        page.send("GET_APPLICATION_SETTINGS", null);
        // Before any update, keep-me-signed-in is reported as off.
        assertFalse(page.received("SET_APPLICATION_SETTINGS").getJSONObject("parameters").getBoolean("keepMeSignedInEnabled"));

        page.send("UPDATE_APPLICATION_SETTINGS", "{\"keepMeSignedInEnabled\":true}");
        page.send("GET_APPLICATION_SETTINGS", null);

        // The update is written to Prefs, and the second GET reports it, so the answer is read
        // from the stored value.
        assertTrue(Prefs.isAutoLogin(page.activity));
        assertTrue(page.received("SET_APPLICATION_SETTINGS").getJSONObject("parameters").getBoolean("keepMeSignedInEnabled"));
    }

    @Test
    public void sensitivePageIsAnnouncedToTheApp() throws Exception {
        page.send("SensitivePage", "{\"id\":\"bet-slip\",\"type\":\"overlay\",\"action\":\"open\","
                + "\"isSensitiveForPushNotifications\":true,\"isSensitiveForSliderGames\":false}");

        // The two flags are passed on as the page sent them. The overlay type with an open action
        // also marks the overlay as open in SensitivePageHandler.
        JSONObject event = page.delivered("SENSITIVE_EVENT").getJSONObject("parameters");
        assertTrue(event.getBoolean("isSensitiveForPushNotifications"));
        assertFalse(event.getBoolean("isSensitiveForSliderGames"));
        assertTrue(SensitivePageHandler.getInstance().isOverlayOpened());
    }

    @Test
    public void loadedPagesAreCheckedAgainstTheSensitiveUrls() throws Exception {
        // The config lists only the registration URL; anything under it is expected to count as
        // sensitive.
        AppConfig.instance().setSensitivePageConfig(new Gson().fromJson(
                "{\"fullUrls\":[\"" + TestBackend.url() + "/registration\"]}", SensitivePageConfig.class));

        // The page URL ends in /registration/step1, so it matches the configured /registration
        // entry by prefix and the event reports it as sensitive.
        page.finishLoading(TestBackend.url() + "/registration/step1");
        assertTrue(page.delivered("SENSITIVE_EVENT").getJSONObject("parameters").getBoolean("isSensitiveForPushNotifications"));

        // A lobby URL matches no configured entry, and a new event reports it as not sensitive.
        page.finishLoading(TestBackend.url() + "/lobby/?channel=app");
        assertFalse(page.delivered("SENSITIVE_EVENT").getJSONObject("parameters").getBoolean("isSensitiveForPushNotifications"));
    }

    @Test
    public void balanceAndScreenNameUpdateTheUserData() throws Exception {
        // The user must be logged in first, since balance and screen name are written into the
        // logged-in user's data.
        page.logIn("anna", "secret1");
        List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(page.activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(Broadcast.Event.MY_BALANCE_UPDATED.mAction));

        page.send("UserBalance", "{\"amount\":\"99.5\",\"currencyCode\":\"GBP\"}");
        page.send("ScreenNameUpdated", "{\"screenName\":\"annie\"}");

        // The amount arrives as the string "99.5" and is stored as the number 99.5.
        assertEquals(99.5, BetdroidApplication.instance().getUserData().getBalance().getAmount(), 0);
        assertEquals("GBP", BetdroidApplication.instance().getUserData().getBalance().getCurrency());
        // Exactly one broadcast arrives for the two messages, so the screen-name update sends no
        // balance broadcast.
        assertEquals(1, broadcasts.size());
        assertEquals("annie", BetdroidApplication.instance().getUserData().getScreenName());
    }

    @Test
    public void languageUpdateSwitchesTheAppLanguage() {
        // The message carries both fields; the asserts show that routeValue ("de") is applied and
        // newLanguage ("fr") is not.
        page.send("LanguageUpdated", "{\"newLanguage\":\"fr\",\"routeValue\":\"de\"}");

        assertEquals("de", Prefs.getWebLangPref(page.activity));
        assertEquals("de", LocaleHelper.getCurrentLanguage());
    }
}
