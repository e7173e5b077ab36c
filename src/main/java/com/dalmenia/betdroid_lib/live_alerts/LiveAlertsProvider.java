package com.dalmenia.betdroid_lib.live_alerts;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Read and unsubscribe access to the user's live-alert subscriptions, as the My Alerts screen
 * needs it. Maps are keyed by the id kind ("sportid", "leagueid", "leaguegroupid", "eventid",
 * "groupid").
 */
public interface LiveAlertsProvider {

	void unsubscribeSports(List<Long> sportsIDs, LiveAlertsManager.OnSubscriptionListener listener);

	void unsubscribeLeagues(List<Long> leaguesIDs, boolean leagueGroup, LiveAlertsManager.OnSubscriptionListener listener);

	void unsubscribeEvents(List<Long> ids, boolean eventGroup, LiveAlertsManager.OnSubscriptionListener listener);

	void unsubscribe(String paramName, List<Long> ids, LiveAlertsManager.OnSubscriptionListener listener);

	void unsubscribeAll(LiveAlertsManager.OnSubscriptionListener listener);

	List<Long> getSportsIDs();

	LinkedHashMap<String, List<Long>> getLeaguesForSport(Long sportID);

	LinkedHashMap<String, List<Long>> getEventsForLeague(Long leagueID, boolean leagueGroup);

	boolean isSubscribedOnLeague(Long leagueID, boolean leagueGroup);

	LinkedHashMap<String, List<Long>> getMyAlerts();
}
