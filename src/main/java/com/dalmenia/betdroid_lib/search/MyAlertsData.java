/*
 * Holds ids and display names for an alert entry. The no-argument constructor leaves every field
 * null. The four-argument one sets the ids and the name, and the region and sport names are only
 * ever set through their setters.
 */
package com.dalmenia.betdroid_lib.search;

/**
 * Names of a sport, league or event that a My Alerts entry refers to.
 */
public class MyAlertsData {

    private Long sportId;
    /**
     * id and groupId have no setters, so only the four-argument constructor can give them a value.
     */
    private Long id;
    private Long groupId;
    private String name;
    private String regionName;
    private String sportName;

    public MyAlertsData() {
    }

    /**
     * regionName and sportName stay null here until their setters are called.
     */
    public MyAlertsData(Long sportId, Long id, Long groupId, String name) {
        this.sportId = sportId;
        this.id = id;
        this.groupId = groupId;
        this.name = name;
    }

    public Long getSportId() {
        return sportId;
    }

    public void setSportId(Long sportId) {
        this.sportId = sportId;
    }

    public Long getId() {
        return id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }
}
