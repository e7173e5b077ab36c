package com.dalmenia.betdroid_lib.live_alerts;

public final class Constants {

    /**
     * Placeholder entry of an empty My Alerts list; recognised by its id 0.
     */
    public static final MyAlert EMPTY_ALERT = new MyAlert(0L, "");

    private Constants() {
    }
}
