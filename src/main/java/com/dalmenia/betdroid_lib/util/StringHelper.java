package com.dalmenia.betdroid_lib.util;

import android.net.Uri;

import com.dalmenia.common_lib.Logger;

/**
 * Null-safe string helpers.
 */
public final class StringHelper {

    private static final String TAG = "StringHelper";

    private StringHelper() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmptyString(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Two nulls are equal; null and a text are not.
     */
    public static boolean isEqualsIgnoreCase(String first, String second) {
        if (first == null) {
            return second == null;
        }
        return first.equalsIgnoreCase(second);
    }

    /**
     * @return the number, or 0 for null or text that is not a long
     */
    public static long safeConvertToLong(String value) {
        if (isEmptyString(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            Logger.w(TAG, "Not a long: " + value);
            return 0;
        }
    }

    /**
     * @return the number, or 0 for null or text that is not a number
     */
    public static double safeConvertToDouble(String value) {
        if (isEmptyString(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            Logger.w(TAG, "Not a double: " + value);
            return 0;
        }
    }

    /**
     * Value of the first query parameter whose name matches ignoring case; null if none does.
     */
    public static String getQueryParameterIgnoreCase(Uri uri, String name) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        for (String parameterName : uri.getQueryParameterNames()) {
            if (parameterName.equalsIgnoreCase(name)) {
                return uri.getQueryParameter(parameterName);
            }
        }
        return null;
    }

    /**
     * Cache key of an item of a partner, e.g. "bwin" and "123" give "bwin_123".
     */
    public static String getCacheID(String partnerId, String id) {
        return partnerId + "_" + id;
    }

    public static boolean arrayContainsString(String[] array, String value, boolean ignoreCase) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (ignoreCase ? isEqualsIgnoreCase(item, value) : (item == null ? value == null : item.equals(value))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes each '&amp;' as its HTML character reference "&amp;#38;", e.g. "A&amp;B" gives
     * "A&amp;#38;B".
     */
    public static String encodeAmpersandToASCII(String value) {
        return value == null ? null : value.replace("&", "&#38;");
    }
}
