/*
 * Joins an ordered list of name/value pairs into a URL-encoded "name=value&name=value" string
 * using the given charset name.
 */
package com.dalmenia.betdroid_lib.network.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.List;

public class ApacheHttpClientCompat {

    public static final int STATUS_CODE_INTERNAL_SERVER_ERROR = 500;

    public static String formatParams(List<AbstractMap.SimpleEntry<String, String>> params, String encoding) {
        StringBuilder result = new StringBuilder();
        for (AbstractMap.SimpleEntry<String, String> entity : params) {
            final String encodedName = encode(entity.getKey(), encoding);
            final String value = entity.getValue();
            // A null value becomes an empty string, so [("a b","1"),("c",null)] with UTF-8 gives
            // "a+b=1&c=".
            final String encodedValue = value != null ? encode(value, encoding) : "";
            // The separator goes only between pairs, so an empty list gives an empty string.
            if (result.length() > 0)
                result.append("&");
            result.append(encodedName);
            result.append("=");
            result.append(encodedValue);
        }
        return result.toString();
    }

    private static String encode(final String content, final String encoding) {
        try {
            return URLEncoder.encode(content, encoding);
        } catch(UnsupportedEncodingException problem) {
            // An unknown charset name surfaces as an unchecked IllegalArgumentException, so
            // callers need not declare the checked exception.
            throw new IllegalArgumentException(problem);
        }
    }
}
