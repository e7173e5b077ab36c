/*
 * Parses a favourites overview response into a map from each favourite's identifier text to a
 * Favourite.Overview. onResponseItems finds the favorites array and, for each entry, reads its
 * event count, sport, participant names, location and league type into one overview object,
 * skipping anything else. The map is filled during parsing and returned as is by
 * getFavouritesOverviewData.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.HashMap;
import java.util.Map;

public class ResponseParserFavouritesOverview extends ResponseParserJackson {

    /**
     * Keyed by the text of the favorite field; a repeated key keeps the overview read last.
     */
    Map<String, Favourite.Overview> mDataMap = new HashMap<String, Favourite.Overview>();
    
	@Override
	protected void onResponseItems(JsonParser jp) throws Exception {
		String curName;
		 
		// Expects the parser inside the data object; each pass reads a field name and steps onto
		// its value, and skipChildren passes over the values of unknown keys.
		while (jp.nextToken() != JsonToken.END_OBJECT) {// Go through data
            curName = jp.getCurrentName();
            jp.nextToken(); // move to value
            if (curName.equals("favorites")) {
            	
            	while (jp.nextToken() != JsonToken.END_ARRAY) {// go through favourites
            	    // Stays null when the entry has no favorite field, and such an entry is not
            	    // stored in the map.
            	    String id = null;
            	    Favourite.Overview overview = new Favourite.Overview();
            	    while (jp.nextToken() != JsonToken.END_OBJECT) {// favorite, events_count, sports, participant, location, league_type
                        curName = jp.getCurrentName();
                        jp.nextToken(); // move to value

                        if (curName.equals("favorite")) {
                            id = jp.getText();
                        } else if (curName.equals("events_count")) {
                            overview.eventsCount = jp.getIntValue();
                        } else if (curName.equals("sports")) {
                            // sports is read here as a single object with id and name, not as an
                            // array.
                            while (jp.nextToken() != JsonToken.END_OBJECT) {// id, name
                                curName = jp.getCurrentName();
                                jp.nextToken(); // move to value
                                
                                if (curName.equals("id")) {
                                    overview.sportID = jp.getLongValue();
                                } else if (curName.equals("name")) {
                                    overview.sportName = jp.getText();
                                } else {
                                    jp.skipChildren(); // skip
                                }
                            }
                        } else if (curName.equals("participant")) {
                            while (jp.nextToken() != JsonToken.END_OBJECT) {// name, short_name
                                curName = jp.getCurrentName();
                                jp.nextToken(); // move to value
                                
                                if (curName.equals("name")) {
                                    overview.fullName = jp.getText();
                                } else if (curName.equals("short_name")) {
                                    overview.shortName = jp.getText();
                                } else {
                                    jp.skipChildren(); // skip
                                }
                            }
                        } else if (curName.equals("location")) {
                            while (jp.nextToken() != JsonToken.END_OBJECT) {// id, name, region
                                curName = jp.getCurrentName();
                                jp.nextToken(); // move to value
                                
                                if (curName.equals("id")) {
                                    overview.regionID = jp.getLongValue();
                                } else if (curName.equals("name")) {
                                    // name and region both write regionName, so whichever of the
                                    // two comes later in the location object is kept.
                                    overview.regionName = jp.getText();
                                } else if (curName.equals("region")) {
                                    overview.regionName = jp.getText();
                                } else {
                                    jp.skipChildren(); // skip
                                }
                            }
                        } else if (curName.equals("league_type")) {
                            String leagueType = jp.getText();
                            // Both live and mixed count as live; any other text sets isLive to
                            // false.
                            overview.isLive = leagueType.equals("live") || leagueType.equals("mixed");
                        } else {
                            jp.skipChildren(); // skip
                        }
            	    }
            	    if (id != null) {
                        mDataMap.put(id, overview);
                    }
            	}
            	
            } else {
                jp.skipChildren(); // skip
            }
		}
	}
	
	public Map<String, Favourite.Overview> getFavouritesOverviewData() {
	    return mDataMap;
	}
}
