package com.dalmenia.betdroid_lib.portal;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalmenia.betdroid_lib.AccountBackend;
import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule: home screens with their content shown (closed again after the test, so no screen of one
 * test hears the next test's app, and the session forgotten), and portal pages opened on them as the
 * home's navigation does.
 */
public final class PortalPages extends ExternalResource {

    private final List<ActivityController<HomeActivitySWBwines>> mHomes = new ArrayList<>();

    public HomeActivitySWBwines startHome() {
        ActivityController<HomeActivitySWBwines> home = AccountBackend.startHome();
        mHomes.add(home);
        home.get().onCloseSplash();
        AccountBackend.idle();
        return home.get();
    }

    @Override
    protected void after() {
        for (ActivityController<HomeActivitySWBwines> home : mHomes) {
            home.pause().stop().destroy();
        }
        // The session outlives the test (the app's singletons): forgotten, as a new process has none.
        Session.instance().setAuthorized(false);
        Session.instance().clear();
        BetdroidApplication.instance().setUserData(null);
        AutoLoginHelper.getInstance().clearUserCredentials();
        AppState.wasLoggedIn.set(false);
    }

    /** Waits for the content objects (casino, free bets...) that the app builds on its first config. */
    public static void awaitContent() {
        TestBackend.awaitOnMain(() -> BetdroidApplication.instance().getFreebetStorage() != null);
    }

    /** Opens the page of the description as the home screen's navigation does; its web view. */
    public static WebView open(HomeActivitySWBwines home, ContentDescription description) {
        home.getHomeFManager().openApplicationFragment(description, null);
        AccountBackend.idle();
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
