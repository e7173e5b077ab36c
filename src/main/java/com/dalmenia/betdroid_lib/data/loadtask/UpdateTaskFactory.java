/*
 * Picks the background job for a screen from the type of its description and hands the job either
 * the description or the few values it needs. Both bet search types share one job class, and both
 * bet slip types load the navigation filters.
 */
package com.dalmenia.betdroid_lib.data.loadtask;

import com.dalmenia.betdroid_lib.content_description.ContentDescEventDetail;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.background_job.BetSearchBackgroundJob;
import com.dalmenia.betdroid_lib.data.background_job.EventBackgroundJob;
import com.dalmenia.betdroid_lib.data.background_job.FavoritesOverviewBackgroundJob;
import com.dalmenia.betdroid_lib.data.background_job.FavouriteEventsBackgroundJob;
import com.dalmenia.betdroid_lib.data.background_job.IBackgroundJob;
import com.dalmenia.betdroid_lib.data.background_job.LobbyBackgroundJob;
import com.dalmenia.betdroid_lib.data.background_job.NavigationFiltersBackgroundJob;
import com.dalmenia.betdroid_lib.data.background_job.SearchBackgroundJob;
import com.dalmenia.betdroid_lib.data.background_job.TournamentBackgroundJob;

/**
 * Creates the job that loads the data of a screen.
 */
public class UpdateTaskFactory {

    /**
     * A new job for each call; null for screens that load no sports data.
     */
    public static IBackgroundJob getUpdateTask(ContentDescription contentDescription) {
        // A description with a null type throws NullPointerException here, as any switch on a null
        // enum does.
        switch (contentDescription.type) {
            case lobby_page:
                return new LobbyBackgroundJob();
            case az_sports:
            case bet_search_common:
                return new BetSearchBackgroundJob(contentDescription);
            case search_page:
                return new SearchBackgroundJob(contentDescription);
            case special_tournament_page:
                return new TournamentBackgroundJob(contentDescription);
            case favorites_list:
                return new FavoritesOverviewBackgroundJob();
            case favorites_events_list:
                return new FavouriteEventsBackgroundJob(contentDescription);
            case event_detail:
                // The cast needs an event_detail description to be a ContentDescEventDetail, else
                // it throws ClassCastException; the job gets only the event id, the first market
                // group and the live flag, not the description itself.
                ContentDescEventDetail eventDetail = (ContentDescEventDetail) contentDescription;
                return new EventBackgroundJob(eventDetail.eventGlobalId, eventDetail.initialMarketGroupId, eventDetail.isLive());
            case empty_bet_slip:
            case betslip:
                return new NavigationFiltersBackgroundJob();
            // Reached by empty, casino and promotions, the three types whose infoType is null.
            default:
                return null;
        }
    }
}
