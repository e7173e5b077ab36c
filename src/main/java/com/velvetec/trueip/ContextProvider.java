package com.velvetec.trueip;

import android.content.Context;

/**
 * Holds the application context for the services of this package, which reach the system's
 * connectivity service through it. Set once by the client that uses them.
 */
public final class ContextProvider {

    private static Context context;

    private ContextProvider() {
    }

    public static void init(Context context) {
        ContextProvider.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
