/*
 * Three tests read events back from the backend's collector endpoint over HTTP. The first expects
 * an OPEN event when a start finds the collector and tracker already saved. The second expects the
 * events that lobby-page messages produce through the web container. The third expects nothing
 * from two messages once a config with the tracker switched off is loaded. page sends one message
 * and idles the main looper, last polls until an event of a type arrives, and events filters the
 * collector's list by one field. The switch-off test loads config from a second backend and, in
 * finally, loads the usual one again.
 */
package com.dalmenia.betdroid_lib.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.portal.PortalPages;
import com.dalmenia.betdroid_lib.prefs.TrackerUtils;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.wrapper_bwines.HostApplication;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandInBackend;

/**
 * Player-metrics events: the config switches the tracker on and names the stand-in's collector;
 * the lobby page's tracking messages reach it as AppEvents through BwinOtherLevelsTracker.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerMetricsTrackingTest {

    /**
     * JUnit rule whose startHome gives the page-event tests their home activity.
     */
    @Rule
    public final PortalPages mPages = new PortalPages();

    /** A later start: the previous run saved the collector and the tracker's state. */
    public static class SecondStart extends HostApplication {
        @Override
        public void onCreate() {
            // Both preferences are written before super.onCreate, so the app's own start-up
            // already finds a saved collector and tracker state.
            TrackerUtils.updateBwinOtherLevelsEndPoint(this, TrackerUtils.PREF_KEY_BWIN_OTHER_LEVELS_END_POINT, TestBackend.url() + "/collector/events");
            TrackerUtils.updateTrackerStatus(this, TrackerUtils.PREF_KEY_BWIN_OTHER_LEVELS, 1);
            super.onCreate();
        }
    }

    @Test
    @Config(application = SecondStart.class)
    public void appOpenReachesTheCollector() throws Exception {
        // last keeps polling the collector, so the test waits for the OPEN event sent during
        // start-up.
        JSONObject open = last("OPEN");
        assertEquals("SPORTS", open.getString("product"));
    }

    @Test
    public void pageEventsReachTheCollector() throws Exception {
        HomeActivitySWBwines home = mPages.startHome();
        page(home, "POST_LOGIN", "{\"accountId\": 4711, \"accountCurrency\": \"EUR\", \"timeStamp\": 1}");
        page(home, "REGISTRATION", "{\"accountId\": 4712, \"accountCurrency\": \"EUR\"}");
        page(home, "DEPOSIT", "{\"URL\": \"https://cashier/done?event=first_deposit&type=visa&currency=EUR&amount=4713\"}");
        page(home, "BetPlacement", "{\"bets\": [{\"sportId\": \"4\", \"eventId\": \"4714\"}]}");

        assertEquals("true", last("LOG_IN").getString("sportsLogin"));
        assertEquals("4712", last("REGISTRATION").getString("sportsRegUserId"));
        // The amount comes from the cashier URL's query as 4713 and reaches the collector as the
        // text "4713.0".
        assertEquals("4713.0", last("DEPOSIT").getString("sportsDepositAmount"));
        assertEquals("TRUE", last("DEPOSIT").getString("sportsFirstTimeDeposit"));
        assertEquals("4714", last("PLACED_BET").getString("sportsBetPlacementEventIDBacked"));
    }

    @Test
    public void aTrackerSwitchedOffInConfigReceivesNothing() throws Exception {
        HomeActivitySWBwines home = mPages.startHome();
        // A second backend whose prod config switches BWIN_OTHER_LEVELS off in
        // trackerConfig.trackers.
        StandInBackend off = TestBackend.startEdited(config -> config.getAsJsonObject("trackerConfig")
                .getAsJsonObject("trackers").addProperty("BWIN_OTHER_LEVELS", false));
        try {
            Prefs.setLastAvailableConfigHost(home, "http://127.0.0.1:" + off.port());
            // Pointing the saved host at that backend and running the application's start-up again
            // loads the edited config, and the next line waits until AppConfig reports the tracker
            // off.
            InitializeManager.getInstance().onCreateApplication(home.getBetdroidApplication());
            TestBackend.await(() -> !AppConfig.instance().getTrackerConfig().getTrackers().get(TrackerType.BWIN_OTHER_LEVELS));
            // The values 4799 appear in no other message, so events from earlier tests on the
            // shared collector do not match the filters below.
            page(home, "DEPOSIT", "{\"URL\": \"https://cashier/done?currency=EUR&amount=4799\"}");
            page(home, "REGISTRATION", "{\"accountId\": 4799}");
            Thread.sleep(300); // a request would be under way by now
            // An empty filtered list is the only accepted result, meaning no event with that value
            // arrived.
            assertTrue(events("DEPOSIT", "sportsDepositAmount", "4799.0").length() == 0);
            assertTrue(events("REGISTRATION", "sportsRegUserId", "4799").length() == 0);
        } finally {
            // The config singleton outlives the test: back to the tracker switched on.
            Prefs.setLastAvailableConfigHost(home, TestBackend.url());
            // Reloading from the usual backend and waiting for the tracker to be on again leaves
            // AppConfig as the other tests expect; the edited backend is stopped only after that.
            InitializeManager.getInstance().onCreateApplication(home.getBetdroidApplication());
            TestBackend.await(() -> AppConfig.instance().getTrackerConfig().getTrackers().get(TrackerType.BWIN_OTHER_LEVELS));
            off.stop();
        }
    }

    /** The lobby page sends a CCB message through the JavaScript bridge. */
    private static void page(HomeActivitySWBwines home, String eventName, String parameters) {
        // The parameters are pasted in as they are, so callers must pass a JSON value.
        home.webContainer.messageFromWeb("{\"eventName\": \"" + eventName + "\", \"parameters\": " + parameters + "}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest event of the type that has arrived at the collector, waiting for one. */
    private static JSONObject last(String eventType) throws Exception {
        // A one-element array lets the lambda keep the last fetched list, since a lambda cannot
        // assign a local variable.
        JSONArray[] found = new JSONArray[1];
        TestBackend.await(() -> (found[0] = events(eventType, null, null)).length() > 0);
        return found[0].getJSONObject(found[0].length() - 1);
    }

    private static JSONArray events(String eventType, String field, String value) {
        // The collector is asked for one event type on each call, so every poll sees the events
        // received so far.
        try (InputStream in = new URL(TestBackend.url() + "/collector/events?eventType=" + eventType).openStream()) {
            JSONArray all = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("events");
            JSONArray matching = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                // A null field keeps every event. Otherwise optString gives an empty string for a
                // missing field, so events without it are dropped.
                if (field == null || value.equals(all.getJSONObject(i).optString(field))) {
                    matching.put(all.getJSONObject(i));
                }
            }
            return matching;
        } catch (Exception e) {
            // Any network or JSON failure fails the test at once instead of looking like an empty
            // list.
            throw new AssertionError(e);
        }
    }
}
