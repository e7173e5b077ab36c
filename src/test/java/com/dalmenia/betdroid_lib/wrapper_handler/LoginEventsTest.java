/*
 * Tests how the app reacts to login-related messages from the web page. PagePlayer, with
 * PageShadow installed, plays page messages into the app. Before each test the idle timeout is set
 * to 60 with a warning 10 before it, and a user is logged in. The tests then check the session,
 * the credentials held in memory, the idle-warning dialog and the keep-me-signed-in setting.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.norvomex.bwinwebviewengine.PagePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class LoginEventsTest {

    private PagePlayer page;

    @Before
    public void logIn() {
        page = PagePlayer.open();
        // The idle settings must be in place before logIn so the timer started by the login uses
        // them. With 60 and 10, the warning is due at 50 seconds, which is why the tests idle for
        // 55 and 70.
        AppConfig.instance().getFeaturesConfig().setIdleTimeout(60);
        AppConfig.instance().getFeaturesConfig().setIdleTimeoutWarnBefore(10);
        page.logIn("anna", "secret1");
    }

    /**
     * Joins the in-memory user name and password as "user/password", or returns null when none are
     * held, so each test can compare both with one string.
     */
    private static String savedCredentials() {
        Tuple.AB<String, String> credentials = AutoLoginHelper.getInstance().getInMemoryCredentials();
        return credentials == null ? null : credentials.a + "/" + credentials.b;
    }

    @Test
    public void loginStartsTheSessionAndSavesTheCredentials() throws Exception {
        assertTrue(Session.instance().isValid());
        // The session token comes from the backend's login answer, not from anything the test
        // sends.
        assertEquals("session-1", Session.instance().getPosSession().getPosTokens().getSessionToken());
        assertEquals("anna", BetdroidApplication.instance().getUserData().getUserName());
        assertEquals("anna/secret1", savedCredentials());
    }

    @Test
    public void logoutEndsTheSessionAndCancelsTheIdleTimer() {
        page.send("LOGOUT", null);

        assertFalse(Session.instance().isValid());
        assertFalse(InterceptorLoginHandler.isLoggedIn);
        // Seventy seconds is past the full 60-second timeout, so a timer still running after
        // logout would have shown its warning by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void loginWithoutACountryWhileTheAppHasNoneStillStartsTheIdleTimer() {
        page.send("LOGOUT", null);
        // With the country cleared, the login runs without a country, as the test name describes.
        BetdroidApplication.instance().setCountryID(null); // no geolocation answer
        page.send("PRE_LOGIN", "{\"userName\":\"bob\",\"password\":\"secret2\"}");
        page.send("POST_LOGIN", "{\"nameIdentifier\":\"n-bob\",\"accountId\":\"4712\",\"accountBalance\":\"10\",\"accountCurrency\":\"EUR\","
                + "\"ssoToken\":\"sso-2\",\"sessionToken\":\"session-2\",\"userToken\":\"user-2\"}");

        // Fifty-five seconds is past the 50-second warning point (60 minus 10) but short of the
        // timeout, so the warning dialog must be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning != null && warning.isShowing());
    }

    @Test
    public void loginFailure600ClearsTheCredentials() {
        // The code 601 leaves the credentials in place.
        page.send("LOGIN_FAILED", "{\"errorCode\":601}");
        assertEquals("anna/secret1", savedCredentials());

        // Here the code is sent as the string "600" rather than a number, and the credentials are
        // still cleared. The handler therefore accepts 600 in either JSON form.
        page.send("LOGIN_FAILED", "{\"errorCode\":\"600\"}");
        assertNull(savedCredentials());
    }

    @Test
    public void passwordUpdateReplacesTheSavedPassword() {
        // Only the password changes; the user name from the login in setUp is kept.
        page.send("PasswordUpdate", "{\"newPassword\":\"secret2\"}");

        assertEquals("anna/secret2", savedCredentials());
    }

    @Test
    public void keepMeSignedInTurnedOffByLogoutStaysOffAtTheNextLogin() throws Exception {
        // The sequence is: turn the setting on, log in as a different user, log out, then log back
        // in as the first user. The final settings answer must report it off, so the logout's
        // reset outlasts the next login.
        page.send("UPDATE_APPLICATION_SETTINGS", "{\"keepMeSignedInEnabled\":true}");
        page.logIn("bob", "secret2");
        page.send("LOGOUT", null);
        page.logIn("anna", "secret1");

        page.send("GET_APPLICATION_SETTINGS", null);
        assertFalse(page.received("SET_APPLICATION_SETTINGS").getJSONObject("parameters").getBoolean("keepMeSignedInEnabled"));
    }
}
