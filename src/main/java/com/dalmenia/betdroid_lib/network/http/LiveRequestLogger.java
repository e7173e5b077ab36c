/*
 * Request logger that reports logging as disabled and ignores every message, request and response
 * it is handed, so each method is a no-op.
 */
package com.dalmenia.betdroid_lib.network.http;

import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.RequestLogger;

import java.io.IOException;
import java.net.HttpURLConnection;

public class LiveRequestLogger implements RequestLogger {

    @Override
    public boolean isLoggingEnabled() {
        return false;
    }

    @Override
    public void log(String msg) {

    }

    @Override
    public void logRequest(HttpURLConnection connection, Object content) throws IOException {

    }

    @Override
    public void logResponse(HttpResponse response) {

    }
}
