package com.norvomex.bwinwebviewengine;

import org.json.JSONObject;

/**
 * Base of the CCB handlers. The callback is null until the handler is added to a WebContainer
 * with a callback.
 */
public abstract class WebContainerInterface implements WebViewEventListener {

    private WebContainerCallback webContainerCallback;

    public WebContainerInterface() {
    }

    @Override
    public abstract void messageFromWeb(JSONObject json);

    @Override
    public abstract boolean isValidCCB(String ccb);

    @Override
    public void setWebContainerCallback(WebContainerCallback webContainerCallback) {
        this.webContainerCallback = webContainerCallback;
    }

    public WebContainerCallback getWebContainerCallback() {
        return webContainerCallback;
    }
}
