package com.dalmenia.betdroid_lib.util;

/**
 * Tracks when the app goes to the background and comes back (held by BetdroidApplication).
 */
public class AppMinimizeRestoreTracker {
}
