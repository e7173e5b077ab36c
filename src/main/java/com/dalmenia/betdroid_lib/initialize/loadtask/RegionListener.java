package com.dalmenia.betdroid_lib.initialize.loadtask;

/**
 * Told on the main thread once the country of the user has been resolved.
 */
public interface RegionListener {
    void onRegionDefined();
}
