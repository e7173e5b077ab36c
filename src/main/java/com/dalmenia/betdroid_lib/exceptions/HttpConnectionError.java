package com.dalmenia.betdroid_lib.exceptions;

/**
 * The server could not be reached or gave no HTTP status at all.
 */
public class HttpConnectionError extends RuntimeException {

    public HttpConnectionError(String message) {
        super(message);
    }

    public HttpConnectionError(Throwable cause) {
        super(cause);
    }
}
