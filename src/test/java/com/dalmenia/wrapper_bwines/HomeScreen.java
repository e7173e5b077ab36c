package com.dalmenia.wrapper_bwines;

import android.os.Looper;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as a test drives it: the page's side (CCB messages through the bridge) and the
 * message the app last sent to the page.
 */
public class HomeScreen {

    public final ActivityController<HomeActivitySWBwines> controller;
    public final HomeActivitySWBwines activity;

    /**
     * Starts the home screen once the app has built its content parts from the first config
     * (fetched from TestBackend at start); the page reports that it is initialised.
     */
    public HomeScreen() throws InterruptedException {
        await(() -> BetdroidApplication.instance().getSettingsManager() != null);
        controller = Robolectric.buildActivity(HomeActivitySWBwines.class).setup();
        activity = controller.get();
        fromPage("{\"eventName\":\"APP_INITIALIZED\"}");
    }

    /** A CCB message as the page sends it through the JavaScript bridge. */
    public void fromPage(String json) {
        activity.webContainer.messageFromWeb(json);
        idle();
    }

    /** The last JavaScript the app ran in the page (CCB messages go there). */
    public String toPage() {
        idle();
        return shadowOf(activity.webContainer.getWebView()).getLastEvaluatedJavascript();
    }

    public String url() {
        idle();
        return shadowOf(activity.webContainer.getWebView()).getLastLoadedUrl();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work), failing after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }
}
