package com.dalmenia.betdroid_lib.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Test;
import org.junit.runner.RunWith;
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

    @Test
    public void casinoPageLoadsTheLobbyOfTheConfiguredCasino() {
        HomeActivitySWBwines home = PortalPages.startHome();
        WebView lobby = PortalPages.open(home, BetdroidApplication.instance().getCasinoController().getContentDescription()[0]);

        String url = shadowOf(lobby).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestBackend.url() + "/casino/casino/lobby?category=allgames"));
    }

    @Test
    public void aGameTappedWhileLoggedOutOpensTheLoginWithTheGameKept() {
        HomeActivitySWBwines home = PortalPages.startHome();
        WebView lobby = PortalPages.open(home, BetdroidApplication.instance().getCasinoController().getContentDescription()[0]);
        ShadowWebView page = shadowOf(lobby);
        page.getWebViewClient().onPageFinished(lobby, page.getLastLoadedUrl());

        page.getWebViewClient().shouldOverrideUrlLoading(lobby, "bwinex://casino?event=lobby&action=opengame&gameId=42");

        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("required_fragment"));
        assertEquals("42", login.getStringExtra("post_login_casino_game"));
    }
}
