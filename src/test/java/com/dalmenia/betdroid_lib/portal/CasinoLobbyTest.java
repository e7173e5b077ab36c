/*
 * Drives the home screen's casino page through PortalPages: each test starts a home, opens the
 * page of the casino controller's first content description and takes its web view.
 * LoadedPageShadow makes every web view report full progress, and PortalPages.loaded replays the
 * page-start and page-finish callbacks, so the client sees the lobby as loaded before any link.
 * Taps are played by calling the client's shouldOverrideUrlLoading directly. The checks read the
 * activity it starts or the URL it loads back.
 */
package com.dalmenia.betdroid_lib.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.WebCasinoGamesActivity;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The casino page of the home screen: its lobby comes from the config's casino URL, and a game
 * the lobby page opens needs a login first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoadedPageShadow.class)
public class CasinoLobbyTest {

    @Rule
    public final PortalPages mPages = new PortalPages();

    @Test
    public void casinoPageLoadsTheLobbyOfTheConfiguredCasino() {
        HomeActivitySWBwines home = mPages.startHome();
        WebView lobby = PortalPages.open(home, BetdroidApplication.instance().getCasinoController().getContentDescription()[0]);

        String url = shadowOf(lobby).getLastLoadedUrl();
        // startsWith rather than equals, so parameters after the category do not fail the check;
        // the URL is also the assertion message.
        assertTrue(url, url.startsWith(TestBackend.url() + "/casino/casino/lobby?category=allgames"));
    }

    @Test
    public void theBackToAppLinkReloadsTheLobby() {
        HomeActivitySWBwines home = mPages.startHome();
        WebView lobby = PortalPages.open(home, BetdroidApplication.instance().getCasinoController().getContentDescription()[0]);
        String lobbyUrl = shadowOf(lobby).getLastLoadedUrl();
        // The lobby is reported loaded first, so the later navigation and the back-to-app override
        // run on a page whose client has seen it finish.
        PortalPages.loaded(lobby);
        lobby.loadUrl(TestBackend.url() + "/casino/casino/promotions");

        // True means the client handles the link itself. The last loaded URL being the lobby's
        // again, not the promotions page, shows it reloaded the lobby.
        assertTrue(shadowOf(lobby).getWebViewClient().shouldOverrideUrlLoading(lobby, TestBackend.url() + "/casino/backtoapp"));
        assertEquals(lobbyUrl, shadowOf(lobby).getLastLoadedUrl());
    }

    @Test
    public void aGameTappedWhileLoggedOutOpensTheLoginWithTheGameKept() {
        HomeActivitySWBwines home = mPages.startHome();
        WebView lobby = PortalPages.open(home, BetdroidApplication.instance().getCasinoController().getContentDescription()[0]);
        ShadowWebView page = shadowOf(lobby);
        PortalPages.loaded(lobby);

        page.getWebViewClient().shouldOverrideUrlLoading(lobby, "bwinex://casino?event=lobby&action=opengame&gameId=42");

        Intent login = shadowOf(home).getNextStartedActivity();
        // While logged out no game window starts: the intent names LoginFragment in
        // required_fragment and keeps "42" under post_login_casino_game.
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("required_fragment"));
        assertEquals("42", login.getStringExtra("post_login_casino_game"));
    }

    @Test
    public void aGameTappedWhenLoggedInOpensTheGameWindowWhichClosesBackAtTheLobby() {
        HomeActivitySWBwines home = mPages.startHome();
        // Logs in directly and then runs the post-login step, so the app counts as logged in
        // before the casino page opens.
        assertTrue(Authorize.instance().login("alice", "Secret-1"));
        Authorize.instance().onPostExecuteLogin();
        WebView lobby = PortalPages.open(home, BetdroidApplication.instance().getCasinoController().getContentDescription()[0]);
        ShadowWebView page = shadowOf(lobby);
        String lobbyUrl = page.getLastLoadedUrl();
        PortalPages.loaded(lobby);

        page.getWebViewClient().shouldOverrideUrlLoading(lobby, "bwinex://casino?event=lobby&action=opengame&gameId=42");
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(WebCasinoGamesActivity.class.getName(), game.getComponent().getClassName());
        // The game URL is the backend base plus /casino/casino/game with the tapped gameId, passed
        // in CommonWebViewActivity's URL extra.
        assertEquals(TestBackend.url() + "/casino/casino/game?gameId=42", game.getStringExtra(CommonWebViewActivity.EXTRA_URL));

        // The window is built from the very intent the lobby started, so its extras are the ones
        // checked above.
        WebCasinoGamesActivity window = Robolectric.buildActivity(WebCasinoGamesActivity.class, game).setup().get();
        ViewGroup container = window.findViewById(R.id.in_app_browser_container);
        // The game's web view is the container's last child.
        WebView gameView = (WebView) container.getChildAt(container.getChildCount() - 1);
        // A load of the lobby URL inside the game window must finish the window rather than show
        // the lobby there.
        shadowOf(gameView).getWebViewClient().shouldOverrideUrlLoading(gameView, lobbyUrl);
        assertTrue(window.isFinishing());
    }
}
