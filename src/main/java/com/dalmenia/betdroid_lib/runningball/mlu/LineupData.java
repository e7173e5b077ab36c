package com.dalmenia.betdroid_lib.runningball.mlu;

/**
 * Lineups of both teams. Part of {@link Mlu}.
 */
public class LineupData {
}
