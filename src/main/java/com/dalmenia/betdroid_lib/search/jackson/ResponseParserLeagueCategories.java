/*
 * Turns the sports read by the inherited sports parser into MyAlertsData entries keyed by league
 * id, carrying sport id, group id, name, region and sport name, and keeping only the first league
 * of each positive group id across all sports.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import androidx.collection.LongSparseArray;

import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.MyAlertsData;
import com.dalmenia.betdroid_lib.search.Sport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseParserLeagueCategories extends ResponseParserSports implements IResponseParserCategories {

	@Override
	public Map<Long, MyAlertsData> getCategories() {
		List<Sport> sports = getSports();
		// One tracker is shared by all sports in a call, so a group id seen under one sport drops
		// later leagues with that id under another sport.
		LongSparseArray<Boolean> mDublicates = new LongSparseArray<Boolean>();
		 Map<Long, MyAlertsData> dataMap = new HashMap<Long, MyAlertsData>();
		 for (Sport sport : sports) {
			 List<League> leagues = sport.getLeagues();
			 for (League league : leagues) {
				 if (isLeagueNotDuplicate(league, mDublicates)) {
					 MyAlertsData myAlertsData = new MyAlertsData(sport.getId(), league.getId(), league.getGroupId(), league.getName());
					 myAlertsData.setRegionName(league.getRegionName());
                     myAlertsData.setSportName(league.getSportName());
					 // Leagues with the same id overwrite one another in the map, leaving the last
					 // one.
					 dataMap.put(league.getId(), myAlertsData);
				 }
			 }
		 }
		return dataMap;
	}
	/**
	 * Null or non-positive group ids always pass; a positive one passes only the first time, e.g.
	 * ids 3, 5, 3 keep the first two leagues.
	 */
	private boolean isLeagueNotDuplicate(League league, LongSparseArray<Boolean> dublicates) {
		if (league.getGroupId() == null) {
			return true;
		} else if (league.getGroupId() > 0) {
			if (dublicates.indexOfKey(league.getGroupId()) < 0) {
				dublicates.append(league.getGroupId(), true);
				return true;
			}
			return false;
		} else if (league.getGroupId() <= 0) {
			return true;
		}
		return true;
	}

}
