/*
 * Maps each bet search page to the SearchManager call that loads it, passing on only the
 * navigation values that call takes. Every page but AZSports returns SearchManager's result as is,
 * while AZSports either builds its own root data or defers to the all-sports call; a value added
 * later also lands in that default branch unless it gets its own case.
 */
package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.search.BetSearchData;
import com.dalmenia.betdroid_lib.search.SearchManager;

/**
 * The bet search pages. Stored by ordinal in saved descriptions, so new values go at the end.
 */
public enum BetSearchContentType {
    Live,
    Today,
    Soon,
    TopEvents,
    LiveVideo,
    AZSports;

    /**
     * Loads this page for the given navigation state and builds its list data and breadcrumb.
     * Ids are text, null for "any".
     */
    public BetSearchData requestData(String sportId, String tournamentId, String regionId, String leagueId,
                                     boolean sportOverview, boolean smartNavigation, BetSearchTypeClick clickType,
                                     int marketFilterId, boolean fullBreadcrumb, String tournamentKey) {
        SearchManager searchManager = SearchManager.instance();
        switch (this) {
            case Live:
                // Live is the only timed page that also narrows by league, and tournamentId,
                // sportOverview and tournamentKey reach SearchManager only through the AZSports
                // branch.
                return searchManager.getLiveData(sportId, regionId, leagueId, smartNavigation, clickType, marketFilterId, fullBreadcrumb);
            case Today:
                return searchManager.getTodayData(sportId, regionId, smartNavigation, clickType, marketFilterId, fullBreadcrumb);
            case Soon:
                return searchManager.getSoonData(sportId, regionId, smartNavigation, clickType, marketFilterId, fullBreadcrumb);
            case TopEvents:
                return searchManager.getTopEventsData(sportId, regionId, smartNavigation, clickType, marketFilterId, fullBreadcrumb);
            case LiveVideo:
                // Live video takes no sport, region or market filter.
                return searchManager.getLiveVideoData(smartNavigation, clickType, fullBreadcrumb);
            default:
                // The A-Z root is chosen by the click type, not by the ids: with any other click
                // the page goes through getAllSportsData even when every id is null.
                if (clickType == BetSearchTypeClick.AZSpotrs) {
                    // The A-Z root lists all sports; it has no breadcrumb.
                    BetSearchResponseData response = searchManager.getAZSportsData();
                    BetSearchData data = new BetSearchData();
                    data.setSports(response.getSports());
                    data.setFilters(response.getFilters());
                    data.setVideoCount(response.getVideoCount());
                    data.setMarketTemplates(response.getMarketTemplates());
                    // The same sports list serves as both the sports field and the main data,
                    // shown as a Sports list.
                    data.setMainData(response.getSports(), BetSearchListType.Sports);
                    return data;
                }
                return searchManager.getAllSportsData(sportId, tournamentId, regionId, leagueId, sportOverview, smartNavigation,
                        clickType, marketFilterId, fullBreadcrumb, tournamentKey);
        }
    }
}
