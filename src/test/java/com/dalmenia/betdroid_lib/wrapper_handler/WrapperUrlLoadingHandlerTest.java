/*
 * Checks how the app's WebViewClient routes URLs that the lobby page navigates to. Custom bwinex
 * events become native messages, mailto links and configured help URLs start activities, and APK
 * links are queued with DownloadManager. Any other link is left to the web view. Each test opens a
 * fresh page in @Before, then navigates and inspects what the app delivered, started or queued.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CustomChromeTabsConfig;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.google.gson.Gson;
import com.norvomex.bwinwebviewengine.PagePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class WrapperUrlLoadingHandlerTest {

    private PagePlayer page;

    @Before
    public void openLobby() {
        page = PagePlayer.open();
    }

    private boolean navigate(String url) {
        // Calls the client's shouldOverrideUrlLoading directly, as the web view does when the page
        // follows a link; true means the app took the URL, false means the web view loads it
        // itself.
        boolean consumed = shadowOf(page.bridge.getWebView()).getWebViewClient().shouldOverrideUrlLoading(page.bridge.getWebView(), url);
        // Runs the work the handler posted, so that delivered messages and started activities
        // exist before the test asserts on them.
        PagePlayer.idle();
        return consumed;
    }

    @Test
    public void customSchemeEventsBecomeNativeMessages() throws Exception {
        String upload = "bwinex://account?event=upload_doc&source=kyc";
        String deposit = "bwinex://cashier?event=first_deposit&type=card&currency=EUR&amount=20";

        assertTrue(navigate(upload));
        assertTrue(navigate(deposit));
        assertTrue(navigate("bwinex://cashier?event=withdraw"));

        // The event parameter picks the message name (upload_doc gives UPLOAD_DOC, first_deposit
        // gives DEPOSIT), and the whole navigated URL travels under parameters.URL.
        assertEquals(upload, page.delivered("UPLOAD_DOC").getJSONObject("parameters").getString("URL"));
        assertEquals(deposit, page.delivered("DEPOSIT").getJSONObject("parameters").getString("URL"));
        // Compared as an exact string, so any extra field in the withdraw message fails this
        // assertion.
        assertEquals("{\"eventName\":\"WITHDRAW\"}", page.delivered("WITHDRAW").toString());
    }

    @Test
    public void mailtoOpensTheMailApp() {
        assertTrue(navigate("mailto:service@127.0.0.1"));

        Intent mail = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:service@127.0.0.1"), mail.getData());
    }

    @Test
    public void mailtoWithoutAMailAppIsConsumedWithoutOpeningAnything() {
        // With activity checking on, starting an intent that nothing resolves throws instead of
        // being recorded; the mailto link must still count as handled.
        shadowOf(page.activity.getApplication()).checkActivities(true);

        assertTrue(navigate("mailto:service@127.0.0.1"));
        assertEquals(null, shadowOf(page.activity).getNextStartedActivity());
    }

    @Test
    public void apkLinksAreDownloaded() {
        assertTrue(navigate("http://127.0.0.1/download/app.apk"));

        DownloadManager downloads = (DownloadManager) page.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first one enqueued, here the only one.
        assertEquals(Uri.parse("http://127.0.0.1/download/app.apk"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void configuredUrlsOpenInACustomTab() {
        // The config's absoluteUrls lists the help site, and the FAQ URL navigated below lies
        // under that entry.
        AppConfig.instance().setCustomChromeTabsConfig(
                new Gson().fromJson("{\"absoluteUrls\":[\"https://help.example/\"]}", CustomChromeTabsConfig.class));

        assertTrue(navigate("https://help.example/faq"));

        Intent tab = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://help.example/faq"), tab.getData());
        // The Custom Tabs session extra is what sets this intent apart from a plain VIEW intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void plainLinksLoadInTheWebView() {
        // Not consumed, so the web view loads it and no activity starts.
        assertFalse(navigate("http://127.0.0.1/lobby/sports/football"));
        assertEquals(null, shadowOf(page.activity).getNextStartedActivity());
    }
}
