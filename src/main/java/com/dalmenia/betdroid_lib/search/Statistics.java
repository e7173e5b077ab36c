package com.dalmenia.betdroid_lib.search;

/**
 * Statistics entry of an event or a league.
 */
public class Statistics {
}
