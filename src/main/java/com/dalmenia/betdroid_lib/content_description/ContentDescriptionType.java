package com.dalmenia.betdroid_lib.content_description;

import com.dalmenia.betdroid_lib.data.InfoType;

/**
 * Kind of screen a {@link ContentDescription} describes. Saved descriptions store the ordinal, so
 * the order must not change; new values go at the end.
 */
public enum ContentDescriptionType {
    empty(null),
    lobby_page(InfoType.lobby),
    az_sports(InfoType.bet_search),
    search_page(InfoType.bet_search),
    special_tournament_page(InfoType.special_tournament),
    favorites_list(InfoType.favourites_overview),
    favorites_events_list(InfoType.favourite_events),
    empty_bet_slip(InfoType.navigation_filters),
    event_detail(InfoType.event_detail),
    bet_search_common(InfoType.bet_search),
    casino(null),
    promotions(null),
    betslip(InfoType.navigation_filters);

    /**
     * Cache slot of the loaded data; null for screens that load no sports data.
     */
    public final InfoType infoType;

    ContentDescriptionType(InfoType infoType) {
        this.infoType = infoType;
    }
}
