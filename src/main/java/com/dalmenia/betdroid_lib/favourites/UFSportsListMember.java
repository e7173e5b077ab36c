package com.dalmenia.betdroid_lib.favourites;

import com.dalmenia.betdroid_lib.search.League;

/**
 * One cell of the user's favourites list: a league or a player/team, or an empty cell.
 */
public interface UFSportsListMember {

    boolean isLive();

    void setLive(boolean isLive);

    Favourite.Type getType();

    /**
     * @param type "L" or "P"; anything else empties the cell
     */
    void setType(String type);

    void setType(Favourite.Type type);

    String getName();

    void setName(String name);

    int getLanguageID();

    void setLanguageID(int languageID);

    long getSportID();

    void setSportID(long sportID);

    int getLeagueID();

    void setLeagueID(int leagueID);

    Integer getNumEvents();

    void setNumEvents(int numEvents);

    String getKey();

    void setKey(String key);

    League getLeague();

    /**
     * @return false for an empty cell
     */
    boolean isExist();

    String getLocation();

    void setLocation(String location);

    String getSportName();

    void setSportName(String sportName);

    /**
     * @return "type,language,sport,league,name", e.g. "L,2,4,46,Cup"; "" for an empty cell
     */
    String getFavouriteString();
}
