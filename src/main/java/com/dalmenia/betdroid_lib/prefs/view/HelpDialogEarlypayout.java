/*
 * Preference whose dialog holds a web view that loads the early-payout help URL from the portal
 * URLs. performShowDialog sets the title from a resource, and onPrepareDialogBuilder then removes
 * it from the builder. onCreateDialogView records a tracking event, inflates the help layout,
 * configures the web view and starts loading the page. The inflated view is kept in mDialogView so
 * that the page-finished callback can hide the progress indicator later. Any exception during
 * setup is printed, and the partly set-up view is still returned.
 */
package com.dalmenia.betdroid_lib.prefs.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.web.BaseWebViewClient;
import com.dalmenia.betdroid_lib.web.chromeclient.BaseWebChromeClient;
import com.dalmenia.betdroid_lib.web.chromeclient.ExternalWindowWebChromeClient;

public class HelpDialogEarlypayout extends HelpDialogPreference {

    /**
     * Kept as a field because the anonymous web view client reads it after loading finishes, long
     * after onCreateDialogView has returned.
     */
    private View mDialogView;

    public HelpDialogEarlypayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpDialogEarlypayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void performShowDialog() {
        // The title is set from the string_empty resource before the parent shows the dialog.
        setDialogTitle(R.string.string_empty);
        super.performShowDialog();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // The title is cleared after the parent has applied its own settings, so the built dialog
        // shows no title.
        builder.setTitle(null);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View onCreateDialogView() {
        // The tracking event is recorded on every creation of the dialog view, using the activity
        // that the app helper reports as current.
        Tracker.handleHelpEarlyPayoutPage(AppHelper.getInstance().getCurrentActivity());

        mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_help_webview, null);
        try {
            final WebView webview = (WebView) mDialogView.findViewById(R.id.dialog_help_webview);
            // Requires an Activity context; any other context fails this cast, which is caught
            // below and leaves the web view unconfigured.
            Activity activity = (Activity)getContext();

            ((BetdroidApplication) activity.getApplication()).getBrowserController()
                    .setupDefaultWebSettings(webview.getSettings());

            webview.setWebViewClient(new BaseWebViewClient(activity, false, false)
            {
                @Override
                public void onPageFinished(WebView view, String url) {
                    InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
                    // The progress view is hidden and the web view shown only once the page has
                    // finished loading, so the user sees progress until then.
                    mDialogView.findViewById(R.id.dialog_help_progres).setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            });
            webview.setWebChromeClient(new ExternalWindowWebChromeClient(new BaseWebChromeClient()));
            final String urlString = AppUrls.portal().getHelpEarlyPayout();
            // The instrumentation hook is notified just before the load call.
            InstrumentationCallbacks.loadUrlCalled(webview);
            webview.loadUrl(urlString);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDialogView;
    }

}
