/*
 * Turns one live-events response into the tabs of the live page: one tab per sport, plus a
 * highlights tab and a video tab. requestData fetches events for the configured market template
 * ids and passes them to parseLiveEventData. That method walks the events in their given order and
 * opens a new sport tab whenever the sport id differs from the previous event's, so one sport's
 * events must arrive together. While walking, it counts regions and leagues per tab and collects
 * ranked highlight events. addAdditinalPages then adds the extra tabs, and finally every tab,
 * extra ones included, receives the response's market templates.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.BwinConstants;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.data.info.EventsData;
import com.dalmenia.betdroid_lib.data.info.LiveInfo;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.LiveData;
import com.dalmenia.betdroid_lib.search.Region;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.search.Tournament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveBackgroundJob extends BackgroundJob<LiveInfo>
{

    /**
     * Replaced by the constructor's array; the empty default is what the field holds only until
     * the constructor body runs.
     */
    private int[] mMarketTemplateIds = new int[0];

    public LiveBackgroundJob(@NonNull int[] marketTemplateIds)
    {
        mMarketTemplateIds = marketTemplateIds;
    }

    @Override
    protected LiveInfo requestData() throws Exception
    {
        // Any exception from the fetch propagates out of requestData to the BackgroundJob caller.
        EventsData eventsData = SearchManager.instance().getMS2LiveEvents(mMarketTemplateIds);

        List<LiveData> data = parseLiveEventData(eventsData);
        addAdditinalPages(data);

        // This runs after addAdditinalPages, so the highlights and video tabs get the templates
        // too.
        for(LiveData itemData: data)
            itemData.setMarketTemplates(eventsData.getMarketTemplates());

        return new LiveInfo(data);
    }

    /**
     * Parse received events data and put it into LiveData items <br>
     * Each item represents data for SportsTab
     * @param eventsData
     * @return  List of LiveData items
     */
    private List<LiveData> parseLiveEventData(EventsData eventsData)
    {
        // All tabs built below share one sports list and one sorted highlights list, attached in
        // the final loop.
        List<Event> events = eventsData.getEvents();

        List<LiveData> liveEventsData = new ArrayList<>();
        List<Sport> sports = new ArrayList<>();
        List<Event> highlightsEvents = new ArrayList<>();

        LiveData liveData = null;
        Sport sport = null;
        Region region = null;
        League league = null;

        for (Event event : events)
        {
            // A new tab starts on the first event or when the sport id changes. For sports A, A,
            // B, A this gives three tabs, with A appearing twice.
            if(liveData == null || !event.getSportId().equals(sport.getId()))
            {
                // we reach the first LiveEvent of next sport or the first LiveEvent ever
                liveData = new LiveData();
                // A new Sport starts with one event; later events of the same run add one each.
                sport = new Sport(event.getSportId(), event.getSportName(), 1);

                sports.add(sport);
                liveData.setSport(sport);

                liveData.setId(event.getSportId());
                liveData.setName(event.getSportName());
                liveData.getEvents().add(event);

                // Passing true forces a fresh region and league as the first entries of the new
                // tab.
                region = addRegionToLiveData(liveData, sport, region, event, true);
                league = addLeagueToLiveData(liveData, league, event, true);

                liveEventsData.add(liveData);
            }
            else
            {

                liveData.getEvents().add(event);
                region = addRegionToLiveData(liveData, sport, region, event, false);
                league = addLeagueToLiveData(liveData, league, event, false);

                sport.setNumEvents(sport.getNumEvents() + 1);
            }

            // Only events with a non-negative rank count as highlights.
            if(event.getHighlightsRank() >= 0)
            {
                highlightsEvents.add(event);
            }
        }

        Collections.sort(highlightsEvents, new Comparator<Event>()
        {
            @Override
            public int compare(Event lhs, Event rhs)
            {
                // Ranks here are all non-negative, so the subtraction cannot overflow. For
                // example, ranks 3, 0, 1 sort to 0, 1, 3.
                return lhs.getHighlightsRank() - rhs.getHighlightsRank();

            }
        });

        // Final processing of liveData items
        for (LiveData data : liveEventsData)
        {
            data.setSports(sports);
            data.setHighlightsEvents(highlightsEvents);

            // Tabs with two or more regions get an extra region at position 0 standing for all of
            // them. Its event count is the tab's getNumberOfEvents().
            if(!data.getId().equals(BwinConstants.LIVE_PAGE_HIGHLIGHTS_GROUP_ID)
                    && data.getRegions().size() > 1)
            {
                Region regionAll = new Region(data.getSport());
                regionAll.setName(BetdroidApplication.instance().getString(R.string.string_empty).toUpperCase());
                regionAll.setCodeName(BetdroidApplication.instance().getString(R.string.string_empty).toUpperCase());
                regionAll.setEventsCount(data.getNumberOfEvents());
                regionAll.setId(BwinConstants.LIVE_REGION_ALL);
                data.getRegions().add(0, regionAll);
            }
        }

        return liveEventsData;
    }

    @NonNull
    private Region addRegionToLiveData(LiveData liveData, Sport sport, Region region, Event event, boolean newEventsToken)
    {
        // Regions are currently built from the event's own region fields; the tournament-based
        // variant below is not called here.
        return addRegionFromEventToLiveData(liveData, sport, region, event, newEventsToken);
    }

    @NonNull
    private Region addRegionFromTournamentToLiveData(LiveData liveData, Sport sport, Region region, Event event, boolean newEventsToken)
    {
        Tournament tournament = event.getTournament();

        // Creates a region from the event's tournament when the tab has none with that id, or when
        // a new tab is starting. Otherwise it adds one to the running region's count, whichever
        // tournament that region belongs to.
        if (region == null || !liveData.hasRegion(tournament.getId()) || newEventsToken)
        {
            region = new Region(sport);
            region.setName(tournament.getName());
            region.setCodeName(tournament.getName());
            region.setId(tournament.getId());
            region.setEventsCount(1);
            liveData.getRegions().add(region);
        }
        else
        {
            region.setEventsCount(region.getEventsCount() + 1);
        }

        return region;
    }

    @NonNull
    private Region addRegionFromEventToLiveData(LiveData liveData, Sport sport, Region region, Event event, boolean newEventsToken)
    {
        // A new region is made for the first event of a tab or when the tab has no region with
        // this id. For regions A, B and then an event from A, the loop below finds A, raises its
        // count to 2, and returns A as the running region.
        if (region == null || !liveData.hasRegion(event.getReagionId()) || newEventsToken)
        {
            region = new Region(sport);
            region.setId(event.getReagionId());
            region.setName(event.getRegionName());
            region.setCodeName(event.getRegionCodeName());
            region.setEventsCount(1);
            liveData.getRegions().add(region);
        }
        else
        {
            // the event's region may be an earlier one of this tab, not the running one
            for (Region tabRegion : liveData.getRegions())
            {
                if (event.getReagionId().equals(tabRegion.getId()))
                {
                    region = tabRegion;
                }
            }
            region.setEventsCount(region.getEventsCount() + 1);
        }

        return region;
    }

    @NonNull
    private League addLeagueToLiveData(LiveData liveData, League league, Event event, boolean newEventsToken)
    {

        // Only the running league is compared, so a league whose events are not consecutive gets a
        // second League entry in the same tab.
        if (league == null || !event.getLeagueId().equals(league.getId()) || newEventsToken)
        {
            league = new League();
            league.setName(event.getLeagueName());
            league.setId(event.getLeagueId());
            league.setGroupId(event.getLeagueGroupId());
            league.setRegionId(event.getReagionId());
            league.setRegionName(event.getRegionName());
            league.setSportId(event.getSportId());
            league.setSportName(event.getSportName());
            league.setNumberOfEvents(1);

            // The playable count is raised from the League's initial value only for playable
            // events.
            if(event.isPlayable())
                league.setPlayableCount(league.getPlayableCount() + 1);

            liveData.getLeagues().add(league);
        }
        else
        {
            league.setNumberOfEvents(league.getNumberOfEvents() + 1);

            if(event.isPlayable())
                league.setPlayableCount(league.getPlayableCount() + 1);
        }

        return league;
    }

    private void addAdditinalPages(@NonNull List<LiveData> liveData)
    {
        // With no sport tabs there are no highlights or videos, so no extra tabs are added.
        if (liveData.isEmpty())
            return;

        LiveData highlightsTabData = new LiveData();
        highlightsTabData.setId(BwinConstants.LIVE_PAGE_HIGHLIGHTS_GROUP_ID);
        highlightsTabData.setName(BetdroidApplication.instance().getString(R.string.string_empty));
        // Every tab shares the same highlights list, so the first tab's copy stands for all; it is
        // regrouped by sport before use.
        highlightsTabData.setEvents(sortBySports(liveData.get(0).getHighlightsEvents()));
        highlightsTabData.setSports(liveData.get(0).getSports());

        League league = null;
        for (Event highlightsEvent : highlightsTabData.getEvents())
        {
            // The league is carried between iterations, so consecutive highlight events of one
            // league merge into one League.
            league = addLeagueToLiveData(highlightsTabData, league, highlightsEvent, false);
        }

        LiveData videoTabData = new LiveData();
        videoTabData.setId(BwinConstants.LIVE_PAGE_VIDEO_GROUP_ID);
        videoTabData.setName(BetdroidApplication.instance().getString(R.string.string_empty));

        List<Event> videoEvents = new ArrayList<>();
        for (LiveData liveEvent : liveData)
        {
            for (Event event : liveEvent.getEvents())
            {
                if(event.isVideoAvailable())
                {
                    // The autoplay flag is set on a new Event built from the original, not on the
                    // object held by the sport tab.
                    Event videoEvent = new Event(event);
                    videoEvent.setVideoStartPlayAutomatically(true);
                    videoEvents.add(videoEvent);
                }
            }
        }
        videoTabData.setEvents(videoEvents);

        for (Event event : videoEvents)
        {
            // Passing null each time gives every video event its own League entry.
            addLeagueToLiveData(videoTabData, null, event, false);
        }

        // The highlights tab goes first and the video tab last, each only when it has events.
        if(!highlightsTabData.getEvents().isEmpty())
            liveData.add(0, highlightsTabData);

        if(!videoEvents.isEmpty())
            liveData.add(videoTabData);
    }

    private List<Event> sortBySports(List<Event> events)
    {
        List<Event> sortedEvents = new ArrayList<>();

        // LinkedHashMap keeps sports in order of first appearance, and events within a sport keep
        // their rank order. For sports 4, 7, 4 the result is 4, 4, 7.
        LinkedHashMap<Integer, List<Event>> sportEventsMap = new LinkedHashMap<>();
        for (Event event : events)
        {
            int sportId = event.getSportId().intValue();
            List<Event> sportEvents = sportEventsMap.get(sportId);
            if(sportEvents == null)
            {
                sportEvents = new ArrayList<Event>();
                sportEventsMap.put(sportId, sportEvents);
            }
            sportEvents.add(event);
        }

        for (Map.Entry<Integer,List<Event>> sportEvents : sportEventsMap.entrySet()) {
            sortedEvents.addAll(sportEvents.getValue());
        }

        return sortedEvents;
    }
}
