package com.dalmenia.wrapper_bwines.host;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.testhost.TestBackend;

import com.dalmenia.wrapper_bwines.HostApplication;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as a test hosts it (use with @Config(shadows = PageShadow.class)): launched, its
 * splash closed after the first config; the page's side through the bridge; the keys.
 */
public final class HomeHost {

    private HomeHost() {
    }

    /**
     * Launches home once this app has its first config (statics such as the splash's "data loaded"
     * outlive a test's app, as they would not outlive a process), waits for the content, then
     * finishes the lobby page's load as the web view does, which hides the splash.
     */
    public static ActivityController<HomeActivitySWBwines> start() {
        PageShadow.scripts.clear();
        PageShadow.urls.clear();
        TestBackend.awaitStartUp();
        ActivityController<HomeActivitySWBwines> controller = Robolectric.buildActivity(HomeActivitySWBwines.class).setup();
        HomeActivitySWBwines home = controller.get();
        HostApplication.holdUpright(home);
        TestBackend.awaitAsTimePasses(home::isContentVisible);
        WebView webView = home.webContainer.getWebView();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        TestBackend.awaitAsTimePasses(() -> !home.findViewById(R.id.layout_splash).isShown());
        return controller;
    }

    /** A CCB message as the page sends it through the JavaScript bridge. */
    public static void fromPage(HomeActivitySWBwines home, String json) {
        home.webContainer.messageFromWeb(json);
        idle();
    }

    public static void key(HomeActivitySWBwines home, int keyCode) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** A tap on the view showing that text (or its clickable parent). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("No view shows " + text);
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
