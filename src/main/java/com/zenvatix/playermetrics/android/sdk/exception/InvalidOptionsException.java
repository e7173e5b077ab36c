package com.zenvatix.playermetrics.android.sdk.exception;

/**
 * Thrown when the library is initialised with options it cannot work with.
 */
public class InvalidOptionsException extends RuntimeException {

    public InvalidOptionsException(String message) {
        super(message);
    }
}
