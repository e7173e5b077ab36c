/*
 * Holds one period's score text for each participant in the order the participants were first set,
 * and orders periods by index so sorting lists them in sequence.
 */
package com.dalmenia.betdroid_lib.search;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scores of one period, by participant name. Ordered by period index.
 */
public class Period implements Comparable<Period> {

    /**
     * Boxed but always filled from an int in the constructor, so compareTo never meets a null
     * index.
     */
    private final Integer index;
    /**
     * A LinkedHashMap keeps first insertion order; setting a participant again replaces the value
     * without moving it.
     */
    private final Map<String, String> scores = new LinkedHashMap<>();

    public Period(int index) {
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }

    public void setValue(String participant, String value) {
        scores.put(participant, value);
    }

    public String getValue(String participant) {
        return scores.get(participant);
    }

    /**
     * Returns the live map itself, so changes made through it change this period's scores.
     */
    public Map<String, String> getScoresMap() {
        return scores;
    }

    @Override
    public int compareTo(@NonNull Period another) {
        return index.compareTo(another.index);
    }
}
