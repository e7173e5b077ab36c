package com.dalmenia.betdroid_lib.exceptions;

/**
 * A response arrived but its data could not be read or is not complete yet.
 */
public class DataRefreshException extends RuntimeException {

    public DataRefreshException() {
        super();
    }

    public DataRefreshException(Throwable cause) {
        super(cause);
    }
}
