package com.dalmenia.betdroid_lib.pos;

/**
 * Error answer of the account API: the HTTP status plus the body's code, message and optional
 * values.
 */
public class ResponseError extends Exception {
    public final int statusCode;
    public final int errorCode;
    public final String errorMessage;
    public final String description;

    public ResponseError(int statusCode, int errorCode, String errorMessage, String description) {
        super(statusCode + " - " + errorCode + " - " + errorMessage);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.description = description;
    }
}
