package com.dalmenia.betdroid_lib.search;

import java.util.Locale;

/**
 * A ticker message of a live scoreboard.
 */
public class Message {

    private String text;
    private int secondsSinceStart;
    private int messageType;
    private int team;
    private String participant;

    public Message() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSecondsSinceStart() {
        return secondsSinceStart;
    }

    public void setSecondsSinceStart(int secondsSinceStart) {
        this.secondsSinceStart = secondsSinceStart;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * 1-based team index; 0 when the message belongs to no team.
     */
    public int getTeam() {
        return team;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    /**
     * Match minute of the message, e.g. 754 seconds gives "13'".
     */
    public String getTimeText() {
        return String.format(Locale.US, "%d'", secondsSinceStart / 60 + 1);
    }
}
