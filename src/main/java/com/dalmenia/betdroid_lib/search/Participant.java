/*
 * Names of one participant, with the full and short names fixed at construction and extra
 * ParticipantInfo attached later. getShortNameForCard picks which of the two names to show.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.search.jackson.ParticipantInfo;
import com.dalmenia.betdroid_lib.util.StringHelper;

public class Participant {

    private final String name;
    private final String shortName;
    /**
     * The only mutable field; nothing in this class reads it back.
     */
    private ParticipantInfo participantInfo;

    public Participant(String name, String shortName) {
        this.name = name;
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * The short name when there is one, else the full name.
     */
    public String getShortNameForCard() {
        // The emptiness test is left to StringHelper.isEmptyString; the full name is returned
        // without any check of its own.
        return StringHelper.isEmptyString(shortName) ? name : shortName;
    }

    public void setParticipantInfo(ParticipantInfo participantInfo) {
        this.participantInfo = participantInfo;
    }
}
