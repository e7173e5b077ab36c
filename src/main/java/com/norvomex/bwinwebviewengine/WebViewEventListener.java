package com.norvomex.bwinwebviewengine;

import org.json.JSONObject;

/**
 * An observer of the CCB messages ({"eventName":…,"parameters":{…}}) that the page sends.
 */
public interface WebViewEventListener {

    void messageFromWeb(JSONObject json);

    boolean isValidCCB(String ccb);

    /**
     * Set by WebContainer.addObserver when the observer is added with a callback.
     */
    void setWebContainerCallback(WebContainerCallback webContainerCallback);

    /**
     * The way back from an observer to the web container.
     */
    interface WebContainerCallback {

        /**
         * Hands a CCB JSON message to the page.
         */
        void messageToWeb(String json);

        /**
         * Delivers a CCB JSON message to the observers as if the page had sent it.
         */
        void messageToNative(String json);

        void loadURL(String url);

        String getURL();
    }
}
