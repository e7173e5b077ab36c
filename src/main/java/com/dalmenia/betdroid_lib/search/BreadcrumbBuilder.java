/*
 * Builds the result of a bet search: it picks which list the screen shows (events, regions,
 * leagues, sports, top leagues or tournaments) and the breadcrumb trail of ContentDescription
 * items above it. getBetSearchData is the entry point; it branches first on content type and then
 * on click type. Event and region counts measured against SMART_NAV_THRESHOLD decide whether
 * intermediate levels are skipped. The breadcrumb helpers each return a new array, and the
 * full-breadcrumb builders, reached through the buildFullBreadCrumb dispatcher, put sport, filter
 * or Live/Today head items in front of a partial trail or build a whole trail. Most items pass
 * through item(), which switches off their smart navigation before they are stored.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.Sports;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.TournamentCarouselItem;
import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.content_description.BetSearchListType;
import com.dalmenia.betdroid_lib.content_description.BetSearchTypeClick;
import com.dalmenia.betdroid_lib.content_description.ContentDescMS2BetSearch;
import com.dalmenia.betdroid_lib.content_description.ContentDescTournament;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.util.FontIconSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and the class keeps no state of its own. The only shared data it reads
 * comes from the CarouselProvider and BetdroidApplication singletons, so results depend on what
 * those hold at call time.
 */
public class BreadcrumbBuilder {

    /**
     * Event-count boundary for smart navigation. Counts at or below it are treated as few, so
     * levels are skipped and events are listed directly; counts above it are treated as many.
     * Exactly 30 events therefore still counts as few, while 31 does not. The field is
     * package-private, so classes in this package share the same boundary.
     */
    static final int SMART_NAV_THRESHOLD = 30;

    /**
     * Convenience overload that forwards with a null tournament key. The callee takes
     * fullBreadcrumb before the key and marketFilter last, so the arguments are reordered here. A
     * TournamentLeagues click reached through this overload finds no tournament data matching the
     * key, and its full breadcrumb stays empty.
     */
    public static BetSearchData getBetSearchData(BetSearchContentType contentType, BetSearchResponseData responseData, boolean smartNavigation, BetSearchTypeClick clickType, int marketFilter, boolean fullBreadcrumb) {
        return getBetSearchData(contentType, responseData, smartNavigation, clickType, fullBreadcrumb, null, marketFilter);
    }

    /**
     * Turns a search response into BetSearchData: the list to show, set with its list type through
     * setMainData, and the breadcrumb array. The content type picks the outer branch and the click
     * type the inner case; SMART_NAV_THRESHOLD and region counts decide how deep the shown list
     * goes. A new object is returned on each call and it is never null. Combinations with no
     * matching case leave the main data unset and the breadcrumb empty.
     */
    public static BetSearchData getBetSearchData(BetSearchContentType contentType, BetSearchResponseData responseData, boolean smartNavigation, BetSearchTypeClick clickType,  boolean fullBreadcrumb, String tournamentKey, int marketFilter) {
        BetSearchData res = new BetSearchData();
        // Market templates and sports are copied before the empty check, so even an empty result
        // carries them.
        res.setMarketTemplates(responseData.getMarketTemplates());
        res.setSports(responseData.getSports());

        // An empty response returns early. Events are the main data, but the overall list type is
        // None and the breadcrumb is an empty array. Only filters, highlight events and video
        // count are copied. Returning here keeps the branches below from looking up a first sport
        // in an empty response.
        if (responseData.isEmpty()) {
            res.setMainData(responseData.getEvents(), BetSearchListType.Events);
            res.setContentDescriptions(new ContentDescription[0]);
            res.setType(BetSearchListType.None);
            res.setFilters(responseData.getFilters());
            res.setEvents(responseData.getHighlightsEvents());
            res.setVideoCount(responseData.getVideoCount());
            return res;
        }
        // Filters and highlight events are set on every non-empty result. Video count, by
        // contrast, is copied only in the Live/Today sports-list fallback below.
        res.setFilters(responseData.getFilters());
        res.setEvents(responseData.getHighlightsEvents());

        // The number of sports is read by the Live/Today branch to tell one sport from several.
        int sports = responseData.getSports().size();
        int regions = responseData.getRegions().size();

        // Starts as an empty array, never null. That way the last-item lookup at the end, and the
        // prevLevel arguments passed to the full-breadcrumb builders, always get an array. Cases
        // that build no trail leave it empty.
        ContentDescription[] descriptions = new ContentDescription[0];

        // Live, Today and Soon share one switch. The content type is passed down so the built
        // items keep pointing at the same listing.
        if ((contentType == BetSearchContentType.Live) ||
                (contentType == BetSearchContentType.Today) ||
                (contentType == BetSearchContentType.Soon)) {

            switch (clickType) {
                case Sports:
                case FilterLive:
                case FilterToday:
                case FilterSoon:
                    // The sport is the first one in the response. Smart navigation applies when it
                    // has at most one region or at most 30 events. For example, 3 regions and 20
                    // events show events directly under a one-item sport-level trail, while 3
                    // regions and 45 events show the region list instead.
                    Sport sport = getSportFromResponse(responseData);
                    if (smartNavigation && (sport.getRegions().size() <= 1 || sport.getNumEvents() <= SMART_NAV_THRESHOLD)) {
                        // With fullBreadcrumb, the sport-level item becomes prevLevel.
                        // buildFullBreadCrumb then puts the Live/Today head and sport items
                        // (Sports click), or the sport and filter items (filter clicks), in front
                        // of it.
                        descriptions = buildBreadCrumbSportLevel(sport, smartNavigation, contentType);
                        if (fullBreadcrumb)
                            descriptions = buildFullBreadCrumb(sport, smartNavigation, contentType, clickType, descriptions);
                        res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                    } else {
                        if (fullBreadcrumb)
                            descriptions = buildFullBreadCrumb(sport, smartNavigation, contentType, clickType);

                        res.setMainData(sport.getRegions(), BetSearchListType.Regions);
                    }
                    break;
                case Live:
                case Today:
                    // A Live click maps to the LIVE carousel and a Today click to TODAY. The
                    // chosen carousel is set on the item at the head of the trail.
                    CarouselType carouselType = (clickType == BetSearchTypeClick.Live) ? CarouselType.LIVE : CarouselType.TODAY;
                    int totalEvents = 0;
                    // Sums numEvents across every sport in the response. For example, 12 + 10 + 5
                    // gives 27, which is within the threshold, so with smart navigation the events
                    // are listed directly instead of the sports.
                    for (Sport sport1 : responseData.getSports()) {
                        totalEvents = totalEvents + sport1.getNumEvents();
                    }

                    if (smartNavigation && (sports >= 1) && (totalEvents <= SMART_NAV_THRESHOLD)) {
                        // With exactly one sport, the trail is a sport item with the Sports click,
                        // followed by the single region item or the countries item from
                        // buildBreadCrumbLiveTodayLevel.
                        if (sports == 1) {
                            Sport currentSport = getSportFromResponse(responseData);
                            ContentDescMS2BetSearch desc1 = new ContentDescMS2BetSearch(currentSport);
                            desc1.setCarouselType(carouselType);
                            desc1.setBetSearchContentType(contentType);
                            desc1.setClickType(BetSearchTypeClick.Sports);
                            desc1.setSportId(currentSport.getId());
                            desc1.setSportoverview(false);
                            ContentDescription[] descriptions1 = new ContentDescription[1];
                            descriptions1[0] = item(desc1);

                            descriptions = getConcatenatedArray(descriptions1, buildBreadCrumbLiveTodayLevel(currentSport, smartNavigation, contentType));
                        } else {
                            // Several sports but few events overall: the trail is one AZSports
                            // placeholder item with click type Events, and the events of all
                            // sports are listed.
                            ContentDescMS2BetSearch desc1 = new ContentDescMS2BetSearch(new AZSports());
                            desc1.setCarouselType(carouselType);
                            desc1.setBetSearchContentType(contentType);
                            desc1.setClickType(BetSearchTypeClick.Events);
                            desc1.setSportoverview(false);
                            descriptions = new ContentDescription[1];
                            descriptions[0] = item(desc1);
                        }
                        res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                    } else if (smartNavigation && (sports == 1) && (totalEvents > SMART_NAV_THRESHOLD)) {
                        Sport currentSport = getSportFromResponse(responseData);
                        int currentRegion = currentSport.getRegions().size();

                        if (currentRegion == 1) {
                            // desc1 is declared as ContentDescription, so the casts are needed to
                            // reach the ContentDescMS2BetSearch setters. For the same reason,
                            // item(ContentDescription) is the overload picked below; all item
                            // overloads behave alike.
                            ContentDescription desc1 = new ContentDescMS2BetSearch(currentSport);
                            ((ContentDescMS2BetSearch) desc1).setCarouselType(carouselType);
                            ((ContentDescMS2BetSearch) desc1).setBetSearchContentType(contentType);
                            ((ContentDescMS2BetSearch) desc1).setClickType(BetSearchTypeClick.Sports);
                            ((ContentDescMS2BetSearch) desc1).setSportId(currentSport.getId());
                            ((ContentDescMS2BetSearch) desc1).setSportoverview(false);
                            // The region item is built from the sport's first, and here only,
                            // region. It gets the Regions click type and both sport and region
                            // ids, but no carousel type.
                            ContentDescription desc2 = new ContentDescMS2BetSearch(getRegionFromSport(currentSport));
                            ((ContentDescMS2BetSearch) desc2).setBetSearchContentType(contentType);
                            ((ContentDescMS2BetSearch) desc2).setClickType(BetSearchTypeClick.Regions);
                            ((ContentDescMS2BetSearch) desc2).setSportId(currentSport.getId());

                            ((ContentDescMS2BetSearch) desc2).setRegionId(getRegionFromSport(currentSport).getId());
                            ((ContentDescMS2BetSearch) desc2).setSportoverview(false);
                            ContentDescription[] descriptions1 = new ContentDescription[2];

                            descriptions1[0] = item(desc1);
                            descriptions1[1] = item(desc2);

                            descriptions = descriptions1;
                            res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                        } else {
                            // Several regions: the trail stops at the sport item and the sport's
                            // regions become the list.
                            ContentDescription desc1 = new ContentDescMS2BetSearch(currentSport);
                            ((ContentDescMS2BetSearch) desc1).setCarouselType(carouselType);
                            ((ContentDescMS2BetSearch) desc1).setBetSearchContentType(contentType);
                            ((ContentDescMS2BetSearch) desc1).setClickType(BetSearchTypeClick.Sports);
                            ((ContentDescMS2BetSearch) desc1).setSportId(currentSport.getId());
                            ((ContentDescMS2BetSearch) desc1).setSportoverview(false);
                            ContentDescription[] descriptions1 = new ContentDescription[1];

                            descriptions1[0] = item(desc1);
                            descriptions = descriptions1;

                            res.setMainData(currentSport.getRegions(), BetSearchListType.Regions);
                        }
                    } else {
                        // Reached when smart navigation is off, when the response holds no sports,
                        // or when several sports together exceed the threshold (for example two
                        // sports with 40 events). The sports list is shown with no breadcrumb, and
                        // this is the only case that copies the video count.
                        res.setMainData(responseData.getSports(), BetSearchListType.Sports);
                        res.setVideoCount(responseData.getVideoCount());
                    }
                    break;
                case FilterLiveNow:
                    // FilterLiveNow gets only the sport-level item; fullBreadcrumb is not
                    // consulted here.
                    Sport sport2 = getSportFromResponse(responseData);
                    descriptions = buildBreadCrumbSportLevel(sport2, smartNavigation, contentType);

                    res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                    break;
                case Regions:
                    // descriptions is still empty at this point, so the full trail gets an empty
                    // prevLevel. buildFullBreadCrumb sends Regions to the Live/Today region
                    // builder for Live and Today, and to the A-Z region builder for Soon.
                    if (fullBreadcrumb)
                        descriptions = buildFullBreadCrumb(getSportFromResponse(responseData), smartNavigation, contentType, clickType, descriptions);
                    res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                    break;
                case Leagues:
                    // The four-item league trail is built whether or not fullBreadcrumb is set.
                    // Its items use the A-Z content type, not the Live/Today one.
                    Sport sport1 = getSportFromResponse(responseData);
                    descriptions = buildFullBreadCrumbLeagueLevel(sport1, clickType, contentType, smartNavigation);
                    res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                    break;
                // An Events click lists events with an empty breadcrumb.
                case Events:
                    res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                    break;
            }
        // LIVE VIDEO

        } else if (contentType == BetSearchContentType.LiveVideo) {
            switch (clickType) {
                // Only the LiveVideo click is handled; any other click under LiveVideo leaves the
                // main data unset and the trail empty.
                case LiveVideo: {
                    List<Event> eventsWithVideo = new ArrayList<Event>();
                    for (Event event: responseData.getEvents()) {
                        // Events flagged as finished are left out of the list. Every kept event is
                        // also flagged to start its video automatically, which changes the event
                        // objects held by the response itself.
                        if (event.isEventFinishedForEventListOnly()) {
                            continue;
                        }
                        eventsWithVideo.add(event);
                        event.setVideoStartPlayAutomatically(true);
                    }

                    if (fullBreadcrumb)
                        descriptions = buildFullBreadCrumb(smartNavigation, contentType, clickType);
                    res.setMainData(eventsWithVideo, BetSearchListType.Events);
                    break;
                }
            }
        // A-Z SPORTS

        } else if (contentType == BetSearchContentType.AZSports) {
            switch (clickType) {
                case Sports:
                    // If the response has no sport, this case sets neither main data nor a
                    // breadcrumb.
                    Sport sport2 = getSportFromResponse(responseData);
                    if (sport2 != null) {
                        int sportEvents = sport2.getNumEvents();
                        // The partial A-Z trail is built first. With fullBreadcrumb,
                        // buildBreadCrumbLeftPart puts a sport item in front of it.
                        ContentDescription[] smartNavContentDescs = buildBreadCrumbForSportLevel(sport2, smartNavigation);
                        descriptions = fullBreadcrumb ? buildBreadCrumbLeftPart(sport2, smartNavContentDescs) : smartNavContentDescs;
                        // Top leagues are shown when smart navigation is off, or when the sport
                        // has several regions and more than 30 events. For example, 1 region with
                        // 50 events lists leagues with the live-now count, and 4 regions with 10
                        // events lists events.
                        if (!smartNavigation || ((sport2.getRegions().size() > 1) && (sportEvents > SMART_NAV_THRESHOLD))) {
                            res.setMainData(responseData.getTopLeagues(), BetSearchListType.Sport);
                        } else if (sportEvents > SMART_NAV_THRESHOLD) {      // SPORT Events > threshold, One region show leagues
                            res.setMainData(responseData.getLeagues(), BetSearchListType.Leagues);
                            res.setLiveNowCount(responseData.getFilters().live);
                        } else {                                                        // SPORT Events <= threshold, show events
                            res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                        }
                    }
                    break;
                case Sport:
                    Sport sport3 = getSportFromResponse(responseData);
                    // A full-breadcrumb request for the sport whose id equals Sports.ESports.id
                    // gets its top leagues and no trail. Any other sport follows the same list
                    // choice as the Sports case, but without the sport item in front.
                    if (fullBreadcrumb && (((sport3 != null) && (sport3.getId().longValue() == Sports.ESports.id)))) {
                        res.setMainData(responseData.getTopLeagues(), BetSearchListType.Sport);
                    } else if (sport3 != null) {
                        int sportEvents = sport3.getNumEvents();
                        descriptions = buildBreadCrumbForSportLevel(sport3, smartNavigation);

                        if (!smartNavigation || ((sport3.getRegions().size() > 1) && (sportEvents > SMART_NAV_THRESHOLD))) {
                            res.setMainData(responseData.getTopLeagues(), BetSearchListType.Sport);
                        } else if (sportEvents > SMART_NAV_THRESHOLD) {      // SPORT Events > threshold, One region show leagues
                            res.setMainData(responseData.getLeagues(), BetSearchListType.Leagues);
                            res.setLiveNowCount(responseData.getFilters().live);
                        } else {                                                        // SPORT Events <= threshold, show events
                            res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                        }
                    }
                    break;
                case Regions:
                    Sport sport4 = getSportFromResponse(responseData);
                    // This case counts the events actually in the response list, not the sport's
                    // numEvents used by the other cases.
                    int totalEventsInResponse = responseData.getEvents().size();
                    // With few events, the trail goes down to region and league level and events
                    // are listed. For AZSports content, buildFullBreadCrumb routes Regions to
                    // buildFullBreadCrumbForRegionLevel.
                    if(smartNavigation && (totalEventsInResponse <= SMART_NAV_THRESHOLD)){
                        if (fullBreadcrumb)
                            descriptions = buildFullBreadCrumb(sport4, smartNavigation, contentType, clickType, descriptions);
                        else
                            descriptions = buildBreadCrumbForRegionLevel(sport4, smartNavigation);
                        res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                    }
                    else {
                        if (fullBreadcrumb)
                            descriptions = buildFullBreadCrumb(sport4, smartNavigation, contentType, clickType, descriptions);
                        // With many events, the sport's own leagues are listed, together with the
                        // live count from the filters.
                        res.setMainData(sport4.getLeagues(), BetSearchListType.Leagues);
                        res.setLiveNowCount(responseData.getFilters().live);
                    }
                    break;
                case FilterAZCountries:
                    Sport sport5 = getSportFromResponse(responseData);
                    // The partial sport-level trail is built first so that, with fullBreadcrumb,
                    // it becomes prevLevel. The full trail is then the sport item, a countries
                    // filter item, and then these items.
                    descriptions = buildBreadCrumbForSportLevel(sport5, smartNavigation);

                    if (fullBreadcrumb)
                        descriptions = buildFullBreadCrumb(sport5, smartNavigation, contentType, clickType, descriptions);

                    int sportEvents5 = sport5.getNumEvents();
                    int regions5 = sport5.getRegions().size();
                    // For example, 1 region with 80 events lists leagues, 5 regions with 12 events
                    // lists events, and 5 regions with 80 events lists regions. With smart
                    // navigation off, regions are always listed.
                    if (smartNavigation && (regions5 <= 1 || sportEvents5 <= SMART_NAV_THRESHOLD)) {      // One region or few events
                        if (sportEvents5 <= SMART_NAV_THRESHOLD) {   // show events
                            res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                        } else {                                                // One region show leagues
                            res.setMainData(responseData.getLeagues(), BetSearchListType.Leagues);
                            res.setLiveNowCount(responseData.getFilters().live);
                        }
                    } else {
                        res.setMainData(sport5.getRegions(), BetSearchListType.Regions);
                    }
                    break;
                case FilterTournaments:
                    // The full trail here is the sport item followed by the tournaments filter
                    // item, since prevLevel is empty. The tournaments from the response are
                    // listed.
                    Sport sport6 = getSportFromResponse(responseData);
                    if (fullBreadcrumb)
                        descriptions = buildFullBreadCrumb(sport6, smartNavigation, contentType, clickType, descriptions);
                    res.setMainData(responseData.getTournaments(), BetSearchListType.Tournaments);
                    res.setLiveNowCount(responseData.getFilters().live);
                    break;

                case Tournaments:
                    int totalEventsInTournament;
                    Sport sport7 = getSportFromResponse(responseData);
                    // The tournament is the first one in the response. Its event count is read
                    // directly, so this case needs the response to hold at least one tournament.
                    Tournament tournament =  getTournamentFromResponse(responseData);
                    totalEventsInTournament = tournament.getCountOfEvents();
                    if (fullBreadcrumb)
                        descriptions = buildFullBreadCrumb(sport7, smartNavigation, contentType, clickType, descriptions, tournament);
                    // More than 30 events in the tournament lists leagues with the live count;
                    // otherwise events are listed. Example: 31 events lists leagues, 30 lists
                    // events.
                    if (totalEventsInTournament > SMART_NAV_THRESHOLD) {
                        res.setMainData(responseData.getLeagues(), BetSearchListType.Leagues);
                        res.setLiveNowCount(responseData.getFilters().live);
                    }
                    else
                        res.setMainData(responseData.getEvents(), BetSearchListType.Events);

                    break;
                case Leagues:
                    descriptions = buildFullBreadCrumbLeagueLevel(getSportFromResponse(responseData), clickType, contentType, smartNavigation);
                    res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                    break;
                case TournamentLeagues:
                    if (fullBreadcrumb)
                        descriptions = buildFullBreadCrumb(getSportFromResponse(responseData), smartNavigation, contentType, clickType, tournamentKey);
                    res.setMainData(responseData.getEvents(), BetSearchListType.Events);
                    break;
            }
        } else if (contentType == BetSearchContentType.TopEvents) {
            // Top events get a trail only with fullBreadcrumb. A Sport is built from the first
            // event's sport id and name, and the click type picks the trail; FilterTopEvents, for
            // example, gives the sport item plus a top-events filter item. A response with no
            // events gets no trail.
            if (fullBreadcrumb) {
                Event event = getEventFromResponse(responseData);
                if (event != null) {
                    Sport sport = new Sport(event.getSportId(), event.getSportName());
                    descriptions = buildFullBreadCrumb(sport, smartNavigation, contentType, clickType);
                }
            }

            res.setMainData(responseData.getEvents(), BetSearchListType.Events);
        }

        // Only the last item of the trail receives the market filter and the live flag, which is
        // set when the filters' live value is above zero. An empty trail, or a last item of
        // another type, is left unchanged.
        ContentDescription lastContentDescription = (descriptions.length > 0) ? descriptions[descriptions.length - 1] : null;

        if (lastContentDescription instanceof ContentDescMS2BetSearch) {
            ((ContentDescMS2BetSearch)lastContentDescription).setMarketFilterId(marketFilter);
            ((ContentDescMS2BetSearch)lastContentDescription).setHasLiveEvent(responseData.getFilters().live > 0);
        }

        res.setContentDescriptions(descriptions);
        return res;
    }

    /**
     * Builds the trail for a tournament opened from the A-Z sports area. A sport id of -1 gives
     * the tournament item alone; any other id puts an A-Z sport item for that id in front of it.
     */
    public static ContentDescription[] getTournamentContentDescriptionsForAZSport(ContentDescTournament desc) {
        Long sportId = desc.getSportId();
        if (sportId == -1) {
            return new ContentDescription[] { item(desc) };
        }

        CarouselType carouselType;

        ContentDescMS2BetSearch sportDesc = new ContentDescMS2BetSearch();
        sportDesc.setBetSearchContentType(BetSearchContentType.AZSports);

        // The sport item joins the TOP_SPORT carousel when the provider has a top sport for this
        // id, and falls back to the SPORTS carousel otherwise, so its carousel type is never null.
        if (CarouselProvider.instance().hasTopSport(sportId)){
            carouselType = CarouselType.TOP_SPORT;
        } else {
            carouselType = null;
        }
        sportDesc.setCarouselType(carouselType != null ? carouselType : CarouselType.SPORTS);
        sportDesc.setClickType(BetSearchTypeClick.Sports);
        // The icon is the font glyph chosen for the sport id; the name comes from the tournament
        // description.
        sportDesc.setItemFontIcon(FontIconSelector.getSportCharAsString(sportId.intValue()));
        sportDesc.setSportId(sportId);
        sportDesc.setItemName(desc.getSportName());
        sportDesc.setSportoverview(false);
        sportDesc.setFullBreadcrumb(true);

        return new ContentDescription[] { item(sportDesc), item(desc) };
    }

    public static ContentDescription[] getTournamentContentDescriptionsForTopSport(ContentDescTournament desc) {
        // For a tournament in the TOP_SPORT carousel, the trail starts with the content
        // description of that sport's top-sport carousel item. Any other tournament is returned on
        // its own and is not passed through item(), so its smart-navigation setting is left as it
        // was.
        if (desc.getCarouselType() == CarouselType.TOP_SPORT) {
            return new ContentDescription[] { item((ContentDescription) CarouselProvider.instance().getTopSportItem(desc.getSportId().longValue()).getContentDescription()), item(desc) };
        } else {
            return new ContentDescription[] { desc };
        }
    }

    public static ContentDescription[] getFavoriteContentDescriptions(ContentDescription desc) {
        // When the provider has a favourites description, it is marked as a full breadcrumb and
        // placed before the given item; otherwise the trail is the given item alone.
        ContentDescription favouriteBreadcrumb = CarouselProvider.instance().getContentDescription(CarouselType.FAVOURITES);
        if (favouriteBreadcrumb != null) {
            favouriteBreadcrumb.setFullBreadcrumb(true);
            return new ContentDescription[] { item(favouriteBreadcrumb), item(desc) };
        } else {
            return new ContentDescription[] { item(desc) };
        }
    }

    /**
     * Returns the first sport, or null for a null response, a null list or an empty list. The four
     * helpers below follow the same first-element-or-null rule for tournaments, events, leagues
     * and regions.
     */
    private static Sport getSportFromResponse(BetSearchResponseData responseData) {
        Sport sport = null;
        if(responseData != null){
            List<Sport> sportList = responseData.getSports();
            if(sportList != null && sportList.size() > 0){
                sport = sportList.get(0);
            }
        }
        return sport;
    }

    private static Tournament getTournamentFromResponse(BetSearchResponseData responseData) {
        Tournament tournament = null;
        if(responseData != null){
            List<Tournament> tournamentList = responseData.getTournaments();
            if(tournamentList != null && tournamentList.size() > 0){
                tournament = tournamentList.get(0);
            }
        }
        return tournament;
    }

    private static Event getEventFromResponse(BetSearchResponseData responseData) {
        Event event = null;
        if(responseData != null){
            List<Event> eventsList = responseData.getEvents();
            if(eventsList != null && eventsList.size() > 0){
                event = eventsList.get(0);
            }
        }
        return event;
    }

    private static League getLeagueFromSport(Sport sport) {
        League league = null;
        if(sport != null){
            List<League> leagueList = sport.getLeagues();
            if(leagueList != null && leagueList.size() > 0){
                league = leagueList.get(0);
            }
        }
        return league;
    }

    private static Region getRegionFromSport(Sport sport) {
        Region region = null;
        if(sport != null){
            List<Region> regionsList = sport.getRegions();
            if(regionsList != null && regionsList.size() > 0){
                region = regionsList.get(0);
            }
        }
        return region;

    }

    /**
     * Returns a new array holding the items of a followed by those of b, in order. For lengths 1
     * and 2 the result has 3 items, with b's first item at index 1. Neither array may be null, and
     * the item objects themselves are shared between the arrays.
     */
    public static ContentDescription[] getConcatenatedArray(ContentDescription[] a, ContentDescription[] b) {
        int aLen = a.length;
        int bLen = b.length;
        ContentDescription[] c = new ContentDescription[aLen + bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }

    /**
     * Puts the SPORTS carousel description in front of the given trail, flagging it as a full
     * breadcrumb and as coming from A-Z sports. Every given item is cast to
     * ContentDescMS2BetSearch and flagged the same way, so the trail must hold only that type. A
     * null trail gives just the one sports item.
     */
    public static ContentDescription[] buildBreadCrumbLeftPartForAZSports(ContentDescription[] descriptions) {
        ContentDescMS2BetSearch affectedDesc = ( ContentDescMS2BetSearch ) CarouselProvider.instance().getContentDescription(CarouselType.SPORTS);
        affectedDesc.setFullBreadcrumb(true);
        affectedDesc.setIsFromAZSports(true);
        ContentDescription[] descriptions1 = new ContentDescription[1];
        descriptions1[0] = item(affectedDesc);

        if (descriptions != null) {
            for (ContentDescription description : descriptions) {
                ( ( ContentDescMS2BetSearch ) description ).setIsFromAZSports(true);
            }
            descriptions = getConcatenatedArray(descriptions1, descriptions);
        } else {
            descriptions = descriptions1;
        }
        return descriptions;
    }

    /**
     * Puts a sport item, with overview on and marked as a full breadcrumb, in front of the given
     * trail, using the sport's own content type. The carousel type is TOP_SPORT when the provider
     * has a top sport for the id, and null otherwise. A null sport returns the trail untouched,
     * and that trail may itself be null.
     */
    public static ContentDescription[] buildBreadCrumbLeftPart(Sport sport, ContentDescription[] descriptions) {
        if (sport != null) {
            ContentDescMS2BetSearch affectedDesc = new ContentDescMS2BetSearch(sport);
            affectedDesc.setBetSearchContentType(sport.getContentType());
            affectedDesc.setClickType(BetSearchTypeClick.Sports);
            affectedDesc.setSportId(sport.getId());

            CarouselType topSportCarouselType = null;
            if (CarouselProvider.instance().hasTopSport(sport.getId())){
                topSportCarouselType = CarouselType.TOP_SPORT;
            }
            affectedDesc.setCarouselType(topSportCarouselType);
            affectedDesc.setSportoverview(true);
            affectedDesc.setFullBreadcrumb(true);

            ContentDescription[] descriptions1 = new ContentDescription[1];
            descriptions1[0] = item(affectedDesc);

            if (descriptions != null) {
                descriptions = getConcatenatedArray(descriptions1, descriptions);
            } else {
                descriptions = descriptions1;
            }
        }

        return descriptions;
    }

    /**
     * Builds the partial A-Z trail for a sport, starting at the countries filter item. With 30
     * events or fewer, one region gives countries, region and league items, and several regions
     * give countries and league. Above 30 events, only the single-region case has a trail
     * (countries and region). Smart navigation off, a null sport, or many events across several
     * regions give an empty array.
     */
    private static ContentDescription[] buildBreadCrumbForSportLevel(Sport sport, boolean smartNavigation) {
        ContentDescription[] desc = new ContentDescription[0];

        if (smartNavigation && (sport != null)) {
            Long sportId = sport.getId();
            int sportEvents = sport.getNumEvents();

            if (sportEvents <= SMART_NAV_THRESHOLD) {
                League league = null;
                // A concrete league is used only when the sport has exactly one. With two or more
                // it stays null, and the generic Leagues item is built instead.
                if (sport.getLeagues().size() == 1) {
                    league = getLeagueFromSport(sport);
                }

                if (sport.getRegions().size() == 1) {                   // NO SECOND LEVEL CHANGE LAST LEVEL
                    ContentDescMS2BetSearch desc1 = new ContentDescMS2BetSearch(new CountriesContent());
                    (desc1).setBetSearchContentType(BetSearchContentType.AZSports);
                    (desc1).setClickType(BetSearchTypeClick.FilterAZCountries);
                    (desc1).setSportId(sportId);
                    (desc1).setSportoverview(false);
                    ContentDescMS2BetSearch desc2 = new ContentDescMS2BetSearch(getRegionFromSport(sport));
                    (desc2).setBetSearchContentType(BetSearchContentType.AZSports);
                    (desc2).setClickType(BetSearchTypeClick.Regions);
                    (desc2).setSportId(sportId);
                    (desc2).setRegionId(sport.getRegions().get(0).getId());
                    (desc2).setSportoverview(false);
                    ContentDescription[] descriptions;
                    if (league != null) {
                        ContentDescMS2BetSearch desc3 = new ContentDescMS2BetSearch(league);
                        desc3.setBetSearchContentType(BetSearchContentType.AZSports);
                        desc3.setClickType(BetSearchTypeClick.Leagues);
                        desc3.setSportId(sportId);
                        desc3.setRegionId(getRegionFromSport(sport).getId());
                        desc3.setLeagueId(league.getId());
                        desc3.setLeagueGroupId(league.getGroupId());
                        desc3.setLeagueName(league.getName());
                        desc3.setPlayableCount(league.getPlayableCount());
                        desc3.setSportoverview(false);
                        ContentDescription[] descriptions1 = new ContentDescription[3];
                        descriptions1[0] = item(desc1);
                        descriptions1[1] = item(desc2);
                        descriptions1[2] = item(desc3);

                        descriptions = descriptions1;
                    } else {
                        ContentDescMS2BetSearch desc3 = new ContentDescMS2BetSearch(new Leagues( sportId));
                        desc3.setBetSearchContentType(BetSearchContentType.AZSports);
                        desc3.setClickType(BetSearchTypeClick.Leagues);
                        desc3.setSportId(sportId);
                        desc3.setRegionId(getRegionFromSport(sport).getId());
                        desc3.setSportoverview(false);
                        ContentDescription[] descriptions1 = new ContentDescription[3];
                        descriptions1[0] = item(desc1);
                        descriptions1[1] = item(desc2);
                        descriptions1[2] = item(desc3);

                        descriptions = descriptions1;
                    }
                    desc = descriptions;
                } else {                                                // CHANGE SECOND AND LAST LEVEL

                    // Several regions: no region item is built, so the league item carries no
                    // region id. Example: 3 regions, one league and 20 events gives countries and
                    // then that league.
                    if (league != null) {
                        ContentDescMS2BetSearch desc1 = new ContentDescMS2BetSearch(new CountriesContent());
                        desc1.setBetSearchContentType(BetSearchContentType.AZSports);
                        desc1.setClickType(BetSearchTypeClick.FilterAZCountries);
                        desc1.setSportId(sportId);
                        desc1.setSportoverview(false);
                        ContentDescMS2BetSearch desc2 = new ContentDescMS2BetSearch(league);
                        desc2.setBetSearchContentType(BetSearchContentType.AZSports);
                        desc2.setClickType(BetSearchTypeClick.Leagues);
                        desc2.setSportId(sportId);
                        desc2.setLeagueId(league.getId());
                        desc2.setLeagueGroupId(league.getGroupId());
                        desc2.setLeagueName(league.getName());
                        desc2.setPlayableCount(league.getPlayableCount());
                        desc2.setSportoverview(false);

                        ContentDescription[] descriptions1 = new ContentDescription[2];
                        descriptions1[0] = item(desc1);
                        descriptions1[1] = item(desc2);


                        desc = descriptions1;
                    } else
                    {
                        ContentDescMS2BetSearch desc1 = new ContentDescMS2BetSearch(new CountriesContent());
                        desc1.setBetSearchContentType(BetSearchContentType.AZSports);
                        desc1.setClickType(BetSearchTypeClick.FilterAZCountries);
                        desc1.setSportId(sportId);
                        desc1.setSportoverview(false);
                        ContentDescMS2BetSearch desc2 = new ContentDescMS2BetSearch(new Leagues( sportId));
                        desc2.setBetSearchContentType(BetSearchContentType.AZSports);
                        desc2.setClickType(BetSearchTypeClick.Leagues);
                        desc2.setSportId(sportId);
                        desc2.setSportoverview(false);
                        ContentDescription[] descriptions1 = new ContentDescription[2];
                        descriptions1[0] = item(desc1);
                        descriptions1[1] = item(desc2);
                        desc = descriptions1;
                    }
                }
            } else if ((sportEvents > SMART_NAV_THRESHOLD) && (sport.getRegions().size() == 1)) {

                ContentDescMS2BetSearch desc1 = new ContentDescMS2BetSearch(new CountriesContent());
                desc1.setBetSearchContentType(BetSearchContentType.AZSports);
                desc1.setClickType(BetSearchTypeClick.FilterAZCountries);
                desc1.setSportId(sportId);
                desc1.setSportoverview(false);
                ContentDescMS2BetSearch desc2 = new ContentDescMS2BetSearch(getRegionFromSport(sport));
                desc2.setBetSearchContentType(BetSearchContentType.AZSports);
                desc2.setClickType(BetSearchTypeClick.Regions);
                desc2.setSportId(sportId);
                desc2.setSportoverview(false);
                ContentDescription[] descriptions1 = new ContentDescription[2];
                descriptions1[0] = item(desc1);
                descriptions1[1] = item(desc2);
                desc = descriptions1;
            }
        }

        return desc;
    }

    /**
     * Partial trail for Live, Today and Soon at sport level, with at most one item. A single
     * region gives a region item with the Leagues click and the region id; more regions give a
     * countries item with the Regions click. The trail is empty when smart navigation is off or
     * the sport is null.
     */
    private static ContentDescription[] buildBreadCrumbSportLevel(Sport sport, boolean smartNavigation, BetSearchContentType contentType) {
        ContentDescription[] descriptions = new ContentDescription[0];

        if (!smartNavigation) {
            return descriptions;
        }

        if ((sport == null)) {
            return descriptions;
        }

        // This is the case in which the caller lists regions, so no trail is built. Example: 4
        // regions and 31 events returns empty, while 4 regions and 30 events gets the countries
        // item.
        if (sport != null && (sport.getRegions().size() > 1) && (sport.getNumEvents() > SMART_NAV_THRESHOLD)) {        // no smart navigation
            return descriptions;
        }

        if (sport.getRegions().size() == 1) {
            Region region = getRegionFromSport(sport);
            if (region == null) {
                return descriptions;
            }
            ContentDescMS2BetSearch contentDescription = new ContentDescMS2BetSearch(region);
            contentDescription.setBetSearchContentType(contentType);
            contentDescription.setClickType(BetSearchTypeClick.Leagues);
            contentDescription.setSportId(sport.getId());
            contentDescription.setRegionId(region.getId());
            contentDescription.setSportoverview(false);
            descriptions = new ContentDescription[1];
            descriptions[0] = item(contentDescription);
        } else {
            CountriesContent countriesContent = new CountriesContent();
            ContentDescMS2BetSearch contentDescription = new ContentDescMS2BetSearch(countriesContent);
            contentDescription.setBetSearchContentType(contentType);
            contentDescription.setClickType(BetSearchTypeClick.Regions);
            contentDescription.setSportId(sport.getId());
            contentDescription.setSportoverview(false);
            descriptions = new ContentDescription[1];
            descriptions[0] = item(contentDescription);
        }
        return descriptions;
    }

    /**
     * Same item choice as buildBreadCrumbSportLevel, but without the event threshold, and the
     * countries item gets the Leagues click instead of Regions. It follows the sport item once a
     * single Live or Today sport with few events overall has been chosen.
     */
    private static ContentDescription[] buildBreadCrumbLiveTodayLevel(Sport sport, boolean smartNavigation, BetSearchContentType contentType) {
        ContentDescription[] descriptions = new ContentDescription[0];

        if (!smartNavigation) {
            return descriptions;
        }

        if ((sport == null)) {
            return descriptions;
        }

        if (sport.getRegions().size() == 1) {
            Region region = getRegionFromSport(sport);
            if (region == null) {
                return descriptions;
            }
            ContentDescMS2BetSearch desc = new ContentDescMS2BetSearch(region);
            desc.setBetSearchContentType(contentType);
            desc.setClickType(BetSearchTypeClick.Leagues);
            desc.setSportId(sport.getId());
            desc.setRegionId(region.getId());
            desc.setSportoverview(false);
            descriptions = new ContentDescription[1];
            descriptions[0] = item(desc);
        } else {
            CountriesContent countriesContent = new CountriesContent();
            ContentDescMS2BetSearch desc = new ContentDescMS2BetSearch(countriesContent);
            desc.setBetSearchContentType(contentType);
            desc.setClickType(BetSearchTypeClick.Leagues);
            desc.setSportId(sport.getId());
            desc.setSportoverview(false);
            descriptions = new ContentDescription[1];
            descriptions[0] = item(desc);
        }
        return descriptions;
    }
    /**
     * Partial A-Z trail under a region click, built only when smart navigation is on, the sport
     * exists and it has 30 events or fewer. The trail starts with the countries item. One region
     * adds the region item and then the sole league or a generic Leagues item (3 items); several
     * regions add just the league or Leagues item (2 items).
     */
    private static ContentDescription[] buildBreadCrumbForRegionLevel(Sport sport, boolean smartNavigation) {
        ContentDescription[] desc = new ContentDescription[0];

        if (!smartNavigation) {
            return desc;
        }

        if ((sport == null)) {
            return desc;
        }

        Long sportId = sport.getId();
        int sportEvents = sport.getNumEvents();

        if (!(sportEvents <= SMART_NAV_THRESHOLD)) {
            return desc;
        }

        ContentDescMS2BetSearch desc1 = new ContentDescMS2BetSearch(new CountriesContent());
        desc1.setBetSearchContentType(BetSearchContentType.AZSports);
        desc1.setClickType(BetSearchTypeClick.FilterAZCountries);
        desc1.setSportId(sportId);
        desc1.setSportoverview(false);
        // desc2, the generic Leagues item, is built up front but ends up in the trail only when
        // the sport has no single league. It reads the first region's id, so from here on the
        // sport must have at least one region.
        ContentDescMS2BetSearch desc2 = new ContentDescMS2BetSearch(new Leagues(sportId));
        desc2.setBetSearchContentType(BetSearchContentType.AZSports);
        desc2.setClickType(BetSearchTypeClick.Leagues);
        desc2.setSportId(sportId);
        desc2.setRegionId(getRegionFromSport(sport).getId());
        desc2.setSportoverview(false);

        League league = null;
        if (sport.getLeagues().size() == 1) {
            league = getLeagueFromSport(sport);
        }

        if (sport.getRegions().size() == 1) {

            // Example: 1 region, 1 league and 15 events gives countries, region, league; 1 region
            // with 3 leagues gives countries, region, Leagues.
            ContentDescMS2BetSearch desc3 = new ContentDescMS2BetSearch(getRegionFromSport(sport));
            desc3.setBetSearchContentType(BetSearchContentType.AZSports);
            desc3.setClickType(BetSearchTypeClick.Regions);
            desc3.setSportId(sportId);
            desc3.setSportoverview(false);

            if (league != null) {
                ContentDescMS2BetSearch desc4 = new ContentDescMS2BetSearch(league);
                desc4.setBetSearchContentType(BetSearchContentType.AZSports);
                desc4.setClickType(BetSearchTypeClick.Leagues);
                desc4.setSportId(sportId);
                desc4.setLeagueId(league.getId());
                desc4.setLeagueGroupId(league.getGroupId());
                desc4.setLeagueName(league.getName());
                desc4.setPlayableCount(league.getPlayableCount());
                desc4.setRegionId(getRegionFromSport(sport).getId());
                desc4.setSportoverview(false);

                desc = new ContentDescription[3];
                desc[0] = item(desc1);
                desc[1] = item(desc3);
                desc[2] = item(desc4);

            } else {
                desc = new ContentDescription[3];
                desc[0] = item(desc1);
                desc[1] = item(desc3);
                desc[2] = item(desc2);
            }
        } else {
            if (league != null) {
                ContentDescMS2BetSearch desc3 = new ContentDescMS2BetSearch(league);
                desc3.setBetSearchContentType(BetSearchContentType.AZSports);
                desc3.setClickType(BetSearchTypeClick.Leagues);
                desc3.setSportId(sportId);
                desc3.setRegionId(getRegionFromSport(sport).getId());
                desc3.setLeagueId(league.getId());
                desc3.setLeagueGroupId(league.getGroupId());
                desc3.setLeagueName(league.getName());
                desc3.setPlayableCount(league.getPlayableCount());
                desc3.setSportoverview(false);

                desc = new ContentDescription[2];
                desc[0] = item(desc1);
                desc[1] = item(desc3);

            } else {
                desc = new ContentDescription[2];
                desc[0] = item(desc1);
                desc[1] = item(desc2);

            }
        }
        return desc;
    }

    // procedures to build full breadcrumb

    private static ContentDescription[] buildFullBreadCrumb(boolean smartNavigation, BetSearchContentType contentType, BetSearchTypeClick clickType) {

        // Used for LiveVideo, where there is no sport; passes a null sport and an empty prevLevel.
        return buildFullBreadCrumb(null, smartNavigation, contentType, clickType, new ContentDescription[0]);
    }

    private static ContentDescription[] buildFullBreadCrumb(Sport sport, boolean smartNavigation, BetSearchContentType contentType, BetSearchTypeClick clickType) {

        return buildFullBreadCrumb(sport, smartNavigation, contentType, clickType, new ContentDescription[0]);
    }

    /**
     * Variant for TournamentLeagues clicks; passes the tournament key on with an empty prevLevel
     * and no tournament.
     */
    private static ContentDescription[] buildFullBreadCrumb(Sport sport, boolean smartNavigation, BetSearchContentType contentType, BetSearchTypeClick clickType, String tournamentKey) {
        return buildFullBreadCrumb(sport, smartNavigation, contentType, clickType, new ContentDescription[0], null, tournamentKey);
    }

    private static ContentDescription[] buildFullBreadCrumb(Sport sport, boolean smartNavigation, BetSearchContentType contentType, BetSearchTypeClick clickType, ContentDescription[] prevLevel) {
        return buildFullBreadCrumb(sport, smartNavigation, contentType, clickType, prevLevel, null, null);
    }

    /**
     * Variant for Tournaments clicks; passes the tournament on with no key.
     */
    private static ContentDescription[] buildFullBreadCrumb(Sport sport, boolean smartNavigation, BetSearchContentType contentType, BetSearchTypeClick clickType, ContentDescription[] prevLevel, Tournament tournament) {
     return buildFullBreadCrumb(sport, smartNavigation, contentType, clickType, prevLevel, tournament, null);
    }

    /**
     * Central dispatch for full trails by click type. Sports and the filter clicks put items in
     * front of prevLevel. Regions, Tournaments, TournamentLeagues and LiveVideo build their whole
     * trail and ignore prevLevel. Every other click type gives an empty array.
     */
    private static ContentDescription[] buildFullBreadCrumb(Sport sport, boolean smartNavigation, BetSearchContentType contentType, BetSearchTypeClick clickType, ContentDescription[] prevLevel, Tournament tournament, String tournamentKey) {

        ContentDescription[] descriptions;

        switch (clickType) {
            case Sports:
                descriptions = buildFullBreadCrumbForLiveTodaySportLevel(sport, smartNavigation, contentType, clickType, prevLevel);
                break;
            case FilterLive:
            case FilterToday:
            case FilterSoon:
            case FilterTournaments:
            case FilterAZCountries:
            case FilterTopEvents:
                descriptions = buildFullBreadCrumbFilterLevel(sport, contentType, clickType, prevLevel);
                break;
            case Regions:
                // Soon and the A-Z content types go to the A-Z region builder.
                if (BetSearchContentType.Live == contentType || BetSearchContentType.Today ==contentType) {
                    descriptions = buildFullBreadCrumbForLiveTodayRegionLevel(sport, smartNavigation, contentType, clickType);
                } else {
                    descriptions = buildFullBreadCrumbForRegionLevel(sport, smartNavigation, contentType, clickType);
                }
                break;
            case Tournaments:
                descriptions = buildFullBreadCrumbForTournamentLevel(sport, smartNavigation, tournament);
                break;
            case TournamentLeagues:
                descriptions = buildFullBreadCrumbForTournamentLeaguesLevel(sport, smartNavigation, tournamentKey);
                break;
            case LiveVideo:
                descriptions = buildFullBreadCrumbForLiveVideoLevel(smartNavigation, contentType, clickType);
                break;
            default:
                descriptions = new ContentDescription[0];
        }

        return descriptions;

    }

    /**
     * Trail for a league inside a tournament: a tournament item followed by a league item. The
     * tournament data is looked up by key in the application's list, and the loop does not stop at
     * a match, so with duplicate keys the last one wins. The tournament must also have a carousel
     * item, which supplies name and icon. A missing match, carousel item, sport, first league or
     * first region, or smart navigation off, gives an empty array.
     */
    private static ContentDescription[] buildFullBreadCrumbForTournamentLeaguesLevel(Sport sport, boolean smartNavigation, String tournamentKey) {
        ContentDescription[] descriptions;
        if (!smartNavigation) {
            return new ContentDescription[0];
        }

        TournamentData tournamentData = null;

        for (TournamentData td : BetdroidApplication.instance().getTournamentsDataList()) {
            if (td.getTournamentKey().equals(tournamentKey)) {
                tournamentData = td;
            }
        }

        if (tournamentData != null) {
            TournamentCarouselItem tournamentItem = CarouselProvider.instance().getTournamentItem(tournamentData.getTournamentKey());
            if (tournamentItem != null) {
                ContentDescTournament tournamentDesc = new ContentDescTournament(tournamentData);
                tournamentDesc.setCarouselType(CarouselType.TOURNAMENT);
                tournamentDesc.setItemName(tournamentItem.getName());
                tournamentDesc.setItemFontIcon(tournamentItem.getIcon());
                // The tournament item is not built through item(), so smart navigation is switched
                // off on it directly here.
                tournamentDesc.disableSmartNavigation();
                tournamentDesc.setFullBreadcrumb(true);

                League league = getLeagueFromSport(sport);
                Region region = getRegionFromSport(sport);

                if (sport != null && league != null && region != null) {
                    ContentDescMS2BetSearch leagueDesc = new ContentDescMS2BetSearch(league);
                    leagueDesc.setFullBreadcrumb(true);
                    leagueDesc.setBetSearchContentType(BetSearchContentType.AZSports);
                    leagueDesc.setClickType(BetSearchTypeClick.Leagues);
                    leagueDesc.setSportId(sport.getId());
                    leagueDesc.setRegionId(region.getId());
                    leagueDesc.setLeagueId(league.getId());
                    leagueDesc.setSportoverview(false);
                    leagueDesc.setUseSmartNavigation(true);
                    leagueDesc.setTournamentContent(true);

                    descriptions = new ContentDescription[] { tournamentDesc, item(leagueDesc)};
                } else {
                    descriptions = new ContentDescription[0];
                }
            } else {
                descriptions = new ContentDescription[0];
            }
        } else {
            descriptions = new ContentDescription[0];
        }

        return descriptions;
    }

    /**
     * Full trail after a region click under Live or Today: a head item, the sport item, and the
     * sport's first region with the given click type. The head takes the name and icon of the LIVE
     * carousel item for Live content, and of the TODAY item for any other content type. No sport
     * or no region gives an empty array, though the provider is still queried for the head first.
     */
    private static ContentDescription[] buildFullBreadCrumbForLiveTodayRegionLevel(Sport sport, boolean smartNavigation, BetSearchContentType contentType, BetSearchTypeClick clickType) {
        ContentDescription[] descriptions;
        if (!smartNavigation) {
            return new ContentDescription[0];
        }
        ContentDescMS2BetSearch liveTodayDesc = new ContentDescMS2BetSearch();
        liveTodayDesc.setBetSearchContentType(contentType);
        liveTodayDesc.setFullBreadcrumb(true);
        if (BetSearchContentType.Live == contentType) {
            liveTodayDesc.setClickType(BetSearchTypeClick.Live);
            liveTodayDesc.setCarouselType(CarouselType.LIVE);
            liveTodayDesc.setItemName(CarouselProvider.instance().getItemByType(CarouselType.LIVE).getName());
            liveTodayDesc.setItemFontIcon(CarouselProvider.instance().getItemByType(CarouselType.LIVE).getIcon());
        } else {
            liveTodayDesc.setClickType(BetSearchTypeClick.Today);
            liveTodayDesc.setCarouselType(CarouselType.TODAY);
            liveTodayDesc.setItemName(CarouselProvider.instance().getItemByType(CarouselType.TODAY).getName());
            liveTodayDesc.setItemFontIcon(CarouselProvider.instance().getItemByType(CarouselType.TODAY).getIcon());
        }
        ContentDescMS2BetSearch sportDesc;

        if (sport != null) {
            sportDesc = new ContentDescMS2BetSearch(sport);
            sportDesc.setBetSearchContentType(contentType);
            sportDesc.setClickType(BetSearchTypeClick.Sports);
            sportDesc.setSportId(sport.getId());
            sportDesc.setSportoverview(false);
            sportDesc.setFullBreadcrumb(true);

            Region region = getRegionFromSport(sport);

            if (region != null) {
                ContentDescMS2BetSearch regionDesc = new ContentDescMS2BetSearch(region);
                regionDesc.setBetSearchContentType(contentType);
                regionDesc.setClickType(clickType);
                // The region item joins TOP_SPORT only if the provider has a top sport for the
                // region's sport id; otherwise its carousel type is null.
                regionDesc.setCarouselType(CarouselProvider.instance().hasTopSport(region.getSportID()) ? CarouselType.TOP_SPORT : null);
                regionDesc.setSportId(region.getSportID());
                regionDesc.setRegionId(region.getId());
                regionDesc.setSportoverview(false);
                regionDesc.setUseSmartNavigation(true);

                descriptions = new ContentDescription[3];
                descriptions[0] = item(liveTodayDesc);
                descriptions[1] = item(sportDesc);
                descriptions[2] = item(regionDesc);
            } else {
                descriptions = new ContentDescription[0];
            }
        } else {
            descriptions = new ContentDescription[0];
        }

        return descriptions;
    }


    /**
     * Full trail for a sport pick under Live/Today: a head item, the sport item with the given
     * click type, then prevLevel, joined by ContentDescription.getConcatenatedArray. Without a
     * sport, it is the head item and prevLevel. As in the region variant, any content type other
     * than Live gets the Today head.
     */
    private static ContentDescription[] buildFullBreadCrumbForLiveTodaySportLevel(Sport sport, boolean smartNavigation, BetSearchContentType contentType, BetSearchTypeClick clickType, ContentDescription[] prevLevel) {
        ContentDescription[] descriptions;
        if (!smartNavigation) {
            return new ContentDescription[0];
        }
        ContentDescMS2BetSearch liveTodayDesc = new ContentDescMS2BetSearch();
        liveTodayDesc.setBetSearchContentType(contentType);
        liveTodayDesc.setFullBreadcrumb(true);
        if (BetSearchContentType.Live == contentType) {
            liveTodayDesc.setClickType(BetSearchTypeClick.Live);
            liveTodayDesc.setCarouselType(CarouselType.LIVE);
            liveTodayDesc.setItemName(CarouselProvider.instance().getItemByType(CarouselType.LIVE).getName());
            liveTodayDesc.setItemFontIcon(CarouselProvider.instance().getItemByType(CarouselType.LIVE).getIcon());
        } else {
            liveTodayDesc.setClickType(BetSearchTypeClick.Today);
            liveTodayDesc.setCarouselType(CarouselType.TODAY);
            liveTodayDesc.setItemName(CarouselProvider.instance().getItemByType(CarouselType.TODAY).getName());
            liveTodayDesc.setItemFontIcon(CarouselProvider.instance().getItemByType(CarouselType.TODAY).getIcon());
        }
        ContentDescMS2BetSearch sportDesc;

        if (sport != null) {
            sportDesc = new ContentDescMS2BetSearch(sport);
            sportDesc.setBetSearchContentType(contentType);
            sportDesc.setClickType(clickType);
            sportDesc.setSportId(sport.getId());
            sportDesc.setSportoverview(false);
            sportDesc.setFullBreadcrumb(true);

            descriptions = new ContentDescription[2];
            descriptions[0] = item(liveTodayDesc);
            descriptions[1] = item(sportDesc);

            descriptions = ContentDescription.getConcatenatedArray(descriptions, prevLevel);
        } else {
            descriptions = new ContentDescription[1];
            descriptions[0] = item(liveTodayDesc);
            descriptions = ContentDescription.getConcatenatedArray(descriptions, prevLevel);
        }

        return descriptions;
    }

    /**
     * Two-item trail for the live video list. The first is a Live head item, always with Live
     * content type and the LIVE carousel's name and icon. The second is a live-video item with the
     * given click and content types. The trail is empty when smart navigation is off.
     */
    private static ContentDescription[] buildFullBreadCrumbForLiveVideoLevel(boolean smartNavigation, BetSearchContentType contentType, BetSearchTypeClick clickType) {
        ContentDescription[] descriptions;
        if (!smartNavigation) {
            return new ContentDescription[0];
        }
        ContentDescMS2BetSearch liveTodayDesc = new ContentDescMS2BetSearch();
        liveTodayDesc.setBetSearchContentType(BetSearchContentType.Live);
        liveTodayDesc.setClickType(BetSearchTypeClick.Live);
        liveTodayDesc.setCarouselType(CarouselType.LIVE);
        liveTodayDesc.setItemName(CarouselProvider.instance().getItemByType(CarouselType.LIVE).getName());
        liveTodayDesc.setItemFontIcon(CarouselProvider.instance().getItemByType(CarouselType.LIVE).getIcon());
        liveTodayDesc.setFullBreadcrumb(true);

        ContentDescMS2BetSearch liveVideoDesc = new ContentDescMS2BetSearch();
        liveVideoDesc.setAbstractContent(new LiveVideoContent());
        liveVideoDesc.setClickType(clickType);
        liveVideoDesc.setBetSearchContentType(contentType);
        liveVideoDesc.setSportoverview(false);
        liveVideoDesc.setUseSmartNavigation(true);
        liveVideoDesc.setFullBreadcrumb(false);

        descriptions = new ContentDescription[2];
        descriptions[0] = item(liveTodayDesc);
        descriptions[1] = item(liveVideoDesc);

        return descriptions;
    }
    /**
     * Full trail for a tournament in A-Z sports, empty when smart navigation is off or the sport
     * or tournament is null. The sport item and the tournaments filter item come first. With 30
     * events or fewer, a tournament item with the FilterTournaments click follows, then a league
     * item: four items. Above 30, the trail ends at a tournament item with the Tournaments click:
     * three items.
     */
    private static ContentDescription[] buildFullBreadCrumbForTournamentLevel(Sport sport, boolean smartNavigation, Tournament tournament) {
        ContentDescription[] descriptions;
        if (!smartNavigation) {
            return new ContentDescription[0];
        }

        if (sport == null || tournament == null) {
            return new ContentDescription[0];
        }

        ContentDescMS2BetSearch sportDesc = buildSportItemDescriptionForTournamentLevel(sport);
        ContentDescMS2BetSearch tournamentsDesc = buildFilterTournamentsItemDescriptionForTournamentLevel(sport);

        if (tournament.getCountOfEvents() <= SMART_NAV_THRESHOLD) {
            ContentDescMS2BetSearch tournamentDesc;
            tournamentDesc = new ContentDescMS2BetSearch(sport);
            tournamentDesc.setAbstractContent(new TournamentContent(tournament.getName()));
            tournamentDesc.setBetSearchContentType(BetSearchContentType.AZSports);
            tournamentDesc.setClickType(BetSearchTypeClick.FilterTournaments);
            tournamentDesc.setSportId(sport.getId());
            tournamentDesc.setTournamentId(tournament.getId());
            tournamentDesc.setSportoverview(false);
            // Example: 12 events and one league ends the trail at that league, using the league's
            // own region id. 12 events and three leagues ends it at a generic Leagues item tied to
            // the tournament.
            if (sport.getLeagues().size() == 1) {
                League league = getLeagueFromSport(sport);
                descriptions = new ContentDescription[4];
                descriptions[0] = item(sportDesc);
                descriptions[1] = item(tournamentsDesc);
                descriptions[2] = item(tournamentDesc);
                descriptions[3] = item(buildLeagueItemDecriptionForLeagueLevel(sport, league, league.getRegionId()));
            } else {
                ContentDescMS2BetSearch leaguesDesc = new ContentDescMS2BetSearch(new Leagues(sport.getId()));
                leaguesDesc.setBetSearchContentType(BetSearchContentType.AZSports);
                leaguesDesc.setClickType(BetSearchTypeClick.Leagues);
                leaguesDesc.setTournamentId(tournament.getId());
                leaguesDesc.setSportId(sport.getId());
                leaguesDesc.setSportoverview(false);
                // The name of the Leagues item is set from the string_empty resource.
                leaguesDesc.setItemName(BetdroidApplication.instance().getString(R.string.string_empty));
                descriptions = new ContentDescription[4];
                descriptions[0] = item(sportDesc);
                descriptions[1] = item(tournamentsDesc);
                descriptions[2] = item(tournamentDesc);
                descriptions[3] = item(leaguesDesc);
            }

        } else {
            ContentDescMS2BetSearch tournamentDesc = buildTournamentItemDescription(sport, tournament);
            descriptions = new ContentDescription[3];
            descriptions[0] = item(sportDesc);
            descriptions[1] = item(tournamentsDesc);
            descriptions[2] = item(tournamentDesc);
        }
        return descriptions;
    }

    /**
     * Sport head for tournament trails: A-Z content type, Sport click, overview on and marked as a
     * full breadcrumb. Its carousel is TOP_SPORT when the provider lists the sport as a top sport,
     * and null otherwise.
     */
    private static ContentDescMS2BetSearch buildSportItemDescriptionForTournamentLevel(Sport sport) {
        ContentDescMS2BetSearch sportDesc;
        sportDesc = new ContentDescMS2BetSearch(sport);
        sportDesc.setBetSearchContentType(BetSearchContentType.AZSports);
        sportDesc.setClickType(BetSearchTypeClick.Sport);
        sportDesc.setSportId(sport.getId());
        sportDesc.setCarouselType(CarouselProvider.instance().hasTopSport(sport.getId()) ? CarouselType.TOP_SPORT : null);
        sportDesc.setSportoverview(true);
        sportDesc.setFullBreadcrumb(true);
        return sportDesc;
    }

    /**
     * Tournaments filter item: built on the sport, then its content is replaced by a
     * TournamentsContent, and it gets the FilterTournaments click.
     */
    private static ContentDescMS2BetSearch buildFilterTournamentsItemDescriptionForTournamentLevel(Sport sport) {
        ContentDescMS2BetSearch desc;
        desc = new ContentDescMS2BetSearch(sport);
        desc.setAbstractContent(new TournamentsContent());
        desc.setBetSearchContentType(BetSearchContentType.AZSports);
        desc.setClickType(BetSearchTypeClick.FilterTournaments);
        desc.setSportId(sport.getId());
        desc.setSportoverview(false);
        return desc;
    }


    /**
     * Tournament item whose content is replaced by the tournament's name. Its Tournaments click
     * tells it apart from the FilterTournaments item built inline for small tournaments.
     */
    private static ContentDescMS2BetSearch buildTournamentItemDescription(Sport sport, Tournament tournament) {
        ContentDescMS2BetSearch tournamentDesc;
        tournamentDesc = new ContentDescMS2BetSearch(sport);
        tournamentDesc.setAbstractContent(new TournamentContent(tournament.getName()));
        tournamentDesc.setBetSearchContentType(BetSearchContentType.AZSports);
        tournamentDesc.setClickType(BetSearchTypeClick.Tournaments);
        tournamentDesc.setSportId(sport.getId());
        tournamentDesc.setTournamentId(tournament.getId());
        tournamentDesc.setSportoverview(false);
        return tournamentDesc;
    }

    /**
     * Full A-Z trail after a region click: sport head, countries filter, and the first region with
     * the given click. For 30 events or fewer a fourth item follows. Above 30 events the trail has
     * three items, and with no region it is just sport and countries. The trail is empty when
     * smart navigation is off or the sport is null.
     */
    private static ContentDescription[] buildFullBreadCrumbForRegionLevel(Sport sport, boolean smartNavigation, BetSearchContentType contentType, BetSearchTypeClick clickType) {
        ContentDescription[] desc;

        if (!smartNavigation) {
            return new ContentDescription[0];
        }

        if ((sport == null)) {
            return new ContentDescription[0];
        }

        Long sportId = sport.getId();

        ContentDescMS2BetSearch descSport = new ContentDescMS2BetSearch(sport);
        // Unlike the other sport heads, this one takes the caller's content type instead of always
        // AZSports.
        descSport.setBetSearchContentType(contentType);
        descSport.setClickType(BetSearchTypeClick.Sport);
        descSport.setSportId(sportId);
        descSport.setCarouselType(CarouselProvider.instance().hasTopSport(sportId) ? CarouselType.TOP_SPORT : null);
        descSport.setSportoverview(true);
        descSport.setFullBreadcrumb(true);

        ContentDescMS2BetSearch descFilter = new ContentDescMS2BetSearch(new CountriesContent());
        descFilter.setBetSearchContentType(contentType);
        descFilter.setClickType(BetSearchTypeClick.FilterAZCountries);
        descFilter.setSportId(sportId);
        descFilter.setSportoverview(false);

        Region region = getRegionFromSport(sport);

        if (region != null) {
            ContentDescMS2BetSearch descRegion = new ContentDescMS2BetSearch(region);
            descRegion.setBetSearchContentType(contentType);
            descRegion.setClickType(clickType);
            descRegion.setCarouselType(CarouselProvider.instance().hasTopSport(region.getSportID()) ? CarouselType.TOP_SPORT : null);
            descRegion.setSportId(region.getSportID());
            descRegion.setRegionId(region.getId());
            descRegion.setSportoverview(false);
            descRegion.setUseSmartNavigation(true);


            int sportEvents = sport.getNumEvents();
            if (sportEvents <= SMART_NAV_THRESHOLD) {

                // liveTodayDesc holds the generic Leagues item, carrying the first region's id,
                // and is used when the single-league case does not apply.
                ContentDescMS2BetSearch liveTodayDesc = new ContentDescMS2BetSearch(new Leagues(sportId));
                liveTodayDesc.setBetSearchContentType(BetSearchContentType.AZSports);
                liveTodayDesc.setClickType(BetSearchTypeClick.Leagues);
                liveTodayDesc.setSportId(sportId);
                liveTodayDesc.setRegionId(getRegionFromSport(sport).getId());
                liveTodayDesc.setSportoverview(false);

                League league = null;
                if (sport.getLeagues().size() == 1) {
                    league = getLeagueFromSport(sport);
                }

                // Example: 1 region, 1 league and 8 events gives sport, countries, region, league.
                // 2 regions, 1 league and 8 events ends at the Leagues item instead.
                if (sport.getRegions().size() == 1 && league != null) {

                    ContentDescMS2BetSearch desc3 = new ContentDescMS2BetSearch(league);
                    desc3.setBetSearchContentType(BetSearchContentType.AZSports);
                    desc3.setClickType(BetSearchTypeClick.Leagues);
                    desc3.setSportId(sportId);
                    desc3.setLeagueId(league.getId());
                    desc3.setLeagueGroupId(league.getGroupId());
                    desc3.setLeagueName(league.getName());
                    desc3.setPlayableCount(league.getPlayableCount());
                    desc3.setRegionId(getRegionFromSport(sport).getId());
                    desc3.setSportoverview(false);
                    desc = new ContentDescription[4];
                    desc[0] = item(descSport);
                    desc[1] = item(descFilter);
                    desc[2] = item(descRegion);
                    desc[3] = item(desc3);
                } else {
                    desc = new ContentDescription[4];
                    desc[0] = item(descSport);
                    desc[1] = item(descFilter);
                    desc[2] = item(descRegion);
                    desc[3] = item(liveTodayDesc);
                }
            } else {
                desc = new ContentDescription[3];
                desc[0] = item(descSport);
                desc[1] = item(descFilter);
                desc[2] = item(descRegion);


            }
        } else {
            desc = new ContentDescription[2];
            desc[0] = item(descSport);
            desc[1] = item(descFilter);
        }

        return desc;
    }

    /**
     * Full trail after a filter click: sport head, the filter item for that click, then prevLevel.
     * A null sport gives an empty array, dropping prevLevel as well.
     */
    private static ContentDescription[] buildFullBreadCrumbFilterLevel(Sport sport, BetSearchContentType contentType, BetSearchTypeClick clickType, ContentDescription[] prevLevel) {
        ContentDescription[] descriptions;

        if (sport != null) {
            ContentDescMS2BetSearch sportDesc = buildSportItemDescriptionForFilterLevel(sport);
            ContentDescMS2BetSearch filterDesc = buildFilterItemDescription(sport, contentType, clickType);

            descriptions = new ContentDescription[2];
            descriptions[0] = item(sportDesc);
            descriptions[1] = item(filterDesc);

            descriptions = ContentDescription.getConcatenatedArray(descriptions, prevLevel);

        } else {
            descriptions = new ContentDescription[0];
        }
        return descriptions;
    }

    /**
     * Same setup as the tournament-level sport head: A-Z content type, Sport click, overview on,
     * marked as a full breadcrumb, and a TOP_SPORT or null carousel.
     */
    private static ContentDescMS2BetSearch buildSportItemDescriptionForFilterLevel(Sport sport) {
        ContentDescMS2BetSearch sportDesc;
        sportDesc = new ContentDescMS2BetSearch(sport);
        sportDesc.setBetSearchContentType(BetSearchContentType.AZSports);
        sportDesc.setClickType(BetSearchTypeClick.Sport);
        sportDesc.setSportId(sport.getId());
        sportDesc.setCarouselType(CarouselProvider.instance().hasTopSport(sport.getId()) ? CarouselType.TOP_SPORT : null);
        sportDesc.setSportoverview(true);
        sportDesc.setFullBreadcrumb(true);
        return sportDesc;
    }

    /**
     * The filter item is built on the sport, and then its content is swapped for the one matching
     * the click type. It keeps the caller's content type.
     */
    private static ContentDescMS2BetSearch buildFilterItemDescription(Sport sport, BetSearchContentType contentType, BetSearchTypeClick clickType) {
        ContentDescMS2BetSearch desc;
        desc = new ContentDescMS2BetSearch(sport);
        desc.setAbstractContent(getAbstractContentForFilterType(clickType, sport.getId(), sport.getName()));
        desc.setBetSearchContentType(contentType);
        desc.setClickType(clickType);
        desc.setSportId(sport.getId());
        desc.setSportoverview(false);
        return desc;
    }

    /**
     * Maps each filter click to its placeholder content. Any click not listed falls back to a
     * Sport built from the id and name.
     */
    private static AbstractContent getAbstractContentForFilterType(BetSearchTypeClick clickType, long sportId, String sportName) {
        AbstractContent abstractContent;
        if (clickType == BetSearchTypeClick.FilterTournaments) {
            abstractContent = new TournamentsContent();
        } else if (clickType == BetSearchTypeClick.FilterLive) {
            abstractContent = new LiveContent();
        } else if (clickType == BetSearchTypeClick.FilterSoon) {
            abstractContent = new SoonContent();
        } else if (clickType == BetSearchTypeClick.FilterToday) {
            abstractContent = new TodayContent();
        } else if (clickType == BetSearchTypeClick.FilterTopEvents) {
            abstractContent = new TopEventsContent();
        } else if (clickType == BetSearchTypeClick.FilterAZCountries) {
            abstractContent = new CountriesContent();
        } else {
            abstractContent = new Sport(sportId, sportName);
        }
        return abstractContent;
    }

    /**
     * Four-item A-Z trail for a league: sport head, countries filter, the first region, and the
     * first league tied to that region's id. It is empty when smart navigation is off or when the
     * sport, its first league or its first region is missing. It is used under both A-Z and
     * Live/Today content, but its items always use the A-Z content type.
     */
    private static ContentDescription[] buildFullBreadCrumbLeagueLevel(Sport sport, BetSearchTypeClick clickType, BetSearchContentType contentType, boolean smartNavigation) {
        ContentDescription[] descriptions;

        if (!smartNavigation) {
            return new ContentDescription[0];
        }


        League league = getLeagueFromSport(sport);
        Region region = getRegionFromSport(sport);

        if (sport != null && league != null && region != null) {
            ContentDescMS2BetSearch sportDesc;
            sportDesc = buildSportItemDescriptionForLeagueLevel(sport);
            ContentDescMS2BetSearch filterDesc = buildCountriesItemDescriptionForLeagueLevel(sport);
            ContentDescMS2BetSearch regionDesc = buildRegionItemDescriptionForLeagueLevel(sport, region);
            ContentDescMS2BetSearch leagueDesc = buildLeagueItemDecriptionForLeagueLevel(sport, league, region.getId());

            descriptions = new ContentDescription[4];
            descriptions[0] = item(sportDesc);
            descriptions[1] = item(filterDesc);
            descriptions[2] = item(regionDesc);
            descriptions[3] = item(leagueDesc);
        } else {
            descriptions = new ContentDescription[0];
        }
        return descriptions;
    }

    /**
     * Sport head for the league trail. Unlike the other sport heads, it sets no carousel type.
     */
    private static ContentDescMS2BetSearch buildSportItemDescriptionForLeagueLevel(Sport sport) {
        ContentDescMS2BetSearch sportDesc;
        sportDesc = new ContentDescMS2BetSearch(sport);
        sportDesc.setBetSearchContentType(BetSearchContentType.AZSports);
        sportDesc.setClickType(BetSearchTypeClick.Sport);
        sportDesc.setSportId(sport.getId());
        sportDesc.setSportoverview(true);
        sportDesc.setFullBreadcrumb(true);
        return sportDesc;
    }

    private static ContentDescMS2BetSearch buildCountriesItemDescriptionForLeagueLevel(Sport sport) {
        ContentDescMS2BetSearch regionDesc;
        regionDesc = new ContentDescMS2BetSearch(new CountriesContent());
        regionDesc.setBetSearchContentType(BetSearchContentType.AZSports);
        regionDesc.setClickType(BetSearchTypeClick.FilterAZCountries);
        regionDesc.setSportId(sport.getId());
        regionDesc.setSportoverview(false);
        return regionDesc;
    }

    private static ContentDescMS2BetSearch buildRegionItemDescriptionForLeagueLevel(Sport sport, Region region) {
        ContentDescMS2BetSearch regionDesc;
        regionDesc = new ContentDescMS2BetSearch(region);
        regionDesc.setBetSearchContentType(BetSearchContentType.AZSports);
        regionDesc.setClickType(BetSearchTypeClick.Regions);
        regionDesc.setSportId(sport.getId());
        regionDesc.setRegionId(region.getId());
        regionDesc.setSportoverview(false);
        return regionDesc;
    }

    /**
     * League item carrying the league's id, group id, name and playable count. The region id comes
     * from the caller, either the first region's id or the league's own.
     */
    private static ContentDescMS2BetSearch buildLeagueItemDecriptionForLeagueLevel(Sport sport, League league, Long regionId) {
        ContentDescMS2BetSearch leagueDesc;
        leagueDesc = new ContentDescMS2BetSearch(league);
        leagueDesc.setBetSearchContentType(BetSearchContentType.AZSports);
        leagueDesc.setClickType(BetSearchTypeClick.Leagues);
        leagueDesc.setSportId(sport.getId());
        leagueDesc.setRegionId(regionId);
        leagueDesc.setLeagueId(league.getId());
        leagueDesc.setLeagueGroupId(league.getGroupId());
        leagueDesc.setLeagueName(league.getName());
        leagueDesc.setPlayableCount(league.getPlayableCount());
        leagueDesc.setSportoverview(false);
        return leagueDesc;
    }


    /**
     * Switches off smart navigation on the item and returns the same object, so an item can be
     * marked and stored in one expression. Java picks among the three overloads by the declared
     * type of the argument, and all of them do the same thing.
     */
    private static ContentDescription item(ContentDescMS2BetSearch item) {
        item.disableSmartNavigation();
        return item;
    }

    private static ContentDescription item(ContentDescTournament item) {
        item.disableSmartNavigation();
        return item;
    }

    private static ContentDescription item(ContentDescription item) {
        item.disableSmartNavigation();
        return item;
    }
}
