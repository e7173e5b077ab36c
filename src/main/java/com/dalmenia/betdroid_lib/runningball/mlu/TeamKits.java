package com.dalmenia.betdroid_lib.runningball.mlu;

/**
 * Kits of both teams. Part of {@link Mlu}.
 */
public class TeamKits {
}
