/*
 * Checks a first start with no saved lobby URL. Starting the home activity must load the config
 * from the test backend, hide the splash and show the home root. The page then loads two lobby
 * URLs in order, the environment config's and then the backend's own. A simulated APP_INITIALIZED
 * message from the page must be answered with the fingerprint script first and the login-state
 * query among the scripts.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.app.Application;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigManager;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.wrapper_bwines.host.HomeHost;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class AppStartTest {

    @Test
    public void startClosesSplashAfterConfigLoadsLobbyAndAnswersThePage() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.setLobbyurl(app, ""); // as installed: no saved lobby yet, so the environment config names it
        HomeActivitySWBwines home = HomeHost.start().get();
        // A bet search URL built on this backend's URL shows the services config came from this
        // backend.
        assertEquals(TestBackend.url() + "/sports", AppConfig.instance().getServicesConfig().getBetSearchUrl());

        assertFalse(home.findViewById(R.id.layout_splash).isShown());
        assertTrue(home.findViewById(R.id.home_activity_root).isShown());
        // The environment config's lobby first; the config's own lobby (this backend's) replaces it.
        String lobby = EnvironmentConfigManager.getCurrentEnvironmentConfig(app).getLobbyUrl();
        // PageShadow.urls keeps the loads in order, so index 0 is the first load; sessionKey is
        // empty because no one is logged in.
        assertEquals(lobby + "&pat_version=v1&sessionKey=&lang=en", PageShadow.urls.get(0));
        assertEquals(TestBackend.url() + "/lobby/?channel=app&pat_version=v1&sessionKey=&lang=en", shadowOf(home.webContainer.getWebView()).getLastLoadedUrl());

        // Clearing first makes index 0 below the first script sent in answer to the message.
        PageShadow.scripts.clear();
        HomeHost.fromPage(home, "{\"eventName\":\"APP_INITIALIZED\",\"parameters\":{}}");
        assertTrue(PageShadow.scripts.get(0).startsWith("window.messageFromNative({\"eventName\":\"fingerprint\",\"parameters\":{\"deviceDetails\":"));
        assertTrue(PageShadow.scripts.contains("window.messageFromNative({\"eventName\":\"IS_LOGGED_IN\"});"));
    }
}
