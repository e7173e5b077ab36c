/*
 * Holds the id, name and events count of one tournament, set either all at once by the constructor
 * or one by one through setters.
 */
package com.dalmenia.betdroid_lib.search;

public class Tournament {

    private long id;
    private String name;
    private int countOfEvents;

    /**
     * Leaves id 0, name null and count 0 until the setters fill them.
     */
    public Tournament() {
    }

    public Tournament(long id, String name, int countOfEvents) {
        this.id = id;
        this.name = name;
        this.countOfEvents = countOfEvents;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCountOfEvents() {
        return countOfEvents;
    }

    public void setCountOfEvents(int countOfEvents) {
        this.countOfEvents = countOfEvents;
    }
}
