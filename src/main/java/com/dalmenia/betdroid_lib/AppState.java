package com.dalmenia.betdroid_lib;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide state flags shared by activities, background tasks and timers.
 */
public final class AppState {

    /** An app screen (activity or preferences) is in the foreground. */
    public static final AtomicBoolean applicationAlive = new AtomicBoolean(false);

    /** Some activity of the app is resumed. */
    public static final AtomicBoolean appHasActiveActivity = new AtomicBoolean(false);

    /** The user had a session that may have been lost in the background. */
    public static final AtomicBoolean wasLoggedIn = new AtomicBoolean(false);

    /** The user's account allows early payout. */
    public static final AtomicBoolean isAllowedEarlyPayout = new AtomicBoolean(false);

    /** Initialisation allowed bet placement. */
    public static final AtomicBoolean isBetPlacementEnabled = new AtomicBoolean(false);

    public static volatile boolean isLandscapeOrientationEnabled;

    /** Set once the app is being closed for good. */
    public static volatile boolean isForceExitFromApp;

    private AppState() {
    }
}
