/*
 * Shows the promotions portal in a web view and sends link taps to the right place: PDF viewers,
 * login, deep links or a separate web activity. The home URL loads when the view is created, on
 * logout, and after login when no post-login URL is waiting. isFirstLoad is set when the home or
 * post-login URL starts and cleared when any page finishes; while it is set, links load in place
 * instead of being intercepted. A static product parameter set from outside is appended to the
 * next home URL and then consumed.
 */
package com.dalmenia.betdroid_lib.portal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.web.BaseWebViewClient;
import com.dalmenia.betdroid_lib.web.chromeclient.ProgressWebChromeClient;
import com.dalmenia.common_lib.Logger;

public class PromotionsPageController extends PortalHomePageController {
    /**
     * Holds the last URL built by loadHomeUrl. It is compared with each started page and used as
     * the origin for adding the session key.
     */
    private String mHomeURL;
    /**
     * Holds the rurl from a tapped login link. After login it is rewritten with extra parameters,
     * and it is cleared once that URL starts loading.
     */
    private String mPostLoginUrl;
    /**
     * Holds the product on the page shown, so onUpdate can skip reloading for the same product.
     */
    private String mCurrentProductParameter;
    private boolean isFirstLoad;

    /**
     * This field is static, so it is shared by all instances and consumed by whichever loadHomeUrl
     * runs next.
     */
    private static String mProductParameter;

    public PromotionsPageController(HomeActivity activity, ContentDescription[] description) {
        super(activity, description);
    }

    @Override
    public int getActiveIndex() {
        return 0;
    }

    @Override
    protected WebViewClient getWebViewClient() {
        return new BaseWebViewClient(mHomeActivity, false, false) {

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // While the home page is starting, later navigations are left to the web view
                // instead of being treated as promotion taps.
                if (url.equals(mHomeURL)) {
                    isFirstLoad = true;
                }

                if(url.equals(mPostLoginUrl)){
                    isFirstLoad = true;
                    // Cleared so the post-login URL is only recognised on its first start.
                    mPostLoginUrl = null;
                }
            }

            @Override
            public boolean onShouldOverrideUrlLoading(WebView webView, Uri uri, String url) {
                // Interception only happens after the first load has finished. A nosso URL logs
                // the user out if needed and blanks the view. Any other URL goes to
                // handlePromotionTap, which always returns true, so the web view never navigates
                // on its own.
                if (!isFirstLoad && mHomeActivity != null) {
                    if (Portal.noSsoURL(url)) {
                        if(mHomeActivity.isLoggedIn()) {
                            Authorize.instance().logout(webView.getContext());
                        }
                        InstrumentationCallbacks.loadUrlCalled(mWebView);
                        mWebView.loadUrl("about:blank");
                        return true;
                    }
                    return handlePromotionTap(url);
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
                super.onPageFinished(view, url);

                // Any finished page clears the flag, including pages that are not the home page.
                isFirstLoad = false;
            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                InstrumentationCallbacks.loadUrlCalled(mWebView);
                // Any load error reported by this overload replaces the content with a blank page.
                mWebView.loadUrl("about:blank");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, whatever the environment.
                handler.cancel();
            }
        };
    }

    @Override protected WebChromeClient getWebChromeClient(ProgressBar progressBar) {
        return new ProgressWebChromeClient(progressBar) {
            @Override
            public boolean onCreateWindow(WebView v, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView oldView = v;

                // Used to handle links with "target="_blank""
                WebView newView = new WebView(oldView.getContext());
                newView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        // Links from the new window follow the same tap routing, under the same
                        // first-load rule as the main view.
                        if (!isFirstLoad && mHomeActivity != null) {
                            return handlePromotionTap(url);
                        }
                        return false;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        try {
                            // Non-production environments proceed and log. Production stops the
                            // load, lets the base class handle the error, and shows a dialog. Any
                            // exception is only printed.
                            if (!EnvironmentManager.isProductionEnvironment()) {
                                handler.proceed();

                                Logger.e(Logger.Type.Web, "ReceivedSslError() handler.proceed()");
                            } else {
                                view.stopLoading();
                                super.onReceivedSslError(view, handler, error);

                                Utility.showSslErrorDialog(view, error);

                                Logger.e(Logger.Type.Web, "ReceivedSslError() error " + error.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newView);

                resultMsg.sendToTarget();
                return true;
            }
        };
    }

    private boolean handlePromotionTap(String url) {
        Logger.i(Logger.Type.DeepLink, "PromotionsFragment handlePromotionTap() " + url);
        Tracker.handlePromotionTap(mHomeActivity);

        Uri uri = Uri.parse(url);
        if (uri.getLastPathSegment() != null && uri.getLastPathSegment().endsWith(".pdf")) {
            mHomeActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }

        if (Portal.requireLoginURL(url)) {
            // The rurl parameter is read ignoring case and may be null; in that case a later login
            // just reloads the home URL.
            mPostLoginUrl = StringHelper.getQueryParameterIgnoreCase(uri, "rurl");
            mHomeActivity.getHomeFManager().openLogin(SlideDirection.DOWN, false);
            return true;
        }

        Intent intent = SystemHelper.getDeepLinkIntent(mHomeActivity, url);
        if (intent != null) {
            mHomeActivity.startActivity(intent);

            return true;
        }

        intent = new Intent(mHomeActivity, CommonWebViewActivity.class);
        intent.putExtra("intent.extra.transferred.url", url);
        mHomeActivity.startActivity(intent);

        return true;
    }

    private void loadHomeUrl() {
        mHomeURL = AppUrls.portal().getPromotions();
        if(mProductParameter != null) {
            // The product is joined with "&", for example "...&product=casino".
            mHomeURL += "&product=" + mProductParameter;
            mCurrentProductParameter = mProductParameter;
            // The static value is cleared so later loads use the plain URL unless a new product is
            // set.
            mProductParameter = null;
        }

        InstrumentationCallbacks.loadUrlCalled(mWebView);
        mWebView.loadUrl(mHomeURL);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        loadHomeUrl();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        // A reload only happens for a pending product that differs, ignoring case, from the one
        // shown. A matching product stays pending and is appended on the next home load.
        if(mProductParameter != null && !mProductParameter.equalsIgnoreCase(mCurrentProductParameter)) {
            loadHomeUrl();
        }
    }

    @Override
    public void receiveLoginMessage() {
        super.receiveLoginMessage();

        // open post login URL if exist
        if (mPostLoginUrl != null) {
            StringBuilder builder = new StringBuilder(mPostLoginUrl);
            builder.append(mPostLoginUrl.contains("?") ? "&" : "?")
                    .append("lang=").append(BwinLanguage.getLanguagePrefix());
            // The SSO token is only added when the target shares the home URL's host and scheme.
            if (isHomeOrigin(mPostLoginUrl)) {
                builder.append("&sessionKey=").append(Session.instance().getSsoTokenString());
            }
            mPostLoginUrl = builder.toString();
            InstrumentationCallbacks.loadUrlCalled(mWebView);
            // Loading this URL triggers onPageStarted, which matches it, sets isFirstLoad and
            // clears mPostLoginUrl.
            mWebView.loadUrl(mPostLoginUrl);
        } else
            loadHomeUrl();
    }

    @Override
    public void receiveLogoutMessage() {
        super.receiveLogoutMessage();
        loadHomeUrl();
    }

    public static void setProductParameter(String product) {
        mProductParameter = product;
    }

    private boolean isHomeOrigin(String url) {
        if (mHomeURL == null || url == null) {
            return false;
        }
        Uri home = Uri.parse(mHomeURL);
        Uri target = Uri.parse(url);
        return home.getHost() != null && home.getHost().equalsIgnoreCase(target.getHost())
                && home.getScheme() != null && home.getScheme().equalsIgnoreCase(target.getScheme());
    }
}
