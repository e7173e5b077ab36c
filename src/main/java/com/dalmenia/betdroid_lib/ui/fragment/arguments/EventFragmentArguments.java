/*
 * Holds the arguments for an event screen, stored under EXTRA_KEY. The @Parcel annotation lets
 * Parceler copy its five public fields through the wrapper, and the no-argument constructor gives
 * the wrapper a blank instance to fill.
 */
package com.dalmenia.betdroid_lib.ui.fragment.arguments;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class EventFragmentArguments {

    public static final String EXTRA_KEY = "event_fragment_arguments";

    public long eventId;
    public boolean playVideo;
    public boolean requireLoginForVideo;
    public int marketTemplateId;
    public long marketGroupId;

    @ParcelConstructor
    public EventFragmentArguments() {

    }

    /**
     * requireLoginForVideo is not set here, so it stays false unless it is assigned afterwards.
     */
    public EventFragmentArguments(long eventId, long marketGroupId, int marketTemplateId, boolean playVideo) {
        this.eventId = eventId;
        this.marketGroupId = marketGroupId;
        this.marketTemplateId = marketTemplateId;
        this.playVideo = playVideo;
    }
}
