package com.zenvatix.playermetrics.android.sdk.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.appdynamics.eumagent.runtime.networkrequests.OkHttp;
import com.google.gson.Gson;
import com.zenvatix.playermetrics.android.sdk.beans.AppEvent;
import com.zenvatix.playermetrics.android.sdk.log.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides methods to perform HTTP GET and POST requests with query string parameter
 * builder and JSON body functionalities. This class requires {@link #getInstance(android.content.Context)}
 * in order to get the instance of {@code HttpClient}
 * <p>
 * The usage of the {@code HttpClient} is as follows:
 * <pre>
 *  {@code
 *      Map<Object, Object> parameters = new HashMap<Object, Object>();
 *      parameters.put("test_1", "test_2");
 *
 *      HttpClient.getInstance(context).httpGet(url, parameters, new HttpJSONResponseHandler() {
 *          public void onJsonException(JSONException e) { }
 *          protected void onError(String response, int statusCode) { }
 *          protected void onResponse(JSONObject response) { }
 *          protected void onFailure(IOException error) { }
 *      });
 *  }
 * </pre>
 *
 * @see Map
 * @see HttpClientHandler
 */
public class HttpClient {

    // CONSTANTS
    private static final MediaType APPLICATION_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Read timeout in seconds, applied once when the shared client is built.
     */
    private static final long READ_TIMEOUT = 10L;
    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    private Context context;
    private OkHttpClient httpClient;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile HttpClient instance = null;

    /**
     * Only the first call's context is kept. Later calls return the same instance whatever context
     * they pass. The outer check skips locking once the instance exists, and the inner check stops
     * two threads that both saw null from each building one.
     */
    public static HttpClient getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (HttpClient.class) {
            if (instance != null) {
                return instance;
            }
            instance = new HttpClient(context);
            return instance;
        }
    }

    private HttpClient(Context context) {
        this.context = context;
        this.httpClient = new OkHttpClient();
        this.httpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        this.httpClient.setRetryOnConnectionFailure(true);
    }

    /**
     * Makes a POST request with GPM Event payload
     * @param event AppEvent model to be send in POST request
     * @param url url string to register for the event sent
     */
    public void httpPostWithPayload(AppEvent event, String url) {
        // No handler is passed, so a POST's response or failure is only logged, never reported
        // back to the caller.
        httpPost(url, event, null);
    }

    /**
     * Makes a POST request with the event serialized as JSON payload
     *
     * @see HttpResponseHandler
     */
    private void httpPost(String url, AppEvent event, final HttpResponseHandler responseHandler) {
        // The whole event is serialized with Gson's default field mapping and sent as a UTF-8 JSON
        // body.
        String json = new Gson().toJson(event);
        RequestBody body = RequestBody.create(APPLICATION_JSON, json);
        // Each request carries a fresh random value in the "uuid" header.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("uuid", UUID.randomUUID().toString());

        // The AppDynamics Enter/Exit calls bracket build(), and the token from Enter must reach
        // Exit. Keep build() between them.
        Object tracking = OkHttp.Request.Builder.build.Enter(builder);
        Request request = builder.build();
        OkHttp.Request.Builder.build.Exit(builder, request, tracking);

        Callback wrapper = buildCallbackWrapper(METHOD_POST, url, responseHandler);
        // enqueue is asynchronous, so this returns before any response arrives.
        httpClient.newCall(request).enqueue(wrapper);
    }

    /**
     * Makes a GET request with parameters that will be added to query string
     *
     * @see Map
     * @see HttpClientHandler
     */
    public void httpGet(String url, Map<Object, Object> params, HttpClientHandler responseHandler) throws UnsupportedEncodingException {
        // Logged before encoding, so the parameters appear raw here.
        Logger.d("HTTP GET request [URL: " + url + (params != null ? ", Parameters: " + params.toString() : "") + "]");
        // A null key or value in the map throws NullPointerException while the query string is
        // built.
        url = addQueryStringToUrlString(url, params);
        httpGet(url, responseHandler);
    }

    /**
     * Adds parameters to query string that will be appended to an URL string
     *
     * @return {@code String} url with query string
     * @throws UnsupportedEncodingException
     * @see Map
     */
    private String addQueryStringToUrlString(String url, Map<Object, Object> parameters) throws UnsupportedEncodingException {
        // A null or empty map leaves the URL unchanged.
        if (parameters == null) {
            return url;
        }
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            String key = URLEncoder.encode(entry.getKey().toString(), "UTF-8");
            String value = URLEncoder.encode(entry.getValue().toString(), "UTF-8");

            if (!url.contains("?")) {
                url += "?" + key + "=" + value;
            } else {
                url += "&" + key + "=" + value;
            }
        }
        return url;
    }

    /**
     * Makes a GET request without parameters
     *
     * @see HttpClientHandler
     */
    public void httpGet(String url, HttpClientHandler responseHandler) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .get()
                .addHeader("uuid", UUID.randomUUID().toString());

        Object tracking = OkHttp.Request.Builder.build.Enter(builder);
        Request request = builder.build();
        OkHttp.Request.Builder.build.Exit(builder, request, tracking);

        Callback wrapper = buildCallbackWrapper(METHOD_GET, url, responseHandler);
        httpClient.newCall(request).enqueue(wrapper);
    }

    /**
     * Build a custom callback anonymous class to send responses and errors
     *
     * @see HttpClientHandler
     */
    private Callback buildCallbackWrapper(final String action, final String url, final HttpClientHandler responseHandler) {
        // OkHttp calls back on a background thread. Every result is reposted to the main looper so
        // handlers can touch the UI.
        return new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                Handler newCallback = new Handler(context.getMainLooper());
                newCallback.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("HTTP response failure [URL: " + request.urlString() + "] Error: + " + e.getMessage());
                        if (responseHandler != null) {
                            responseHandler.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // The body is read here on the background thread because string() does blocking
                // I/O and consumes the body, which can be read only once.
                final String responseBody = response.body().string();

                Handler newCallback = new Handler(context.getMainLooper());
                newCallback.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any non-2xx code goes to onError with the raw body. 304 is logged as a
                        // warning, every other code as an error.
                        if (!response.isSuccessful()) {
                            if (response.code() == 304) {
                                Logger.w("HTTP " + action + " unexpected response [Code: " + response.code() + ", URL: " + url + ", Response: " + responseBody + "]");
                            } else {
                                Logger.e("HTTP " + action + " unexpected response [Code: " + response.code() + ", URL: " + url + ", Response: " + responseBody + "]");
                            }
                            if (responseHandler != null) {
                                responseHandler.onError(responseBody, response.code());
                            }
                        } else {
                            Logger.d("HTTP " + action + " response success [URL: " + url + ", Response: " + responseBody + "]");
                            if (responseHandler != null) {
                                // On success, dispatch depends on the handler's type. A JSON
                                // handler gets the parsed object, or onJsonException if the body
                                // is not a JSON object. A plain handler gets the raw string. Any
                                // other handler type gets nothing.
                                if (responseHandler instanceof HttpJSONResponseHandler) {
                                    try {
                                        ((HttpJSONResponseHandler) responseHandler).onResponse(new JSONObject(responseBody));
                                    } catch (JSONException e) {
                                        Logger.e("HTTP " + action + " malformed JSON [Code: " + response.code() + ", URL: " + url + ", Response: " + responseBody + "]");
                                        ((HttpJSONResponseHandler) responseHandler).onJsonException(e);
                                    }
                                } else if (responseHandler instanceof HttpResponseHandler) {
                                    ((HttpResponseHandler) responseHandler).onResponse(responseBody);
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Loads an image synchronously into memory
     */
    public Bitmap loadBitMap(String url) throws IOException {
        // execute() blocks the calling thread, so this must not run on the main thread.
        // decodeStream returns null when the bytes cannot be decoded as an image.
        Request.Builder builder = new Request.Builder().url(url);
        Object tracking = OkHttp.Request.Builder.build.Enter(builder);
        Request request = builder.build();
        OkHttp.Request.Builder.build.Exit(builder, request, tracking);
        Response response = httpClient.newCall(request).execute();
        try {
            InputStream in = response.body().byteStream();
            return BitmapFactory.decodeStream(in);
        } finally {
            response.body().close();
        }
    }
}
