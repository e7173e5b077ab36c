package com.dalmenia.betdroid_lib.wrapper_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.tracking.BwinOtherLevelsTracker;
import com.dalmenia.betdroid_lib.tracking.FabricLogger;
import com.dalmenia.betdroid_lib.ui.fragment.RateTheAppDialogFragment;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.google.gson.Gson;
import com.norvomex.bwinwebviewengine.PagePlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class TrackingEventsTest {

    private PagePlayer page;

    @Before
    public void openLobby() {
        page = PagePlayer.open();
    }

    /** Switches the player-metrics tracker on, with the stand-in's collector, as the config does. */
    private static String trackToCollector() {
        String collector = TestBackend.url() + "/metrics/events";
        AppConfig.instance().setTrackerConfig(new Gson().fromJson(
                "{\"trackers\":{\"BWIN_OTHER_LEVELS\":true},\"bwinOtherLevelsBaseUrl\":\"" + collector + "\"}", TrackerConfig.class));
        BwinOtherLevelsTracker.internalOlEndPoint = collector;
        return collector;
    }

    /** Waits for a collected event of that type whose field has the value. */
    private static void awaitCollected(String collector, String eventType, String field, String value) {
        TestBackend.await(() -> {
            try (InputStream in = new URL(collector + "?eventType=" + eventType).openStream()) {
                JSONArray events = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < events.length(); i++) {
                    if (value.equals(events.getJSONObject(i).optString(field))) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void depositReachesThePlayerMetricsCollector() {
        String collector = trackToCollector();

        page.send("DEPOSIT", "{\"URL\":\"bwinex://cashier?event=first_deposit&type=card&currency=EUR&amount=37.5\"}");

        awaitCollected(collector, "DEPOSIT", "sportsDepositAmount", "37.5");
    }

    @Test
    public void betConfirmationReachesThePlayerMetricsCollector() {
        String collector = trackToCollector();

        page.send("BetConfirmation", "{\"betType\":\"system-2of3\",\"stake\":5,\"bets\":[{\"eventId\":\"1\"}]}");

        awaitCollected(collector, "BET_CONFIRM", "sportsBetConfirmationBetType", "system-2of3");
    }

    @Test
    public void languageUpdateSwitchesTheTrackersLanguage() {
        String collector = trackToCollector();

        page.send("LanguageUpdated", "{\"newLanguage\":\"cs\"}");

        awaitCollected(collector, "INIT", "language", "cs");
    }

    @Test
    public void rateAppPromptFollowsTheConfiguredBetCount() {
        AppConfig.instance().setFeedbackConfig(new Gson().fromJson(
                "{\"enable\":true,\"maxCancelCount\":3,\"cfg\":[{\"days\":0,\"bets\":3}]}", FeedbackConfig.class));

        page.send("BetPlaced", "{\"isSuccessful\":true}");
        page.send("BetPlaced", "{\"isSuccessful\":false}");
        page.send("BetPlaced", "{\"isSuccessful\":true}");
        assertFalse(rateAppShown());

        page.send("BetPlaced", "{\"isSuccessful\":true}");
        assertTrue(rateAppShown());
    }

    private boolean rateAppShown() {
        return page.activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RateTheAppDialogFragment);
    }

    @Test
    public void messagesWithMissingKeysAreReported() throws Exception {
        FabricLogger.getInstance().setCcbJson(null);
        page.send("BetPlaced", "{\"isSuccessful\":true}");
        assertNull(FabricLogger.getInstance().getCcbJson());

        page.send("BetSlip", "{\"eventId\":\"1\",\"eventName\":\"A - B\",\"marketId\":\"2\",\"resultId\":\"3\",\"resultName\":\"A\",\"sportId\":\"4\"}");

        assertEquals("A - B", new JSONObject(FabricLogger.getInstance().getCcbJson()).getString("eventName"));
    }
}
