package com.dalmenia.betdroid_lib.data;

/**
 * Kinds of loaded data, used as cache keys and to pick periodic tasks.
 */
public enum InfoType {
    external_config,
    cross_sale_offer,
    post_login_pos_data,
    live_alerts,
    lobby,
    bet_search,
    special_tournament,
    favourites_overview,
    favourite_events,
    navigation_filters,
    event_detail
}
