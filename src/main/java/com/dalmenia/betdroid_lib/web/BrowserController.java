/*
 * Creates configured web views. The constructor switches cookies on through the process-wide
 * CookieManager singleton. createWebView then builds a BaseWebView, applies the shared settings,
 * allows third-party cookies on Lollipop and later, and attaches the given clients.
 */
package com.dalmenia.betdroid_lib.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.dalmenia.betdroid_lib.BetdroidApplication;

/**
 * Builds the web views of the portal, casino and help pages with one set of settings.
 */
public class BrowserController {

    public BrowserController(BetdroidApplication application) {
        // Cookie acceptance is a global CookieManager setting, so it holds for every web view in
        // the process, not only those built here; the application argument is not read.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public BaseWebView createWebView(Activity activity, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        BaseWebView webView = new BaseWebView(activity);
        setupDefaultWebSettings(webView.getSettings());
        // setAcceptThirdPartyCookies is set per web view and exists only from API 21, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        return webView;
    }

    public void setupDefaultWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together with the previous line, a window.open from script is handed to the chrome
        // client's onCreateWindow instead of replacing the current page.
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure subresources load inside secure pages; below
            // API 21 the platform default stays in force.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
