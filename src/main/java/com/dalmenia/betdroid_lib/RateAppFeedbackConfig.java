package com.dalmenia.betdroid_lib;

/**
 * One step of the rate-the-app prompt, read by Gson from the feedback config: the prompt shows
 * when at least {@code days} days passed since the last one and {@code bets} bets were placed.
 */
public class RateAppFeedbackConfig {
    private int days;
    private int bets;

    public int getDays() {
        return days;
    }

    public int getBets() {
        return bets;
    }
}
