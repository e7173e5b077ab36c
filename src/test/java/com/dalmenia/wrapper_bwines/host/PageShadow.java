package com.dalmenia.wrapper_bwines.host;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The web view's page side under Robolectric, which runs no page: every URL loaded and every script
 * the app runs in the page (CCB messages go there as window.messageFromNative(json)) are kept in order.
 * Use with @Config(shadows = PageShadow.class).
 */
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {

    public static final List<String> scripts = new ArrayList<>();
    /** The URLs loaded, in order. */
    public static final List<String> urls = new ArrayList<>();
    /** This web view's page loads the host has still to do, in order: each loadUrl's URL, and each reload()'s (the URL it shows). */
    final List<String> loads = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        urls.add(url);
        loads.add(url);
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        if (getLastLoadedUrl() != null) {
            loads.add(getLastLoadedUrl());
        }
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        synchronized (scripts) {
            scripts.add(script);
        }
    }
}
