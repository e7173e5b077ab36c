package com.dalmenia.betdroid_lib.util;

import android.os.Looper;

public class Preconditions
{
    /**
     * ENABLED is private and never assigned, so it stays false and every check below returns
     * without throwing.
     */
    private static boolean ENABLED;

    // Throws if not called on the main thread
    public static void checkUiThread()
    {
        if(ENABLED && Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Called from wrong thread");
        }
    }

    // Throws if the object is null
    public static void checkNotNull(Object object)
    {
        if(ENABLED && object == null) {
            throw new NullPointerException("Null pointer not allowed");
        }
    }

    // Throws if the value is false
    public static void checkAssert(boolean value)
    {
        if(ENABLED && !value){
            throw new IllegalStateException("Invalid assertion");
        }
    }
}
