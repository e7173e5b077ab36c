/*
 * Static wrappers over android.util.Log. The Type overloads use the enum constant's name as the
 * tag, so Logger.i(Type.Web, "x") logs "x" under tag "Web", and the Throwable-only e uses the
 * fixed default tag.
 */
package com.dalmenia.common_lib;

import android.util.Log;

/**
 * The app's log: every line goes to logcat under a tag, or under the name of a {@link Type}.
 */
public final class Logger {

    /** Areas of the app; each logs under its own name. */
    public enum Type {
        /**
         * Renaming a constant changes the logcat tag of that area.
         */
        AntiBlocking, Autologin, DeepLink, Exception, Initialization, Navigation, Timer, View, Web
    }

    /**
     * Read only by e(Throwable).
     */
    private static final String DEFAULT_TAG = "Betdroid";

    private Logger() {
    }

    public static void e(String tag, String message) {
        // String.valueOf turns a null message into the text "null" instead of passing null on to
        // Log.
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    public static void e(Type type, String message) {
        e(type.name(), message);
    }

    public static void e(Throwable t) {
        // The message is the throwable's toString, and passing it again as the third argument
        // appends its stack trace.
        Log.e(DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void w(Type type, String message) {
        w(type.name(), message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void i(String tag, String message, Throwable t) {
        Log.i(tag, String.valueOf(message), t);
    }

    public static void i(Type type, String message) {
        i(type.name(), message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(Type type, String message) {
        d(type.name(), message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void v(Type type, String message) {
        v(type.name(), message);
    }
}
