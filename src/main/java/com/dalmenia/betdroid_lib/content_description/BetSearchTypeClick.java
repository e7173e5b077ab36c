package com.dalmenia.betdroid_lib.content_description;

/**
 * The click that led to a bet search screen. Stored by ordinal in saved descriptions, so new
 * values go at the end.
 */
public enum BetSearchTypeClick {
    Sports,
    Sport,
    Live,
    Today,
    LiveVideo,
    Regions,
    Leagues,
    Events,
    Tournaments,
    TournamentLeagues,
    FilterLive,
    FilterToday,
    FilterSoon,
    FilterLiveNow,
    FilterTournaments,
    FilterAZCountries,
    FilterTopEvents,
    LiveNowLeague,
    AZSpotrs
}
