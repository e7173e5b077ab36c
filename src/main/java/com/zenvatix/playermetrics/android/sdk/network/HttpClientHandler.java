package com.zenvatix.playermetrics.android.sdk.network;

import java.io.IOException;

/**
 * Receives the outcome of a request made through {@link HttpClient}, on the main thread.
 */
public abstract class HttpClientHandler {

    /** The request could not be made or read. */
    protected abstract void onFailure(IOException error);

    /** The server answered with a status outside 2xx. */
    protected abstract void onError(String response, int statusCode);
}
