/*
 * Handles navigation to the bwin URI scheme by clearing the stored login state and opening the
 * home activity with that URI and selected extras from the current activity's intent. It also
 * reports the page lifecycle (client creation, start, finish, error) to the shared listener from
 * UTAppState, then lets the base class carry on.
 */
package com.dalmenia.betdroid_lib.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.UTAppState;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.common_lib.Logger;

/**
 * Use this web view client when you need intercept bwin:// scheme
 */
public class BwinSchemeWebViewClient extends BaseWebViewClient {

    public BwinSchemeWebViewClient(Activity activity) {
        super(activity);
        // Each new client tells the shared page-load listener it was created, before any page
        // event reaches it.
        UTAppState.getWebViewPageLoadStateListener().onCreateWebViewClient();
    }

    @Override
    public void onInterceptBwinUriScheme(WebView view, Uri url) {
        try {
            // The home activity class comes from AppHelper. If no activity matches,
            // ActivityNotFoundException is logged and the login state below stays untouched.
            Intent intentHome = new Intent(mActivity, AppHelper.getInstance().getHomeActivityClass());
            intentHome.setAction(Intent.ACTION_VIEW);
            intentHome.setData(url);
            intentHome.putExtra("loginWorkflowType", "show_postlogin_page");
            intentHome.putExtra("intent.extra.key.show_post_register_page", true);
            // The flag is copied only when present, so the home activity can tell an absent flag
            // apart from an explicit false.
            if (mActivity.getIntent().hasExtra("intent.extra.key.first_time_login")) {
            	intentHome.putExtra("intent.extra.key.first_time_login", mActivity.getIntent().getBooleanExtra("intent.extra.key.first_time_login", false));
            }
			// pass the post register portal on only after a successful registration
			if (mActivity.getIntent().getBooleanExtra("intent.extra.key.is_successful_registration", false)
					&& mActivity.getIntent().hasExtra("intent.extra.key.post_register_and_login_portal")) {

				intentHome.putExtra("intent.extra.key.post_register_and_login_portal", 
						mActivity.getIntent().getStringExtra("intent.extra.key.post_register_and_login_portal"));
			}
            
            // Auto-login, fingerprint login, saved credentials and the helper's in-memory
            // credentials are all cleared before the home activity is started.
            Prefs.setAutoLogin(mActivity, false);
            Prefs.setFingerprintLogin(mActivity, false);
            Prefs.setEncryptedUserCredentials(mActivity, null);
            AutoLoginHelper.getInstance().setUserCredentials(null, null, false, false);
            mActivity.startActivity(intentHome);
        } catch (ActivityNotFoundException e) {
            Logger.e(e);
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        UTAppState.getWebViewPageLoadStateListener().onPageStarted(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The instrumentation agent is told first, and the shared listener is told only after the
        // base class has handled the finished page.
        InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
        super.onPageFinished(view, url);
        UTAppState.getWebViewPageLoadStateListener().onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The listener sees the error before the base class handles it.
        UTAppState.getWebViewPageLoadStateListener().onReceivedError(errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
