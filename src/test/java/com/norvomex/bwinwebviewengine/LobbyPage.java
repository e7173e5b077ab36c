package com.norvomex.bwinwebviewengine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmenia.wrapper_bwines.ui.activity.HomeActivitySWBwines;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the lobby page: starts the home screen, sends CCB messages through the bridge's
 * JavaScript interface and reads the messages the app hands to the page's CCB function.
 * Tests using it run with {@code @Config(shadows = RecordingWebView.class)}.
 */
public class LobbyPage {

    public final HomeActivitySWBwines activity;
    public final WebContainer bridge;

    private LobbyPage(HomeActivitySWBwines activity) {
        this.activity = activity;
        bridge = (WebContainer) shadowOf(activity.webContainer.getWebView())
                .getJavascriptInterface(WebContainer.JS_INTERFACE_NAME);
    }

    public static LobbyPage open() {
        RecordingWebView.scripts.clear();
        return new LobbyPage(Robolectric.buildActivity(HomeActivitySWBwines.class).setup().get());
    }

    /** Sends {"eventName":name,"parameters":parameters} (parameters left out when null). */
    public void send(String eventName, String parameters) {
        bridge.messageFromWeb("{\"eventName\":\"" + eventName + "\""
                + (parameters == null ? "" : ",\"parameters\":" + parameters) + "}");
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every message the app sent to the page, oldest first. */
    public List<JSONObject> received() throws Exception {
        String prefix = "window." + WebContainer.JS_CCB_FUNCTION + "(";
        List<JSONObject> messages = new ArrayList<>();
        for (String script : RecordingWebView.scripts) {
            messages.add(new JSONObject(script.substring(prefix.length(), script.lastIndexOf(')'))));
        }
        return messages;
    }

    /** The last message of that name the app sent to the page, or null. */
    public JSONObject received(String eventName) throws Exception {
        JSONObject last = null;
        for (JSONObject message : received()) {
            if (eventName.equals(message.optString("eventName"))) {
                last = message;
            }
        }
        return last;
    }
}
