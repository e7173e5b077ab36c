package com.dalmenia.betdroid_lib.pos;

/**
 * Thrown when an account call needs a valid session and there is none. Unchecked, because most
 * callers neither catch nor declare it.
 */
public class NotLoggedInException extends RuntimeException {

    public NotLoggedInException() {
        super();
    }

    public NotLoggedInException(String message) {
        super(message);
    }
}
