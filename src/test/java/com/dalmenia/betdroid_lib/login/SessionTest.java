/*
 * Checks a session's life from a web login to logout. The backend rule logs alice in on the
 * server, and the page's POST_LOGIN message hands the three returned tokens to the app. The shared
 * Session must then be valid with that session token. A pause and resume must swap it for a new
 * token that the wallet accepts, while the old one gets code 101. A LOGOUT message must leave the
 * session invalid with an empty token.
 */
package com.dalmenia.betdroid_lib.login;

import static com.dalmenia.betdroid_lib.testhost.TestBackend.awaitOnMain;
import static com.dalmenia.betdroid_lib.AccountBackend.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.AccountBackend;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Rule
    public final AccountBackend backend = new AccountBackend();

    /**
     * Read through Session.instance() on every call, so each check sees the token as it stands
     * after the latest refresh or logout.
     */
    private static String sessionToken() {
        return Session.instance().getPosSession().getPosTokens().getSessionToken();
    }

    @Test
    public void postLoginSetsTheSessionWhichIsRefreshedWhileActiveAndLogoutExpiresIt() throws Exception {
        // the page logs in on the server, then tells the app
        JSONObject login = backend.post("Authentication.svc/Login", "{\"username\":\"alice\",\"password\":\"Secret-1\"}", null, null);
        ActivityController<HomeActivitySWBwines> home = AccountBackend.startHome();
        // Built in the shape the web page sends: an eventName plus a parameters object with the
        // user name and the three tokens from the server's reply.
        home.get().webContainer.messageFromWeb(new JSONObject().put("eventName", "POST_LOGIN").put("parameters", new JSONObject()
                .put("userName", "alice").put("ssoToken", login.getString("ssoToken"))
                .put("sessionToken", login.getString("sessionToken")).put("userToken", login.getString("userToken"))).toString());
        // Runs the queued main-thread work of the message before the session is read.
        idle();
        assertTrue(Session.instance().isValid());
        assertEquals(login.getString("sessionToken"), sessionToken());

        // back in the app, the timer refreshes the session token at once, then every 5 minutes
        home.pause().resume();
        // Blocks until the refresh has replaced the login's token; the wallet checks below depend
        // on that swap having happened.
        awaitOnMain(() -> !login.optString("sessionToken").equals(sessionToken()));
        String userToken = login.getString("userToken");
        assertEquals(120.5, backend.post("Wallet.svc/Balance", "{}", sessionToken(), userToken).getDouble("balance"), 0.001);
        // The login's own token is now refused with code 101, so the refresh replaced it rather
        // than only adding a new one.
        assertEquals(101, backend.post("Wallet.svc/Balance", "{}", login.getString("sessionToken"), userToken).getInt("code"));

        home.get().webContainer.messageFromWeb("{\"eventName\":\"LOGOUT\",\"parameters\":{}}");
        idle();
        assertFalse(Session.instance().isValid());
        assertEquals("", sessionToken());
        // Closes the home so its timer and listeners do not reach into later tests.
        home.pause().stop().destroy();
    }
}
