package com.dalmenia.betdroid_lib.network.http;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Status, headers and body of one finished request made by {@link HttpHelper}. Error statuses
 * (4xx, 5xx) come back as responses too.
 */
public class HttpResponse {
    private final int status;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    HttpResponse(com.turbomanage.httpclient.HttpResponse response) {
        this.status = response.getStatus();
        this.headers = response.getHeaders();
        this.body = response.getBody();
    }

    public int getStatus() {
        return status;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * The body decoded as UTF-8; null when the response had no body.
     */
    public String getBodyAsString() {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
