/*
 * Opens the Android share sheet when the web container sends a ShareMyBet event, sharing the
 * event's text and url parameters as plain text. A single instance is shared. Each getInstance
 * call points it at the latest activity through a weak reference, so the handler does not keep a
 * finished activity alive.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Intent;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class ShareIntentHandler extends WebContainerInterface {
    private static final String TAG = "ShareIntentHandler";
    /**
     * Static and replaced on every getInstance call; the garbage collector may clear it, and
     * sharing is then skipped without any message.
     */
    private static WeakReference<HomeActivityWrapper> mHomeActivity;
    private static ShareIntentHandler instance;

    public static ShareIntentHandler getInstance(HomeActivityWrapper activity) {
        mHomeActivity = new WeakReference<>(activity);
        if (instance == null)
        {
            instance = new ShareIntentHandler();
        }
        return instance;
    }

    @Override
    public boolean isValidCCB(String s) {
        return false;
    }

    public void messageFromWeb(JSONObject json) {
        if (isInterceptorEvent(json, "ShareMyBet")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text is the text parameter, a newline, then the url parameter.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getValueByKey(json, "text") + "\n" + getValueByKey(json, "url"));
            HomeActivityWrapper activity = mHomeActivity != null ? mHomeActivity.get() : null;
            if (activity == null) {
                return;
            }
            // The chooser is titled My Bets and started for a result with request code 7.
            activity.startActivityForResult(Intent.createChooser(shareIntent, "My Bets"), 7);
        }
    }

    private boolean isInterceptorEvent(JSONObject json, String eventName) {
        try {
            return json.getString("eventName").equalsIgnoreCase(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getValueByKey(JSONObject json, String key) {
        try {
            return json.getJSONObject("parameters").getString(key);
        } catch (Exception e) {
            Logger.e("", e.getMessage() + "");
        }
        return null;
    }
}
