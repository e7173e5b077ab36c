/*
 * Wraps WebView so that a JavaScript bridge object is attached while the view is in a window, and
 * so that pause and resume each take effect once per state change. It also feeds
 * network-connectivity events from NetworkManager into the WebView. On older API levels it reaches
 * the hidden onPause and onResume methods through reflection.
 */
package com.dalmenia.betdroid_lib.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import com.dalmenia.betdroid_lib.util.NetworkManager;

import java.lang.reflect.Method;

public class BaseWebView extends WebView implements NetworkManager.ConnectionListener {


    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseWebView(Context context, AttributeSet attrs, int defStyle,
                       int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BaseWebView(Context context, AttributeSet attrs, int defStyle,
                       boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers one shared static bridge under NAME, so every BaseWebView exposes the same
        // object to page scripts.
        addJavascriptInterface(JSInterface.INSTANCE, JSInterface.NAME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // An IllegalArgumentException from the platform detach is swallowed, so the interface
        // removal below still runs.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // ignored
        }
        // removeJavascriptInterface only exists from API 11, which is why the check is SDK_INT >
        // 10.
        if (Build.VERSION.SDK_INT > 10) {
            removeJavascriptInterface(JSInterface.NAME);
        }
    }

    @Override
    public void destroy() {
        // Stops any load in progress before the native WebView is torn down.
        this.stopLoading();
        super.destroy();
    }

    /**
     * Starts as true, so the first resume() goes through, and a pause() before any resume() does
     * nothing.
     */
    private boolean mPaused = true;

    public final void resume() {
        if (!mPaused) {
            return;
        }
        mPaused = false;

        if (Build.VERSION.SDK_INT > 10) {
            onResume();
        } else {
            try {
                // On API 10 and below, onResume is not public, so it is looked up by reflection;
                // any failure is ignored and the flag stays cleared.
                Method orientation = WebView.class.getMethod("onResume");
                orientation.invoke(this);
            } catch (Exception ignored) {
            }
        }
    }

    public final void pause() {
        if (mPaused) {
            return;
        }
        mPaused = true;

        if (Build.VERSION.SDK_INT > 10) {
            onPause();
        } else {
            try {
                // Same reflective path as resume(), for onPause.
                Method orientation = WebView.class.getMethod("onPause");
                orientation.invoke(this);
            } catch (Exception ignored) {
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration") //used by JS
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static class JSInterface {
        private static final String NAME = "Java Script errors logger.";
        private static final JSInterface INSTANCE = new JSInterface();

        @SuppressWarnings({"UnusedParameters", "unused"})
        @JavascriptInterface
        public void onError(String message) {
        }
    }

    @Override
    @CallSuper
    public void onConnected() {
        // Updates the WebView's network state, which sets navigator.onLine for the page and fires
        // the online event; @CallSuper makes overriding subclasses keep this call.
        setNetworkAvailable(true);
    }

    @Override
    @CallSuper
    public void onDisconnected() {
        // Marks the network as unavailable, which fires the page's offline event.
        setNetworkAvailable(false);
    }
}
