/*
 * Holds a reusable zero double and a zero-length String array.
 */
package com.dalmenia.betdroid_lib.util;

/**
 * Shared empty values.
 */
public final class Empty {

    public static final double ZERO_DOUBLE = 0.0;
    public static final String[] STRING_ARRAY = new String[0];

    private Empty() {
    }
}
