/*
 * Robolectric tests of WebContainer, each starting the home screen through PagePlayer with
 * PageShadow installed. Test observers append "name:eventName" strings to the shared seen list,
 * and each test compares that list, or the bridge's effects on the web view, against the expected
 * order. The cases cover dispatch to several observers when one throws or unsubscribes, the
 * messageToNative loopback, messageToWeb posted to the main thread, the page-finished
 * announcement, SSL errors, back navigation and camera and location prompts by origin.
 */
package com.norvomex.bwinwebviewengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;

import com.dalmenia.wrapper_bwines.host.PageShadow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageShadow.class)
public class WebContainerTest {

    /**
     * JUnit builds a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Records name:eventName for each message; isValidCCB answers false for every string.
     */
    private class Observer extends WebContainerInterface {
        final String name;

        Observer(String name) {
            this.name = name;
        }

        @Override
        public void messageFromWeb(JSONObject json) {
            seen.add(name + ":" + json.optString("eventName"));
        }

        @Override
        public boolean isValidCCB(String ccb) {
            return false;
        }
    }

    @Test
    public void everyObserverSeesEveryMessageInOrder() {
        final PagePlayer page = PagePlayer.open();
        final Observer late = new Observer("late");
        page.bridge.addObserver(new Observer("failing") {
            @Override
            public void messageFromWeb(JSONObject json) {
                super.messageFromWeb(json);
                throw new NullPointerException();
            }
        }, false);
        page.bridge.addObserver(new Observer("leaving") {
            @Override
            public void messageFromWeb(JSONObject json) {
                super.messageFromWeb(json);
                page.bridge.removeObserver(this);
                page.bridge.addObserver(late, false);
            }
        }, false);
        page.bridge.addObserver(new Observer("last"), false);

        page.send("One", null);
        page.send("Two", "{}");

        // The expected order shows three things. The throwing observer doesn't stop the ones after
        // it. "leaving" is removed before "Two". "late", added during the dispatch of "One",
        // doesn't get "One" and goes last for "Two".
        assertEquals(Arrays.asList("failing:One", "leaving:One", "last:One", "failing:Two", "last:Two", "late:Two"), seen);
    }

    @Test
    public void messageToNativeReachesObserversAsIfThePageSentIt() {
        PagePlayer page = PagePlayer.open();
        Observer sender = new Observer("sender") {
            @Override
            public void messageFromWeb(JSONObject json) {
                super.messageFromWeb(json);
                if (json.optString("eventName").equals("Ask")) {
                    // The answer reaches both observers only after both have seen "Ask", so it is
                    // dispatched after the current message rather than nested inside it.
                    getWebContainerCallback().messageToNative("{\"eventName\":\"Answer\"}");
                }
            }
        };
        // sender is the only observer added with true, and it is the one that calls
        // getWebContainerCallback().
        page.bridge.addObserver(sender, true);
        page.bridge.addObserver(new Observer("other"), false);

        page.send("Ask", null);

        assertEquals(Arrays.asList("sender:Ask", "other:Ask", "sender:Answer", "other:Answer"), seen);
    }

    @Test
    public void messageToWebRunsThePageFunctionOnTheMainThread() throws Exception {
        PagePlayer page = PagePlayer.open();
        // Called off the main thread; the script reaches PageShadow.scripts only once the main
        // looper runs, which the null before idle() shows.
        Thread worker = new Thread(() -> page.bridge.messageToWeb("{\"eventName\":\"Hello\"}"));
        worker.start();
        worker.join();
        assertEquals(null, page.received("Hello"));

        PagePlayer.idle();

        assertEquals("{\"eventName\":\"Hello\"}", page.received("Hello").toString());
    }

    @Test
    public void finishedLobbyPageIsAnnouncedToObservers() throws Exception {
        PagePlayer page = PagePlayer.open();
        page.bridge.addObserver(new Observer("observer") {
            @Override
            public void messageFromWeb(JSONObject json) {
                seen.add(json.toString());
            }
        }, false);
        // The flag is static and may be set by startup or an earlier test, so it is cleared to
        // show that onPageFinished sets it.
        WebContainer.isLobbyLoaded = false;
        String url = shadowOf(page.bridge.getWebView()).getLastLoadedUrl();

        shadowOf(page.bridge.getWebView()).getWebViewClient().onPageFinished(page.bridge.getWebView(), url);
        PagePlayer.idle();

        assertTrue(WebContainer.isLobbyLoaded);
        // The observer records whole messages, and the first one after the finish is ON_PAGE_LOAD
        // carrying the URL the app loaded at startup.
        assertEquals(new JSONObject().put("eventName", "ON_PAGE_LOAD").put("parameters", new JSONObject().put("URL", url)).toString(),
                seen.get(0));
    }

    @Test
    public void sslErrorGoesToTheAppsHandler() {
        PagePlayer page = PagePlayer.open();
        final boolean[] cancelled = new boolean[1];
        // Only cancel is overridden, so the assertion can only pass through a cancel call.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };

        shadowOf(page.bridge.getWebView()).getWebViewClient().onReceivedSslError(page.bridge.getWebView(), handler,
                new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://127.0.0.1/"));

        // the app starts in its production environment, where a bad certificate stops the page
        assertTrue(cancelled[0]);
    }

    @Test
    public void backGoesBackInTheWebHistory() {
        PagePlayer page = PagePlayer.open();
        // false while the web view has no history to return to; once it can go back, true and
        // exactly one goBack.
        assertFalse(page.bridge.onBackPressed());
        shadowOf(page.bridge.getWebView()).setCanGoBack(true);

        assertTrue(page.bridge.onBackPressed());
        assertEquals(1, shadowOf(page.bridge.getWebView()).getGoBackInvocations());
    }

    @Test
    public void cameraAndLocationOnlyForTheHostOfTheShownPage() {
        PagePlayer page = PagePlayer.open();
        WebChromeClient chrome = shadowOf(page.bridge.getWebView()).getWebChromeClient();
        Uri shown = Uri.parse(page.bridge.getWebView().getUrl());

        // Two origins: the shown page's own scheme and authority, which is granted camera and
        // location, and a foreign host, which is denied both.
        for (final Uri origin : new Uri[]{Uri.parse(shown.getScheme() + "://" + shown.getAuthority()), Uri.parse("https://video.example")}) {
            chrome.onPermissionRequest(new PermissionRequest() {
                @Override
                public Uri getOrigin() {
                    return origin;
                }

                @Override
                public String[] getResources() {
                    return new String[]{RESOURCE_VIDEO_CAPTURE};
                }

                @Override
                public void grant(String[] resources) {
                    seen.add(origin.getHost() + " camera " + Arrays.asList(resources).contains(RESOURCE_VIDEO_CAPTURE));
                }

                @Override
                public void deny() {
                    seen.add(origin.getHost() + " camera false");
                }
            });
            // Records the origin's host and the allow flag passed to the geolocation callback.
            chrome.onGeolocationPermissionsShowPrompt(origin.toString(),
                    (granted, allow, retain) -> seen.add(Uri.parse(granted).getHost() + " location " + allow));
        }

        assertEquals(Arrays.asList(shown.getHost() + " camera true", shown.getHost() + " location true",
                "video.example camera false", "video.example location false"), seen);
    }
}
