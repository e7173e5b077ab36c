/*
 * WebView client for casino pages, built on the base client with both flags set to false. It
 * recognises the URL that returns to the app and reacts to load errors. On SSL errors it cancels
 * the request in production and proceeds in every other environment.
 */
package com.dalmenia.betdroid_lib.portal;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.web.BaseWebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Casino web view client implementation
 */

public class CasinoPageClient extends BaseWebViewClient {

    public CasinoPageClient(@NonNull Activity activity) {
        super(activity, false, false);
    }

    public final boolean backToLobby(@NonNull String url) {
        Pattern pattern = Pattern.compile("\\p{Graph}+/backtoapp", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    @Override public void onReceivedError(WebView webView, int errorCode, String description, String url) {
        super.onReceivedError(webView, errorCode, description, url);
        // The message combines the failing URL, the numeric error code and the description.
        showErrorPage(webView, String.format("Error occurred during loading URL: %s \n Error code: %d \n Description: %s", url, errorCode, description));
    }

    @Override public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // This newer overload only delegates, so no error message is built for it here.
        super.onReceivedError(webView, request, error);
    }

    @Override public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);
    }

    @Override public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // Production cancels the load and reports the error text. Other environments let the page
        // load despite the certificate error.
        if (EnvironmentManager.isProductionEnvironment()) {
            handler.cancel();
            showErrorPage(webView, error.toString());
        } else handler.proceed();
    }

    private void showErrorPage(WebView webView, String errorMessage) {
    }
}
