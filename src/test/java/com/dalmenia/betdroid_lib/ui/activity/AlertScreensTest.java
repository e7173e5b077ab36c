/*
 * Robolectric tests that push the home activity into two alert screens and check what they show
 * and how they end. Going offline starts the alert activity with the connection-failed message,
 * and that alert finishes once the network is back. A config whose country list leaves out the
 * device's country starts the country-change alert, whose button opens the geoblock page in the
 * browser. Each getNextStartedActivity call takes the intent it checks off the application
 * shadow's queue.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.wrapper_bwines.HostApplication;
import com.dalmenia.wrapper_bwines.host.HomeHost;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class AlertScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noNetworkScreenWhileTheNetworkIsDown() {
        HomeHost.start();
        HostApplication.setOnline(app, false);
        // Idling runs the posted reaction to the network change, so the alert intent is queued
        // before it is read.
        HomeHost.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), started.getComponent().getClassName());
        // The alert is built from the started intent, so it gets exactly the extras the app sent.
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.connection_failed_activity_message),
                ((TextView) alert.findViewById(R.id.alert_activity_message)).getText().toString());

        // The same alert instance stays open; restoring the network and idling must make it call
        // finish on itself.
        HostApplication.setOnline(app, true);
        HomeHost.idle();
        assertTrue(alert.isFinishing());
    }

    @Test
    public void countryChangeScreenWhenTheConfigDoesNotAllowTheCountry() {
        // The config now allows the app in Germany only; the device is in Austria.
        StandInBackend elsewhere = TestBackend.startEdited(prod -> {
            // The edited backend serves the config with playMarketConfig.countryList replaced by a
            // one-entry array.
            JsonArray countries = new JsonArray();
            countries.add("de");
            prod.getAsJsonObject("playMarketConfig").add("countryList", countries);
        });
        try {
            ActivityController<HomeActivitySWBwines> home = HomeHost.start();
            // The next region check loads its config from the edited backend; the finally block
            // points the host back at the normal backend for later tests.
            Prefs.setLastAvailableConfigHost(app, "http://127.0.0.1:" + elsewhere.port());
            home.pause().stop().restart().resume(); // back to the app: the region is checked again

            // Peek does not consume the intent, so the getNextStartedActivity call below still
            // finds it.
            TestBackend.awaitAsTimePasses(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(CountryChangeAlertActivity.class.getName(), started.getComponent().getClassName());
            // The message is passed as a string resource id; the default of 0 makes a missing
            // extra fail the assertion.
            assertEquals(R.string.error_region_not_allowed_ps, started.getIntExtra("error_message", 0));

            // Its button ("Go to website") opens the blocked-region page in the browser.
            CountryChangeAlertActivity alert = Robolectric.buildActivity(CountryChangeAlertActivity.class, started).setup().get();
            alert.findViewById(R.id.alert_activity_button).performClick();
            Intent website = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, website.getAction());
            assertTrue(website.getDataString().endsWith("/portal/geoblock"));
        } finally {
            // The host is restored before the edited backend stops, even when an assertion above
            // fails.
            Prefs.setLastAvailableConfigHost(app, TestBackend.url());
            elsewhere.stop();
        }
    }
}
