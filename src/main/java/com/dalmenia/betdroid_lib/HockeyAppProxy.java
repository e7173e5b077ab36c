package com.dalmenia.betdroid_lib;

import android.app.Activity;

import com.dalmenia.common_lib.Logger;

/**
 * Entry to the crash-report and in-app update service. The service is not part of this build, so
 * both calls only note that they were made.
 */
public final class HockeyAppProxy {

    private static final String TAG = "HockeyAppProxy";

    private HockeyAppProxy() {
    }

    public static void registerUpdateManager(Activity activity) {
        Logger.d(TAG, "Update manager not available for " + activity.getClass().getSimpleName());
    }

    public static void registerCrashManagerIfRequired(Activity activity) {
        Logger.d(TAG, "Crash manager not available for " + activity.getClass().getSimpleName());
    }
}
