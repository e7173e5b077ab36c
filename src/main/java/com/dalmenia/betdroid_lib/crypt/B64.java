/*
 * Converts between bytes and Base64 text in the URL alphabet without line breaks, so encoded
 * strings never contain '/'.
 */
package com.dalmenia.betdroid_lib.crypt;

import android.util.Base64;

public class B64 {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
