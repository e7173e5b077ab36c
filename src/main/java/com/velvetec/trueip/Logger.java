/*
 * Writes error and info lines to the Android log under one tag, formatting each message with
 * MessageFormat, so {0}-style placeholders are filled from args and single quotes in a pattern act
 * as quoting.
 */
package com.velvetec.trueip;

import android.util.Log;

import java.text.MessageFormat;

/**
 * Log lines of the TrueIP services; messages take MessageFormat placeholders such as {0}.
 */
final class Logger {

    private static final String TAG = "TrueIp";

    private Logger() {
    }

    static void logError(String pattern, Object... args) {
        Log.e(TAG, MessageFormat.format(pattern, args));
    }

    static void logException(Throwable exc, String pattern, Object[] args) {
        Log.e(TAG, MessageFormat.format(pattern, args), exc);
    }

    static void logMessage(String pattern, Object[] args) {
        Log.i(TAG, MessageFormat.format(pattern, args));
    }
}
