package com.zenvatix.playermetrics.android.sdk.network;

/**
 * Gets a successful response body as it came.
 */
public abstract class HttpResponseHandler extends HttpClientHandler {

    protected abstract void onResponse(String response);
}
