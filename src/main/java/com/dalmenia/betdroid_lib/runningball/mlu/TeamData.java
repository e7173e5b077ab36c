package com.dalmenia.betdroid_lib.runningball.mlu;

/**
 * Data of both teams. Part of {@link Mlu}.
 */
public class TeamData {
}
