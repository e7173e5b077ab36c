/*
 * A WebView subclass in which all four constructors run the same one-time settings setup, so
 * instances built in code or inflated from XML behave alike. The setup turns on JavaScript, DOM
 * and database storage, caching, geolocation, file and content access, multiple windows and
 * autoplay. It turns zoom off and blocks file-URL pages from reaching other files or origins, then
 * picks further settings and a layer type by API level and device.
 */
package com.norvomex.bwinwebviewengine;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BWinWebView extends WebView {

    /**
     * Stored by each constructor before init runs; the settings code reads getContext() rather
     * than this field.
     */
    Context context;

    public BWinWebView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public BWinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);

    }

    public BWinWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);

    }


    /**
     * The four-argument WebView constructor exists only from API 21; this annotation only tells
     * lint so and adds no run-time guard on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BWinWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(context);

    }

    /**
     * Runs after super in every constructor, so getSettings() already returns this view's settings
     * object.
     */
    private void init(Context context) {
        WebSettings s = this.getSettings();
        setWebViewSettings(s);
    }


    private void setWebViewSettings(WebSettings settings) {
        //-- Enable/disable JavaScript --//
        settings.setJavaScriptEnabled(true);
        // Enable the application cache
        settings.setAppCacheEnabled(true);
        // Enable DOM storage
        settings.setDomStorageEnabled(true);
        // Enables file access
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Allow JavaScript to open windows without user interaction
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Sets whether the WebView whether it supports multiple windows
        settings.setSupportMultipleWindows(true);

        // Tell the WebView to load images automatically
        settings.setLoadsImagesAutomatically(true);

        // Sets the underlying layout algorithm
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //-- Disable the standard zoom controls --//
        settings.setBuiltInZoomControls(false);

        settings.setGeolocationEnabled(true);


        settings.setLoadWithOverviewMode(true);

        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);

        getSettings().setGeolocationEnabled(true);

        // Geolocation permission data is kept under the app's private files directory.
        getSettings().setGeolocationDatabasePath(getContext()
                .getFilesDir().getPath());

        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);

        // Each block below applies a setter only on the API levels it targets; for example, mixed
        // content mode and third-party cookies need API 21, hence SDK_INT > 20.
        if (Build.VERSION.SDK_INT >= 8) {
            getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Keep pages loaded from file scheme URIs from reading other files or origins
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Applies to API 11 through 16 only.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            settings.setEnableSmoothTransition(true);
        }

        // Render priority is set only on API 17 and below.
        if (Build.VERSION.SDK_INT < 18) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        if (Build.VERSION.SDK_INT > 20) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT > 10) {
            settings.setAllowContentAccess(true);
        }

        if (Build.VERSION.SDK_INT > 16) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT > 20) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }


        // Layer choice on API 17 and up: a Samsung GT-I9500 gets no layer, API 19 and 20 get none
        // either, and any other device gets a hardware layer. For example, API 23 on another model
        // takes LAYER_TYPE_HARDWARE. API 16 and below keep the default layer type.
        if (Build.VERSION.SDK_INT > 16) {
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.MODEL
                    .equalsIgnoreCase("GT-I9500")) {
                setLayerType(LAYER_TYPE_NONE, null);
            } else {
                if ((Build.VERSION.SDK_INT == 19) || (Build.VERSION.SDK_INT == 20)) {
                    setLayerType(LAYER_TYPE_NONE, null);

                } else {
                    setLayerType(LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }
}
