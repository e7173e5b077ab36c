package com.dalmenia.betdroid_lib.live_alerts.ui.event;

import com.dalmenia.betdroid_lib.search.Event;

import java.io.Serializable;

/**
 * The event (or league) an alert page is for, with the ids the subscription needs.
 */
public class EventLiveAlertsData implements Serializable {

    public String eventTitle;
    public Long sportId;
    public Long eventId;
    public Long eventGroupId;
    public Long leagueId;
    public Long leagueGroupId;
    public Boolean isLive;
    /**
     * Preselect the sport's top alerts when nothing is subscribed yet.
     */
    public boolean checkDefaultAlerts;

    public EventLiveAlertsData(Event event, boolean checkDefaultAlerts) {
        eventTitle = event.getName();
        sportId = event.getSportId();
        eventId = event.getId();
        eventGroupId = event.getEventGroupId();
        leagueId = event.getLeagueId();
        leagueGroupId = event.getLeagueGroupId();
        isLive = event.isLive();
        this.checkDefaultAlerts = checkDefaultAlerts;
    }

    /**
     * A league's alerts (its header's bell): no event, so the choice is the league's subscription.
     */
    public EventLiveAlertsData(String leagueName, Long sportId, Long leagueId, Long leagueGroupId, boolean live) {
        eventTitle = leagueName;
        this.sportId = sportId;
        this.leagueId = leagueId;
        this.leagueGroupId = leagueGroupId;
        isLive = live;
        checkDefaultAlerts = true;
    }
}
