/*
 * Tests the in-app browser activity with a fixed portal page. Its header buttons drive the web
 * view's history and reload, and back closes the activity once there is no history. The close
 * button finishes it too. A separate test logs in, pauses the browser, ends the session from the
 * home page, and expects resuming to start the home activity with the session-loss flag.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.portal.PortalPages;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The in-app browser: one page with back, forward, refresh and close in its header. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /**
     * The rule supplies the portal pages: awaitContent before each open, and startHome for the
     * session test.
     */
    @Rule
    public final PortalPages mPages = new PortalPages();

    private static final String PAGE = "/portal/help/contact";

    @Test
    public void theHeaderWalksTheHistoryRefreshesAndCloses() {
        CommonWebViewActivity browser = open().setup().get();
        ShadowWebView web = shadowOf(browser.mWebView);
        // The first argument is the failure message, so a failing run shows the actual URL;
        // anything may follow the page path.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(TestBackend.url() + PAGE));

        // With history available, back must go back in the web view rather than close.
        web.setCanGoBack(true);
        tap(browser, R.id.header_browse_back);
        assertEquals(1, web.getGoBackInvocations());
        // Forward's effect is not asserted; it is tapped between back and refresh.
        tap(browser, R.id.header_browse_forward);
        tap(browser, R.id.header_browse_refresh);
        assertEquals(1, web.getReloadInvocations());
        // Without history, the same back button closes the browser.
        web.setCanGoBack(false);
        tap(browser, R.id.header_browse_back);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void theCloseButtonClosesTheBrowser() {
        CommonWebViewActivity browser = open().setup().get();
        browser.findViewById(R.id.ms2_header_close_button).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aSessionLostMeanwhileSendsTheUserHomeOnReturn() {
        HomeActivitySWBwines home = mPages.startHome();
        assertTrue(Authorize.instance().login("alice", "Secret-1"));
        // Completing the login here sets the logged-in state before the browser opens.
        Authorize.instance().onPostExecuteLogin();
        ActivityController<CommonWebViewActivity> browser = open().setup();
        // While the session is alive, opening the browser starts no other activity.
        assertNull(shadowOf(browser.get()).getNextStartedActivity());

        // Pausing first makes the logout happen while the browser is in the background, and the
        // check runs on resume.
        browser.pause();
        // The lobby page ends the session.
        home.webContainer.messageFromWeb("{\"eventName\": \"LOGOUT\", \"parameters\": {}}");
        // Runs the logout handling posted to the main looper before the browser resumes.
        shadowOf(Looper.getMainLooper()).idle();
        browser.resume();

        Intent back = shadowOf(browser.get()).getNextStartedActivity();
        assertEquals(HomeActivitySWBwines.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("session_loss_on_in_app_browser", false));
        assertFalse(Authorize.instance().isLoggedIn());
    }

    private static ActivityController<CommonWebViewActivity> open() {
        // Blocks until the portal content is ready, so the page URL can be served when the
        // activity loads it.
        PortalPages.awaitContent();
        Intent intent = new Intent(BetdroidApplication.instance(), CommonWebViewActivity.class)
                .putExtra(CommonWebViewActivity.EXTRA_URL, TestBackend.url() + PAGE);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent);
    }

    /** A tap on a header button; taps come at least the click lock's time apart. */
    private static void tap(CommonWebViewActivity browser, int id) {
        browser.findViewById(id).performClick();
        // Advancing the paused main looper's clock also runs any work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
