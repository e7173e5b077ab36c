/*
 * Base activity that shows the URL from getURL in an in-app WebView, with an optional header
 * holding close, back, forward and refresh buttons. Boolean intent extras keyed by the public tags
 * turn on full screen, a hidden header, hidden navigation buttons and a transparent container. The
 * WebView is built in onResume through the application's browser controller, added to
 * in_app_browser_container and loaded once; later resumes reuse it. Start, stop, resume and pause
 * are reported to AppHelper, and the hardware back key walks the page history before leaving.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.compat.Compat;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.betdroid_lib.util.LockedClickListener;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.web.BaseWebView;
import com.dalmenia.betdroid_lib.web.BaseWebViewClient;
import com.dalmenia.betdroid_lib.web.chromeclient.ExternalWindowWebChromeClient;
import com.dalmenia.betdroid_lib.web.chromeclient.ProgressWebChromeClient;

public abstract class AbstractWebViewActivity extends AbstractActivity {

    /**
     * Boolean extras; each takes effect only when present and true, and a missing extra counts as
     * false.
     */
    public static final String FULLSCREEN_TAG = "fullscreen_tag";
    public static final String HIDE_LOGO_TAG = "hide_logo_tag";
    public static final String HIDE_HEADER_TAG = "hide_header_tag";
    public static final String HIDE_NAVIGATION_IN_HEADER_TAG = "hide_navigation_in_header_tag";
    public static final String TRANSPARENT_BACKGROUND_CONTAINER_TAG = "transparent_background_container_tag";

    protected BaseWebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window features are requested before setContentView, because Android accepts
        // requestWindowFeature only before content is set.
        if (getIntent().hasExtra(FULLSCREEN_TAG) &&  getIntent().getBooleanExtra(FULLSCREEN_TAG, false)) {
            setFullscreenMode();
        }

        setContentView(R.layout.in_app_web_activity);

        // Opening a web activity marks the casino lobby for a forced reload, but only when a
        // casino controller exists.
        setForceReloadCasinoLobby();

        ActivityHelper.setStatusBarColor(this, R.color.status_bar_color);
    }

    protected void initializeViews() {
        // Guard so that repeated onResume calls build and load the WebView only once per activity
        // instance.
        if (mWebView == null) {
            mWebView = getBetdroidApplication().getBrowserController().createWebView(this, getWebViewClient(), getWebChromeClient());

            ViewGroup container = (ViewGroup) findViewById(R.id.in_app_browser_container);
            container.addView(mWebView);
            Compat.setLayoutTransition(container);

            // configure header navigation
            Intent intent = getIntent();
            // A hidden header takes precedence; the navigation-hiding extra is read only when the
            // header is shown.
            if ((intent.hasExtra(HIDE_HEADER_TAG) && intent.getBooleanExtra(HIDE_HEADER_TAG, false))) {
                container.findViewById(R.id.in_app_browser_header).setVisibility(View.GONE);
            } else {
                boolean navigationHidden = intent.hasExtra(HIDE_NAVIGATION_IN_HEADER_TAG)
                        && intent.getBooleanExtra(HIDE_NAVIGATION_IN_HEADER_TAG, false);
                prepareWebViewHeader(this, mWebView, navigationHidden);
            }


            if (intent.hasExtra(TRANSPARENT_BACKGROUND_CONTAINER_TAG) && intent.getBooleanExtra(TRANSPARENT_BACKGROUND_CONTAINER_TAG, false)) {
                container.setBackgroundColor(getResources().getColor(com.dalmenia.betdroid_lib.R.color.black_transparent));
            }

            // The URL first goes through AppHelper's language-parameter correction. The
            // instrumentation hook is called just before the load so that the load is recorded.
            String url = AppHelper.getInstance().fixLangParamForPortal(getURL());
            InstrumentationCallbacks.loadUrlCalled(mWebView);
            mWebView.loadUrl(url);
        }
    }

    protected WebChromeClient getWebChromeClient() {
        // The progress client drives the layout's progressBar and is wrapped inside the
        // external-window client.
        return new ExternalWindowWebChromeClient(new ProgressWebChromeClient((ProgressBar) findViewById(R.id.progressBar)));
    }

    protected WebViewClient getWebViewClient() {
        return new BaseWebViewClient(this);
    }

    protected abstract String getURL();

    private void writeCookies() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates the page history only while the activity is active and the page has
        // history; otherwise the normal key handling runs.
        if (isActive() && (keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppHelper.getInstance().onStartWebActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppHelper.getInstance().onStopWebActivity();
    }


    @Override
    public void onResume() {
        writeCookies();
        // The WebView is created here rather than in onCreate, and before
        // AppHelper.onResumeWebActivity and super.onResume run.
        initializeViews();
        Authorize.instance().isLoggedIn();
        AppHelper.getInstance().onResumeWebActivity(this);
        super.onResume();
    }

    protected void setForceReloadCasinoLobby() {
        if (BetdroidApplication.instance().getCasinoController() != null) {
            BetdroidApplication.instance().getCasinoController().setForceReloadLobby(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppHelper.getInstance().onPauseWebActivity();
    }

    private void setFullscreenMode() {
        // Removes the title bar and sets the full-screen window flag; this is called only from
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    private void prepareWebViewHeader(final FragmentActivity activity, final WebView webView, boolean shouldHideRefreshNavigationButtons) {
        // Views are looked up on the passed activity, so the header must be part of its content
        // view.
        UiHelper.setupMS2HeaderCloseButton((FontIconTextView) activity.findViewById(R.id.ms2_header_close_button));

        // init refresh navigation buttons
        FontIconTextView backwardButton = (FontIconTextView) activity.findViewById(R.id.header_browse_back);
        // Each navigation button shows an icon-font glyph and gets an instrumented click listener
        // bound to this WebView.
        backwardButton.setText("\ue978");
        InstrumentationCallbacks.setOnClickListenerCalled(backwardButton, getBrowseBackClickListener(activity, webView));

        FontIconTextView forwardButton = (FontIconTextView) activity.findViewById(R.id.header_browse_forward);
        forwardButton.setText("\ue98c");
        InstrumentationCallbacks.setOnClickListenerCalled(forwardButton, getBrowseForwardClickListener(activity, webView));

        FontIconTextView refreshButton = (FontIconTextView) activity.findViewById(R.id.header_browse_refresh);
        refreshButton.setText("\ue98b");
        InstrumentationCallbacks.setOnClickListenerCalled(refreshButton, getRefreshClickListener(webView));

        // Hiding keeps the listeners attached; only the three navigation buttons disappear, and
        // the close button stays.
        if (shouldHideRefreshNavigationButtons) {
            backwardButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener getRefreshClickListener(final WebView webView) {
        return new LockedClickListener() {
            @Override
            public void onClickAction(View v) {
                webView.reload();
            }
        };
    }

    private View.OnClickListener getBrowseBackClickListener(final FragmentActivity fragmentActivity, final WebView webView) {
        return new LockedClickListener() {
            @Override
            public void onClickAction(View v) {
                // When there is no history left, back closes the activity instead.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    fragmentActivity.finish();
                }
            }
        };
    }

    private View.OnClickListener getBrowseForwardClickListener(final FragmentActivity fragmentActivity, final WebView webView) {
        return new LockedClickListener() {
            @Override
            public void onClickAction(View v) {
                // Does nothing when there is no forward history.
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        };
    }
}
