package com.dalmenia.betdroid_lib.portal;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** A web view whose page has loaded in full (Robolectric's web view runs no page and reports 0). */
@Implements(WebView.class)
public class LoadedPageShadow extends ShadowWebView {

    @Implementation
    protected int getProgress() {
        return 100;
    }
}
