package com.dalmenia.betdroid_lib.runningball.mlu;

/**
 * Timeline of the incidents of an event. Part of {@link Mlu}.
 */
public class EventTimeline {
}
