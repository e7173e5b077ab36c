package com.dalmenia.betdroid_lib.runningball.mlu;

/**
 * Head-to-head history of both teams. Part of {@link Mlu}.
 */
public class HistoricalData {
}
