/*
 * Dialog preference whose dialog holds a web view that loads the general terms-and-conditions help
 * URL from the portal URLs. The title is removed from the dialog builder. onCreateDialogView
 * inflates the help layout, configures the web view, and attaches a client that swaps the progress
 * indicator for the page when loading finishes; it then starts the load. A tracking event fires
 * only when the preference key is the help terms key. Setup failures are logged, and the inflated
 * view is returned in every case.
 */
package com.dalmenia.betdroid_lib.prefs.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.web.BaseWebViewClient;
import com.dalmenia.betdroid_lib.web.chromeclient.BaseWebChromeClient;
import com.dalmenia.betdroid_lib.web.chromeclient.ExternalWindowWebChromeClient;
import com.dalmenia.common_lib.Logger;

public class WebViewDialogPreference extends DialogPreference {

    /**
     * Held as a field for the page-finished callback, which runs after onCreateDialogView has
     * returned.
     */
    private View mDialogView;

    public WebViewDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebViewDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // The title is cleared after the parent fills in the builder, so the dialog shows none.
        builder.setTitle(null);
    }

    @Override
    protected View onCreateDialogView() {
        mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_help_webview, null);
        try {

            // Requires an Activity context; any other context fails this cast and ends in the
            // catch block.
            Activity activity = (Activity) getContext();
            BetdroidApplication application = (BetdroidApplication)activity.getApplication();
            final WebView webview = (WebView) mDialogView.findViewById(R.id.dialog_help_webview);
            application.getBrowserController().setupDefaultWebSettings(webview.getSettings());
            
            webview.setWebViewClient(new BaseWebViewClient(activity, false, false) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
                    // Once loading completes, the progress indicator is hidden and the web view is
                    // shown.
                    mDialogView.findViewById(R.id.dialog_help_progres).setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            });
            webview.setWebChromeClient(new ExternalWindowWebChromeClient(new BaseWebChromeClient()));
            final String urlString = AppUrls.portal().getHelpGtac();
            InstrumentationCallbacks.loadUrlCalled(webview);
            webview.loadUrl(urlString);
            
            // Tracking runs only for this key and only after the load has started; a preference
            // with no key throws here, and the exception is logged below.
            if (getKey().equals("preferencescreen_help_gtac")) {
                Tracker.handleHelpGeneralTermsConditionsPage();
            }
        } catch (Exception e) {
            // Exceptions are logged, not rethrown, so the dialog still opens with whatever setup
            // completed.
            Logger.e(e);
        }
        return mDialogView;
    }
    
}
