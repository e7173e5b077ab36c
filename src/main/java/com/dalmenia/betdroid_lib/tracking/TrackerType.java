package com.dalmenia.betdroid_lib.tracking;

/**
 * The trackers that the remote config can switch on or off (TrackerConfig.trackers).
 */
public enum TrackerType {
    BWIN_OTHER_LEVELS
}
