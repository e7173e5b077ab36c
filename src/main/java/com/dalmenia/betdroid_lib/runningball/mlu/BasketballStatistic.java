package com.dalmenia.betdroid_lib.runningball.mlu;

/**
 * Basketball statistics of an event. Part of {@link Mlu}.
 */
public class BasketballStatistic {
}
