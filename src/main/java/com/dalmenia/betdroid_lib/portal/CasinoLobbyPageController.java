/*
 * Runs the casino lobby tab of the home screen. The base controller builds the web view, and the
 * application's casino controller then tunes that view and supplies its page client. Resume, pause
 * and uncover events are passed on to the casino controller. Navigation is always a single casino
 * carousel entry, so the active index is fixed at 0.
 */
package com.dalmenia.betdroid_lib.portal;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.web.chromeclient.ExternalWindowWebChromeClient;
import com.dalmenia.betdroid_lib.web.chromeclient.ProgressWebChromeClient;

public class CasinoLobbyPageController extends PortalHomePageController
{
    private Casino mController;

    public CasinoLobbyPageController(HomeActivity activity, ContentDescription[] description)
    {
        super(activity, description);
        mController = activity.getBetdroidApplication().getCasinoController();
    }

    @Override public WebView createWebView(ProgressBar progressBar)
    {
        super.createWebView(progressBar);
        // The base call must come first because it is what assigns mWebView, which is tuned and
        // returned here.
        mController.tuneWebView(mWebView);
        return mWebView;
    }

    @Override public int getActiveIndex()
    {
        return 0;
    }

    @Override public ContentDescription[] getNavigationDescription()
    {
        ContentDescription casinoDescription = new ContentDescription(CarouselType.CASINO);
        return new ContentDescription[] { casinoDescription };
    }

    @Override protected WebChromeClient getWebChromeClient(ProgressBar progressBar)
    {
        // The progress client is wrapped in the external-window client, so both progress updates
        // and new-window requests are handled.
        return new ExternalWindowWebChromeClient(new ProgressWebChromeClient(progressBar));
    }

    @Override protected WebViewClient getWebViewClient()
    {
        return mController.createLobbyWebViewClient(mHomeActivity);
    }

    @Override public void onResume()
    {
        super.onResume();
        // The carousel type comes from the single-entry navigation description, so it is always
        // CASINO.
        mController.onResumeLobby(mWebView, getNavigationDescription()[0].getCarouselType());
    }

    @Override public void onPause()
    {
        super.onPause();
        mController.onPauseLobby();
    }

    @Override public void onUncover()
    {
        super.onUncover();

        // Uncovering only reloads the lobby when the casino controller reports that a forced
        // reload is pending.
        if(mController.isForceReloadLobby())
        {
            mController.onResumeLobby(mWebView, getNavigationDescription()[0].getCarouselType());
        }
    }

    /**
     * The empty body replaces the base behaviour, so opening this page never notifies the home
     * fragment manager.
     */
    @Override public void onOpening(boolean isSwiped) { }
}
