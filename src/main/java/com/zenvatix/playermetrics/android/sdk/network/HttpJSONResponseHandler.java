package com.zenvatix.playermetrics.android.sdk.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a successful response body parsed as a JSON object.
 */
public abstract class HttpJSONResponseHandler extends HttpClientHandler {

    protected abstract void onResponse(JSONObject response);

    /** The body of a successful response is not a JSON object. */
    public abstract void onJsonException(JSONException e);
}
