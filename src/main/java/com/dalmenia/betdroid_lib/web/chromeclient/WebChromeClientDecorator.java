/*
 * Forwards every WebChromeClient callback unchanged to the client held in decoratedClient.
 * Subclasses then override only the callbacks they want to change, and every other callback still
 * reaches the wrapped client. No constructor is declared, so each subclass must assign
 * decoratedClient before WebView delivers its first callback.
 */
package com.dalmenia.betdroid_lib.web.chromeclient;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public abstract class WebChromeClientDecorator extends WebChromeClient {
    /**
     * Has no default. A null value makes every forwarded callback throw NullPointerException.
     */
    protected WebChromeClient decoratedClient;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        decoratedClient.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        decoratedClient.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        decoratedClient.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        decoratedClient.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Each overload forwards to the same overload, so the wrapped client sees exactly the
        // variant WebView invoked.
        decoratedClient.onShowCustomView(view, callback);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        decoratedClient.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        decoratedClient.onGeolocationPermissionsHidePrompt();
    }

    /**
     * TargetApi only quiets API-level lint checks. WebView itself delivers permission requests
     * only on API 21 and later.
     */
    @TargetApi(21)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The wrapped client becomes responsible for granting or denying the request.
        decoratedClient.onPermissionRequest(request);
    }

    @TargetApi(21)
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        decoratedClient.onPermissionRequestCanceled(request);
    }

    @TargetApi(14)
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        decoratedClient.onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public void onHideCustomView() {
        decoratedClient.onHideCustomView();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The wrapped client's return value is passed through unchanged, so it decides whether a
        // window was created.
        return decoratedClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        decoratedClient.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView view) {
        decoratedClient.onCloseWindow(view);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning the wrapped client's answer keeps its decision on whether it handled the
        // dialog. If it returns true, it must also confirm or cancel the JsResult.
        return decoratedClient.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return decoratedClient.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return decoratedClient.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return decoratedClient.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // WebView waits for the quota updater to be called, so that duty passes to the wrapped
        // client.
        decoratedClient.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        decoratedClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public boolean onJsTimeout() {
        // The wrapped client decides whether a long-running script is interrupted.
        return decoratedClient.onJsTimeout();
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // The older console overload is forwarded separately from the ConsoleMessage overload, so
        // the wrapped client gets whichever one WebView calls.
        decoratedClient.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return decoratedClient.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The wrapped client's poster or null is returned as is.
        return decoratedClient.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return decoratedClient.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // The wrapped client must invoke the callback for visited-link history to be supplied.
        decoratedClient.getVisitedHistory(callback);
    }

    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // If the wrapped client returns true, it must later call filePathCallback, or the page's
        // file chooser never completes.
        return decoratedClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
