package com.norvomex.bwinwebviewengine.util;

/**
 * Start-up timing marks in milliseconds; -1 means not yet recorded.
 */
public class AppTimeStats {

    public static long applicationLaunch = -1;
    public static long batchInit = -1;
    public static long loadUrlInMillis = -1;
    /**
     * Milliseconds from the application launch to the first finished lobby page.
     */
    public static long launchTime = -1;
    public static boolean first_launch;
    public static boolean isFirstDynaconCallDone;
}
