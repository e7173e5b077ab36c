/*
 * Lists the 34 row kinds a GeneralListItem can report through getViewType, in alphabetical order.
 */
package com.dalmenia.betdroid_lib.listitem;

/**
 * Row kinds of a GeneralListAdapter; the ordinal is the adapter's view type.
 */
public enum ListItemViewType {
    /**
     * Ordinals run from 0 here to 33 at VIDEO, so adding, removing or reordering a constant
     * changes the view type number of every constant after it.
     */
    AZ_SPORT_FILTERS,
    COUNTDOWN,
    CURRENT_TIME,
    EMPTY_BETSLIP,
    EMPTY_MESSAGE_ITEM,
    EVENT_CARD,
    EVENT_PAGER,
    FILTER,
    FREEBET_CARD,
    GAME,
    GAME_GROUP,
    GRID_EVENT,
    GRID_MARKET_FILTER,
    HEADER,
    HEADER_GRID,
    HEADER_LOBBY,
    ITEMS_GROUP,
    LEAGUE,
    LEAGUE_ALERT_EVENT,
    LIVE_REGIONS,
    LOGIN_DURATION_TIME,
    MULTI_TEASER,
    QUICK_LINKS,
    REGION,
    RESULT,
    SEARCH_HISTORY,
    SIMPLE_ITEM,
    SINGLE_TEASER,
    SPORT,
    SPORT_LIVE,
    TICKER_MESSAGE,
    TOURNAMENT,
    TOURNAMENT_LEAGUE,
    VIDEO
}
