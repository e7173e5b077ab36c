package com.norvomex.bwinwebviewengine;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.wrapper_bwines.host.PageShadow;
import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the lobby page: starts the home screen, sends CCB messages through the bridge's
 * JavaScript interface and reads the messages the app hands to the page's CCB function.
 * Tests using it run with {@code @Config(shadows = PageShadow.class)}.
 */
public class PagePlayer {

    public final HomeActivitySWBwines activity;
    public final WebContainer bridge;

    /** The messages the observers got, the page's and the app's own (messageToNative), in order. */
    public final List<JSONObject> delivered = new ArrayList<>();

    private PagePlayer(HomeActivitySWBwines activity) {
        this.activity = activity;
        bridge = (WebContainer) shadowOf(activity.webContainer.getWebView())
                .getJavascriptInterface(WebContainer.JS_INTERFACE_NAME);
        bridge.addObserver(new WebContainerInterface() {
            @Override
            public void messageFromWeb(JSONObject json) {
                delivered.add(json);
            }

            @Override
            public boolean isValidCCB(String ccb) {
                return false;
            }
        }, false);
    }

    /**
     * Starts the home screen and waits until the app has applied its config from the stand-in
     * backend (the first data preload that follows it closes the splash).
     */
    public static PagePlayer open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), HomeActivitySWBwines.class));
    }

    public static PagePlayer open(Intent intent) {
        PageShadow.scripts.clear();
        final boolean[] configured = new boolean[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                configured[0] = true;
            }
        }, new IntentFilter("first_data_preloaded"));
        PagePlayer page = new PagePlayer(Robolectric.buildActivity(HomeActivitySWBwines.class, intent).setup().get());
        TestBackend.await(() -> {
            idle();
            return configured[0];
        });
        return page;
    }

    /** Logs in as the web login form does: PRE_LOGIN with the typed credentials, then POST_LOGIN. */
    public void logIn(String userName, String password) {
        send("PRE_LOGIN", "{\"userName\":\"" + userName + "\",\"password\":\"" + password + "\"}");
        send("POST_LOGIN", "{\"nameIdentifier\":\"n-" + userName + "\",\"accountId\":\"4711\",\"accountBalance\":\"25.5\","
                + "\"accountCurrency\":\"EUR\",\"countryCode\":\"ES\",\"screenName\":\"" + userName + "\",\"language\":\"en\","
                + "\"ssoToken\":\"sso-1\",\"sessionToken\":\"session-1\",\"userToken\":\"user-1\",\"workflowType\":0,\"timeStamp\":1}");
    }

    /** Sends {"eventName":name,"parameters":parameters} (parameters left out when null). */
    public void send(String eventName, String parameters) {
        bridge.messageFromWeb("{\"eventName\":\"" + eventName + "\""
                + (parameters == null ? "" : ",\"parameters\":" + parameters) + "}");
        idle();
    }

    /** The web view finished loading url, as the WebView reports it. */
    public void finishLoading(String url) {
        shadowOf(bridge.getWebView()).getWebViewClient().onPageFinished(bridge.getWebView(), url);
        idle();
    }

    /** The page's file input asks for a file, as the WebView reports it. */
    public void chooseFile(ValueCallback<Uri[]> callback) {
        shadowOf(bridge.getWebView()).getWebChromeClient().onShowFileChooser(bridge.getWebView(), callback, null);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every message the app sent to the page, oldest first. */
    public List<JSONObject> received() throws Exception {
        String prefix = "window." + WebContainer.JS_CCB_FUNCTION + "(";
        List<JSONObject> messages = new ArrayList<>();
        for (String script : PageShadow.scripts) {
            messages.add(new JSONObject(script.substring(prefix.length(), script.lastIndexOf(')'))));
        }
        return messages;
    }

    /** The last message of that name the app sent to the page, or null. */
    public JSONObject received(String eventName) throws Exception {
        return last(received(), eventName);
    }

    /** The last message of that name the observers got, or null. */
    public JSONObject delivered(String eventName) {
        return last(delivered, eventName);
    }

    private static JSONObject last(List<JSONObject> messages, String eventName) {
        JSONObject last = null;
        for (JSONObject message : messages) {
            if (eventName.equals(message.optString("eventName"))) {
                last = message;
            }
        }
        return last;
    }
}
