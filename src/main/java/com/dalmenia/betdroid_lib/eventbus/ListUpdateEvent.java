package com.dalmenia.betdroid_lib.eventbus;

/**
 * Asks the shown lists to redraw their items.
 */
public class ListUpdateEvent {
}
