/*
 * Tests deep-link handling by building the deep-link activity with a VIEW intent for a
 * custom-scheme URI, as the system does. The activity runs until it finishes, and the next
 * activity intent it started is taken. Tests then deliver that intent to a home screen helper and
 * check what the web page received, or check the config hosts saved in preferences. The account
 * backend rule provides the login used by the slider test. An unknown action must finish without
 * starting anything.
 */
package com.dalmenia.betdroid_lib.deeplinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalmenia.betdroid_lib.AccountBackend;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.dalmenia.wrapper_bwines.HomeScreen;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActionActivityTest {

    /**
     * JUnit rule whose backend serves the login that the slider test performs through the home
     * screen.
     */
    @Rule
    public final AccountBackend backend = new AccountBackend();

    /**
     * Opens a deep link as the system does (a VIEW intent) and runs the screen until it finishes;
     * returns the activity it started, or null.
     */
    private static Intent open(String uri) {
        // create() alone runs onCreate; the activity may already finish there, in which case start
        // and resume are skipped rather than driven on a finishing activity.
        ActivityController<DeepLinkActionActivity> controller = Robolectric.buildActivity(DeepLinkActionActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create();
        final Activity activity = controller.get();
        if (!activity.isFinishing()) {
            controller.start().resume();
        }
        // Blocks until the activity reports finishing, so the work it does after resume is done
        // before its started intent is read.
        TestBackend.awaitOnMain(activity::isFinishing);
        // Returns null when the activity started nothing, which the unknown-action test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void navigationLinkNavigatesTheWebLobby() throws Exception {
        HomeScreen home = new HomeScreen();
        // The url parameter is percent-encoded; decoded it is the host followed by /sports?id=4,
        // and the scheme parameter supplies https, so the page gets the joined URL with its
        // slashes JSON-escaped as \/.
        Intent started = open("bwinex://navigation?scheme=https&url=127.0.0.1%2Fsports%3Fid%3D4");
        home.deliver(started);
        assertTrue(home.toPage(), home.toPage().contains("\"NAVIGATE_TO\""));
        assertTrue(home.toPage().contains("https:\\/\\/127.0.0.1\\/sports?id=4"));
    }

    @Test
    public void evasionDomainLinkFetchesTheConfigFromThatHostAndKeepsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A different last host is saved first, so the assertions below show that the link's host
        // replaced it.
        Prefs.setLastAvailableConfigHost(context, "http://127.0.0.1:9");   // the blocked host
        String host = TestBackend.url();
        // Encoding keeps the host URL's colon and slashes inside one query value named name.
        Intent started = open("bwinex://evasiondomain?name=" + Uri.encode(host));
        assertEquals(host, Prefs.getLastAvailableConfigHost(context));
        // The saved host list ends up holding only the link's host.
        assertEquals(Collections.singletonList(host), Prefs.getDynamicConfigHosts(context));
        assertTrue(started.getBooleanExtra("close_left_side_menu", false));
    }

    @Test
    public void sliderLinkOpensTheGameTypeItNames() throws Exception {
        HomeScreen home = new HomeScreen();
        home.logIn(backend, "alice", "Secret-1");
        // The page first reports a page that is not sensitive for slider games or push
        // notifications, before the slider link is delivered.
        home.fromPage("{\"eventName\":\"SENSITIVE_PAGE\",\"parameters\":{\"id\":\"lobby\",\"action\":\"open\","
                + "\"isSensitiveForPushNotifications\":false,\"isSensitiveForSliderGames\":false}}");
        home.deliver(open("bwinex://slider/GameTypeID/2"));
        assertTrue(home.activity.isSliderGameOpened());
        // The expected 2 is the path segment after GameTypeID in the link.
        assertEquals(2, SliderGameManager.getCurrentGameType());   // not the default type 1
    }

    @Test
    public void unknownActionFinishesQuietly() throws Exception {
        assertNull(open("bwinex://nosuchaction"));
    }
}
