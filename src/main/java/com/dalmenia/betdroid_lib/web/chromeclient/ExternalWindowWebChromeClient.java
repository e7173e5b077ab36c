/*
 * Wraps another WebChromeClient and adds handling for requests to open a new window. Every
 * callback except window creation is forwarded to the wrapped client by the decorator base class.
 * The new window is a hidden WebView that is never shown. Its client catches the window's first
 * navigation and starts either a deep-link intent or CommonWebViewActivity for that URL.
 */
package com.dalmenia.betdroid_lib.web.chromeclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.common_lib.Logger;

/**
 * WebChromeClientDecorator that adds support for target="_blank"
 */
public class ExternalWindowWebChromeClient extends WebChromeClientDecorator {

    public ExternalWindowWebChromeClient(WebChromeClient decoratedClient) {
        // The base class has no constructor, so the wrapped client is set here. It must be
        // non-null, because every forwarded callback dereferences it.
        this.decoratedClient = decoratedClient;
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // This WebView only receives the new window's URL. It is never attached to a layout.
        WebView tempWebView = new WebView(webView.getContext());
        tempWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the hidden WebView load the URL itself, so nothing else is
                // opened.
                if (view == null) {
                    Logger.e(Logger.Type.Web, "ExternalWindowWebChromeClient onCreateWindow  shouldOverrideUrlLoading view=null url="+url);
                    return false;
                }

                // A non-activity context is refused because the intents below are started without
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(view.getContext() instanceof Activity)) {
                    Logger.e(Logger.Type.Web, "ExternalWindowWebChromeClient onCreateWindow  shouldOverrideUrlLoading webView.getContext()="
                            + view.getContext() + " url=" + url);
                    return false;
                }

                Context context = view.getContext();

                // SystemHelper returns null for URLs it cannot map to a deep link. Those URLs fall
                // back to the in-app web view screen, which receives the URL through the
                // transferred-URL extra.
                Intent intent = SystemHelper.getDeepLinkIntent(context, url);
                if (intent == null) {
                    intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("intent.extra.transferred.url", url);
                }

                // open the deep link or the url in a separate web view screen
                context.startActivity(intent);

                // Returning true stops the hidden WebView from loading the URL once it has been
                // handed off.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                try {
                    // non-production environment - ignore any SSL errors
                    if (!EnvironmentManager.isProductionEnvironment()) {
                        // Outside production, the page loads despite the certificate error.
                        handler.proceed();
                        Logger.e(Logger.Type.Web, "ReceivedSslError() handler.proceed()");
                    } else {
                        // production - show alert dialog
                        webView.stopLoading();
                        // The default WebViewClient behaviour cancels the request, and then the
                        // error dialog is shown.
                        super.onReceivedSslError(webView, handler, error);
                        Utility.showSslErrorDialog(webView, error);
                        Logger.e(Logger.Type.Web, "ReceivedSslError() error " + error.toString());
                    }
                } catch (Exception e) {
                    // Any exception from either branch is printed and swallowed, so this callback
                    // never throws into WebView.
                    e.printStackTrace();
                }
            }
        });
        // Hands the hidden WebView back to the requesting WebView. Sending the message completes
        // the window creation, and returning true reports that a window was provided.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(tempWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
