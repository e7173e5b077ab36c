/*
 * Connects one web view to a list of native message observers. It registers itself as the page's
 * JavaScript object and installs its own WebViewClient and WebChromeClient. Messages from the
 * page, and those injected with messageToNative, are parsed as JSON on the main thread and handed
 * to each observer. Observers answer through the WebContainerCallback methods, which run
 * JavaScript or load URLs on the main thread. Navigation, SSL errors and file choosing go to
 * optional handlers set after construction, and every finished page is also sent to the observers
 * as an ON_PAGE_LOAD message.
 */
package com.norvomex.bwinwebviewengine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CustomUserAgentConfig;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Joins a BWinWebView and the native CCB observers.
 * <p>
 * The page sends a message with {@code window.NativeInterface.messageFromWeb(jsonString)}; it is
 * delivered on the main thread to every observer in the order they were added. The page receives
 * messages in its function {@code window.messageFromNative(json)}.
 */
public class WebContainer implements WebViewEventListener.WebContainerCallback {

    private static final String TAG = "WebContainer";
    /**
     * The name under which the page reaches messageFromWeb, as window.NativeInterface.
     */
    public static final String JS_INTERFACE_NAME = "NativeInterface";
    /**
     * The function the page must define; messageToWeb calls it with the message as its argument.
     */
    public static final String JS_CCB_FUNCTION = "messageFromNative";

    /**
     * Set when a page has finished loading in the container; HomeActivityWrapper waits for it to
     * hide the splash.
     */
    public static boolean isLobbyLoaded;

    private final Activity mActivity;
    private final BWinWebView mWebView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Changed and iterated by deliver on the main thread; order of insertion is the order of
     * delivery.
     */
    private final List<WebViewEventListener> mObservers = new ArrayList<>();

    private UrlLoadingHandler mUrlLoadingHandler;
    private WebViewErrorListener mErrorHandler;
    private HandleFileChooser mHandleFileChooser;
    /**
     * Set by refreshWebView and cleared by the next history update, which also clears the history
     * once more.
     */
    private boolean mClearHistoryOnNextPage;

    public interface UrlLoadingHandler {
        /**
         * @return true when the URL is consumed and must not load in the web view
         */
        boolean handle(String url);
    }

    public interface WebViewErrorListener {
        boolean onSSLError(WebView view, SslErrorHandler handler, SslError error);
    }

    public interface HandleFileChooser {
        boolean handleFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    public WebContainer(Activity activity, BWinWebView webView) {
        mActivity = activity;
        mWebView = webView;
        // Methods marked @JavascriptInterface on this object become callable from the page; they
        // run on a background thread, which is why messageFromWeb posts to the main thread.
        mWebView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        mWebView.setWebViewClient(new ContainerWebViewClient());
        mWebView.setWebChromeClient(new ContainerWebChromeClient());
    }

    /**
     * @param withCallback true hands the observer this container as its WebContainerCallback
     */
    public void addObserver(WebViewEventListener observer, boolean withCallback) {
        if (observer == null) {
            return;
        }
        if (withCallback) {
            // The callback is set even when the observer is already registered, while the list
            // still keeps a single entry.
            observer.setWebContainerCallback(this);
        }
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(WebViewEventListener observer) {
        mObservers.remove(observer);
    }

    /**
     * Receives a message from the page (on the JavaBridge thread).
     */
    @JavascriptInterface
    public void messageFromWeb(final String json) {
        // Always posts, even on the main thread, so delivery is asynchronous. A messageToNative
        // call from onPageFinished also reaches observers only after that callback returns.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(json);
            }
        });
    }

    private void deliver(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (Exception e) {
            Logger.e(TAG, "Not a CCB message: " + json);
            return;
        }
        // A copy, so observers may add or remove observers while the message is delivered.
        for (WebViewEventListener observer : new ArrayList<>(mObservers)) {
            // Skips observers that an earlier observer removed during this same delivery.
            if (!mObservers.contains(observer)) {
                continue;
            }
            try {
                observer.messageFromWeb(message);
            } catch (Exception e) {
                Logger.e(TAG, "Observer failed on " + json, e);
            }
        }
    }

    @Override
    public void messageToNative(String json) {
        messageFromWeb(json);
    }

    @Override
    public void messageToWeb(final String json) {
        // Null or empty messages are dropped, so no call such as window.messageFromNative(); is
        // ever run.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The JSON is inserted as raw script text. {"a":1} becomes
                // window.messageFromNative({"a":1});, so the page receives an object, not a
                // string.
                mWebView.evaluateJavascript("window." + JS_CCB_FUNCTION + "(" + json + ");", null);
            }
        });
    }

    @Override
    public void loadURL(final String url) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    @Override
    public String getURL() {
        // Read directly on the caller's thread, unlike loadURL and messageToWeb.
        return mWebView.getUrl();
    }

    public BWinWebView getWebView() {
        return mWebView;
    }

    public void setUrlLoadingHandler(UrlLoadingHandler urlLoadingHandler) {
        mUrlLoadingHandler = urlLoadingHandler;
    }

    public void setErrorHandler(WebViewErrorListener errorHandler) {
        mErrorHandler = errorHandler;
    }

    public void setHandleFileChooser(HandleFileChooser handleFileChooser) {
        mHandleFileChooser = handleFileChooser;
    }

    /**
     * Stops the current load and forgets the history, again once another lobby URL is loaded.
     */
    public void refreshWebView() {
        mWebView.stopLoading();
        mWebView.clearHistory();
        // The page being loaded or left can still add a history entry after clearHistory, so the
        // flag clears history once more on the next update.
        mClearHistoryOnNextPage = true;
    }

    /**
     * Sets the user agent again: the web view's default, plus the configured custom value when
     * that is enabled.
     */
    public void resetUserAgent() {
        String userAgent = WebSettings.getDefaultUserAgent(mActivity);
        CustomUserAgentConfig config = AppConfig.instance().getFeaturesConfig() != null
                ? AppConfig.instance().getFeaturesConfig().getCustomUserAgentConfig() : null;
        if (config != null && config.isEnableUserAgent() && !TextUtils.isEmpty(config.getUserAgentValue())) {
            // The custom value is appended with a space, only when enabled and not empty: a
            // default "X" and a custom "Y" give "X Y".
            userAgent += " " + config.getUserAgentValue();
        }
        mWebView.getSettings().setUserAgentString(userAgent);
    }

    /**
     * @return true when the web view went back in its history
     */
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs at once on the main thread; from other threads the runnable is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private class ContainerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a handler this returns false and the web view loads the URL itself.
            return mUrlLoadingHandler != null && mUrlLoadingHandler.handle(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i(Logger.Type.Web, TAG + ".onPageStarted() url: " + url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // A one-time clear that consumes the flag set by refreshWebView.
            if (mClearHistoryOnNextPage) {
                mClearHistoryOnNextPage = false;
                view.clearHistory();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i(Logger.Type.Web, TAG + ".onPageFinished() url: " + url);
            // The flag is static, so this runs only for the first finished page in the process, in
            // any container. It records the launch time and broadcasts url_loaded_callback.
            if (!isLobbyLoaded) {
                isLobbyLoaded = true;
                AppTimeStats.launchTime = System.currentTimeMillis() - AppTimeStats.applicationLaunch;
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("url_loaded_callback"));
            }
            try {
                // Builds {"eventName":"ON_PAGE_LOAD","parameters":{"URL":url}} and delivers it to
                // the observers through the same path as page messages.
                JSONObject parameters = new JSONObject();
                parameters.put("URL", url);
                JSONObject pageLoad = new JSONObject();
                pageLoad.put("eventName", "ON_PAGE_LOAD");
                pageLoad.put("parameters", parameters);
                messageToNative(pageLoad.toString());
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The ssl_error broadcast is sent for every SSL error, before the decision. Without a
            // handler the WebViewClient default applies, which cancels the load.
            LocalBroadcastManager.getInstance(mActivity)
                    .sendBroadcast(new Intent("ssl_error").putExtra("ssl_error", String.valueOf(error)));
            if (mErrorHandler == null) {
                super.onReceivedSslError(view, handler, error);
            } else {
                mErrorHandler.onSSLError(view, handler, error);
            }
        }
    }

    private class ContainerWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Without a handler this returns false, so the request is treated as not handled.
            return mHandleFileChooser != null && mHandleFileChooser.handleFileChooser(filePathCallback, fileChooserParams);
        }

        /**
         * A window the page opens (target=_blank, window.open) loads in this web view, unless the
         * URL loading handler takes it.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A throwaway web view that only catches the first URL the new window navigates to.
            WebView newWindow = new WebView(view.getContext());
            newWindow.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView window, String url) {
                    if (mUrlLoadingHandler == null || !mUrlLoadingHandler.handle(url)) {
                        mWebView.loadUrl(url);
                    }
                    // The temporary window is destroyed after that first URL, and returning true
                    // stops it from loading anything itself.
                    window.destroy();
                    return true;
                }
            });
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWindow);
            // Hands the new window back to the opening web view.
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Allows location only for the host of the shown page. The last argument, retain
            // false, means the decision is not remembered and the prompt comes again.
            callback.invoke(origin, isShownPageOrigin(Uri.parse(origin)), false);
        }

        /**
         * The camera and microphone for the page shown (KYC); the app asks for the Android
         * permission. Other origins, such as frames from other hosts, are denied.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (isShownPageOrigin(request.getOrigin())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }

        private boolean isShownPageOrigin(Uri origin) {
            // Compares hosts only, ignoring case, scheme and port. An origin without a host, or a
            // web view with no URL yet, is denied.
            String pageUrl = mWebView.getUrl();
            return pageUrl != null && origin.getHost() != null
                    && origin.getHost().equalsIgnoreCase(Uri.parse(pageUrl).getHost());
        }
    }
}
