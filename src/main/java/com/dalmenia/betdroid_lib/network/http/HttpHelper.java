package com.dalmenia.betdroid_lib.network.http;

import com.dalmenia.common_lib.Logger;
import com.turbomanage.httpclient.BasicRequestHandler;
import com.turbomanage.httpclient.HttpRequestException;
import com.turbomanage.httpclient.ParameterMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Plain GET and POST requests over HttpURLConnection with custom headers. A gzip-encoded answer is
 * unpacked here, because a connection that was asked for gzip explicitly leaves that to the caller.
 */
public class HttpHelper {

    private static final String TAG = "HttpHelper";

    private static final HttpHelper INSTANCE = new HttpHelper();

    public static HttpHelper instance() {
        return INSTANCE;
    }

    private HttpHelper() {
    }

    /**
     * @param params        query parameters appended to the url, may be null
     * @param headers       request headers, may be null
     * @param timeoutMillis connect and read timeout, null for the client default
     * @param acceptGzip    asks the server for a gzip-encoded answer
     * @return the response, also for error statuses; null when no connection could be made
     */
    public HttpResponse performGet(String url, ParameterMap params, Map<String, String> headers,
                                   Integer timeoutMillis, boolean acceptGzip)
            throws MalformedURLException, URISyntaxException {
        BwinHttpClient client = createClient(url, headers, timeoutMillis);
        if (acceptGzip) {
            client.addHeader("Accept-Encoding", "gzip");
        }
        return toResponse(client, client.get(url, params));
    }

    /**
     * @param contentType   type of the posted content, e.g. "application/json"
     * @param headers       request headers, may be null
     * @param timeoutMillis connect and read timeout, null for the client default
     * @return the response, also for error statuses; null when no connection could be made
     */
    public HttpResponse performPost(String url, String contentType, byte[] content, Map<String, String> headers,
                                    Integer timeoutMillis)
            throws MalformedURLException, URISyntaxException {
        BwinHttpClient client = createClient(url, headers, timeoutMillis);
        return toResponse(client, client.post(url, contentType, content));
    }

    private BwinHttpClient createClient(String url, Map<String, String> headers, Integer timeoutMillis)
            throws MalformedURLException, URISyntaxException {
        // Rejects a broken url before any connection is opened.
        new URL(url).toURI();

        BwinHttpClient client = new BwinHttpClient("", new GzipBasicRequestHandler());
        client.setRequestLogger(new LiveRequestLogger());
        if (timeoutMillis != null) {
            client.setConnectionTimeout(timeoutMillis);
            client.setReadTimeout(timeoutMillis);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                client.addHeader(header.getKey(), header.getValue());
            }
        }
        return client;
    }

    /**
     * The client returns null for an error status and keeps that response in its handler's
     * stored exception.
     */
    private static HttpResponse toResponse(BwinHttpClient client, com.turbomanage.httpclient.HttpResponse response) {
        if (response == null) {
            response = client.getHttpResponseError();
        }
        return response == null ? null : new HttpResponse(response);
    }

    /**
     * Unpacks gzip-encoded answers and keeps the last request error, whose response
     * {@link BwinHttpClient#getHttpResponseError()} hands out.
     */
    public static class GzipBasicRequestHandler extends BasicRequestHandler {

        private HttpRequestException httpRequestException;

        public GzipBasicRequestHandler() {
            super(new LiveRequestLogger());
        }

        /**
         * Used for the normal and the error body alike; a body starting with the gzip magic
         * bytes is unpacked.
         */
        @Override
        public byte[] readStream(InputStream in) throws IOException {
            byte[] body = super.readStream(in);
            if (body != null && body.length >= 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
                return super.readStream(new GZIPInputStream(new ByteArrayInputStream(body)));
            }
            return body;
        }

        @Override
        public boolean onError(HttpRequestException e) {
            httpRequestException = e;
            Logger.w(TAG, "Request failed: " + e.getMessage());
            return true;
        }

        public HttpRequestException getHttpRequestException() {
            return httpRequestException;
        }
    }
}
