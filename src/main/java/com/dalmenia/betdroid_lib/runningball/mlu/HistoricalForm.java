package com.dalmenia.betdroid_lib.runningball.mlu;

/**
 * Recent form of both teams. Part of {@link Mlu}.
 */
public class HistoricalForm {
}
