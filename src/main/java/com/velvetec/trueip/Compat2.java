/*
 * Static helpers that compare the running SDK level with fixed API levels, so callers can guard
 * calls to newer platform methods; the private constructor stops instantiation.
 */
package com.velvetec.trueip;

import android.os.Build;

/**
 * Platform-level checks.
 */
public final class Compat2 {

    private Compat2() {
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Looper.quitSafely exists from API 18 on. */
    public static boolean supportsQuitSafely() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
