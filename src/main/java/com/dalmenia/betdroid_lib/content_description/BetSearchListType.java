package com.dalmenia.betdroid_lib.content_description;

/**
 * What the main data of a bet search screen holds.
 */
public enum BetSearchListType {
    None,
    Events,
    Regions,
    Leagues,
    Sports,
    Sport,
    Tournaments
}
