/*
 * Mutable holder for feedback-prompt state: the count of placed bets, how many times the prompt
 * was shown, and when it was last shown, stored as a long.
 */
package com.dalmenia.betdroid_lib;

/**
 * Model for persisting feedback data
 */
public class FeedbackData {

    private int placedBets;
    private int shownTimes;
    private long lastShowDate;

    public int getPlacedBets() {
        return placedBets;
    }

    public void setPlacedBets(int placedBets) {
        this.placedBets = placedBets;
    }

    public int getShownTimes() {
        return shownTimes;
    }

    public void setShownTimes(int shownTimes) {
        this.shownTimes = shownTimes;
    }

    public long getLastShowDate() {
        return lastShowDate;
    }

    public void setLastShowDate(long lastShowDate) {
        this.lastShowDate = lastShowDate;
    }
}
