package com.dalmenia.betdroid_lib.portal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.robolectric.Robolectric;

/** The home screen with its content shown, and a portal page opened on it. */
public final class PortalPages {

    private PortalPages() {
    }

    public static HomeActivitySWBwines startHome() {
        awaitContent();
        HomeActivitySWBwines home = Robolectric.buildActivity(HomeActivitySWBwines.class).setup().get();
        home.onCloseSplash();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Waits for the content objects (casino, free bets...) that the app builds on its first config. */
    public static void awaitContent() {
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return BetdroidApplication.instance().getFreebetStorage() != null;
        });
    }

    /** Opens the page of the description as the home screen's navigation does; its web view. */
    public static WebView open(HomeActivitySWBwines home, ContentDescription description) {
        home.getHomeFManager().openApplicationFragment(description, null);
        shadowOf(Looper.getMainLooper()).idle();
        NavigableFragment page = home.getHomeFManager().getCurrentVisibleFragment();
        return (WebView) ((ViewGroup) page.getInstance().getView()).getChildAt(0);
    }

    /** The page of the web view's last URL loads, as the web view reports it to its client. */
    public static void loaded(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
    }
}
