package com.dalmenia.betdroid_lib.data.info;

import com.dalmenia.betdroid_lib.search.Event;

/**
 * One event with its markets, for the event detail screen.
 */
public class EventInfo extends Info {

    private final Event event;

    public EventInfo(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
