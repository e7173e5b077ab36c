/*
 * Base for home-screen pages shown in a web view. It registers itself as a login listener when
 * constructed and unregisters only in onDestroy, so onDestroy must run to release it. Subclasses
 * supply the active index and both web clients, and createWebView passes those clients to the
 * browser controller and stores the result in mWebView. Login and logout callbacks stop the
 * current load of that view, and the lifecycle hooks are empty so subclasses add to them.
 */
package com.dalmenia.betdroid_lib.portal;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.web.BaseWebView;

public abstract class PortalHomePageController implements LoginListener {
    protected BaseWebView mWebView;
    protected HomeActivity mHomeActivity;
    protected ContentDescription[] mNavigationDescription;

    public PortalHomePageController(HomeActivity activity, ContentDescription[] description) {
        mHomeActivity = activity;
        mNavigationDescription = description;
        // The login callbacks below use mWebView, which is only assigned once createWebView has
        // run.
        Authorize.instance().addLoginListener(this);
    }

    @CallSuper public void onViewCreated() {
    }

    @CallSuper public void onUpdate() {
    }

    @CallSuper public void onResume() {
    }

    @CallSuper public void onPause() {
    }

    @CallSuper public void onDestroy() {
        Authorize.instance().removeLoginListener(this);
    }

    @CallSuper public void onCover() {
    }

    @CallSuper public void onUncover() {
        //nothing to do
    }

    public void onOpening(boolean isSwiped) {
        // Tells the home fragment manager a page is entering, with this page's navigation, the
        // swipe flag and the active index.
        mHomeActivity.getHomeFManager().onStartEnterFragment(getNavigationDescription(), isSwiped, true, getActiveIndex());
    }

    @CallSuper public WebView createWebView(ProgressBar progressBar) {
        // The subclass client hooks are called here, once per created view.
        mWebView = mHomeActivity.getBetdroidApplication()
                .getBrowserController()
                .createWebView(mHomeActivity, getWebViewClient(), getWebChromeClient(progressBar));
        mWebView.setBackgroundColor(ContextCompat.getColor(mHomeActivity, R.color.white));
        return mWebView;
    }

    abstract public int getActiveIndex();

    public final ContentDescription getContentDescription() {
        int index = getActiveIndex();
        // An out-of-range index falls back to the first entry. For example, index 3 with two
        // descriptions returns entry 0.
        if (index < 0 || index >= mNavigationDescription.length) {
            index = 0;
        }
        return mNavigationDescription[index];
    }

    public ContentDescription[] getNavigationDescription() {
        return mNavigationDescription;
    }

    protected abstract WebChromeClient getWebChromeClient(ProgressBar progressBar);

    protected abstract WebViewClient getWebViewClient();

    @CallSuper @Override public void receiveLoginMessage() {
        // Any page load in progress is stopped when login state changes; subclasses then decide
        // what to load next.
        mWebView.stopLoading();
    }

    @CallSuper @Override public void receiveLogoutMessage() {
        mWebView.stopLoading();
    }

    @CallSuper @Override public void receiveLoginFailMessage() {
    }
}
