/*
 * Opens the promotions page from the carousel provider's description and checks that it loads
 * /portal/promotions on the test backend. Once the page is reported loaded, three link URLs are
 * fed to its web view client in turn, and each must return true. A PDF leads to an ACTION_VIEW
 * intent, and a promotions detail page to CommonWebViewActivity. The portal's login URL turns the
 * home's visible fragment into LoginFragment.
 */
package com.dalmenia.betdroid_lib.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The promotions page loads the portal's promotions; once loaded, each tap is routed out of it. */
@RunWith(RobolectricTestRunner.class)
public class PromotionsPageTest {

    @Rule
    public final PortalPages mPages = new PortalPages();

    @Test
    public void tapsGoToThePdfViewerTheLoginOrTheInAppBrowser() {
        HomeActivitySWBwines home = mPages.startHome();
        WebView page = PortalPages.open(home, CarouselProvider.instance().getContentDescription(CarouselType.PROMOTIONS));
        String promotions = TestBackend.url() + "/portal/promotions";
        assertEquals(promotions, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The page-start and page-finish callbacks run before any tap, so the routing is checked
        // on a page the client knows is loaded.
        PortalPages.loaded(page);

        assertTrue(client.shouldOverrideUrlLoading(page, TestBackend.url() + "/portal/files/terms.pdf"));
        // getNextStartedActivity takes intents off the queue in order, so each check reads the
        // intent of the tap just made.
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(TestBackend.url() + "/portal/files/terms.pdf", pdf.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(page, TestBackend.url() + "/portal/promotions/detail?id=7"));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(TestBackend.url() + "/portal/promotions/detail?id=7", browser.getStringExtra(CommonWebViewActivity.EXTRA_URL));

        // Built as the portal writes its login link: base URL, language prefix, /portal/login, and
        // rurl pointing back at the promotions page.
        String login = TestBackend.url() + "/" + BwinLanguage.getLanguagePrefix() + "/portal/login?rurl=" + promotions;
        assertTrue(client.shouldOverrideUrlLoading(page, login));
        // The login opens as a fragment on the home through queued main-thread work, not as a
        // started activity, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getHomeFManager().getCurrentVisibleFragment() instanceof LoginFragment);
    }
}
