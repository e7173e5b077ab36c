package com.dalmenia.betdroid_lib.runningball.mlu;

/**
 * Football statistics of an event. Part of {@link Mlu}.
 */
public class FootballStatistic {
}
