/*
 * Static wrappers that send messages to android.util.Log at each level under one shared tag; the
 * error variant can also carry a throwable.
 */
package com.zenvatix.playermetrics.android.sdk.log;

import android.util.Log;

public class Logger {
 
    /**
     * Tag used for every log line.
     */
    private static final String tag = "GPM-SDK";

    public static void e(String text) {
        Log.e(tag, text);
    }

    public static void e(String text, Throwable throwable) {
        Log.e(tag, text, throwable);
    }

    public static void i(String text) {
        Log.i(tag, text);
    }

    public static void d(String text) {
        Log.d(tag, text);
    }

    public static void w(String text) {
        Log.w(tag, text);
    }

    public static void v(String text) { Log.v(tag, text); }

}
