/*
 * Builds the rows of a tournament page in the background. The tournament configuration in the
 * content description becomes request parameters, and one SearchManager call fetches the matching
 * events and leagues. The response is then walked section by section in a fixed order: countdown,
 * teaser, today's events, leagues, highlights. While walking, the hasLiveEvents field records
 * whether any visited event is live, and it is written back to the content description. Extra rows
 * and breadcrumbs are added after the sections, and everything is returned as a ListItemsInfo.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.content_description.ContentDescTournament;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.data.info.ListItemsInfo;
import com.dalmenia.betdroid_lib.listitem.CountdownListItem;
import com.dalmenia.betdroid_lib.listitem.CurrentTimeListItem;
import com.dalmenia.betdroid_lib.listitem.GeneralListItem;
import com.dalmenia.betdroid_lib.listitem.HeaderListItem;
import com.dalmenia.betdroid_lib.listitem.LoginDurationTimeListItem;
import com.dalmenia.betdroid_lib.listitem.MessageItem;
import com.dalmenia.betdroid_lib.listitem.TournamentLeagueListItem;
import com.dalmenia.betdroid_lib.listitem.event.EventCardListItem;
import com.dalmenia.betdroid_lib.listitem.teaser.SingleTeaserListItem;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.pos.tournament.CountdownData;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentParticipant;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentsLeague;
import com.dalmenia.betdroid_lib.search.BreadcrumbBuilder;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.search.TournamentsList;
import com.dalmenia.betdroid_lib.search.TournamentsRequestParams;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;

import java.util.ArrayList;
import java.util.List;

public class TournamentBackgroundJob extends BackgroundJob<ListItemsInfo<GeneralListItem>> {

    /**
     * Tournament configuration taken from the content description; it stays null when the
     * constructor receives any other ContentDescription type.
     */
    private TournamentData sitecoreTournamentsData;
    private ContentDescTournament contentDescTournament;
    /**
     * Only ever OR-ed to true by the add and fill methods, once any event they visit reports
     * isLive.
     */
    private boolean hasLiveEvents = false;

    public TournamentBackgroundJob(ContentDescription contentDescription) {

        // Any other description type leaves both fields null, so requestData skips fetching and
        // returns an empty list with a null breadcrumb.
        if (contentDescription instanceof ContentDescTournament) {
            ContentDescTournament contentDescTournament = (ContentDescTournament) contentDescription;

            this.contentDescTournament = contentDescTournament;
            this.sitecoreTournamentsData = contentDescTournament.getTournamentData();
        }
    }

    @Override
    protected ListItemsInfo<GeneralListItem> requestData() {

        List<GeneralListItem> items = new ArrayList<GeneralListItem>();

        // fillTournamentList must run before setHasLiveEvent, because the live flag is only
        // computed while the sections are built.
        if (null != sitecoreTournamentsData) {
            TournamentsRequestParams requestParams = getTournamentsRequestParams(sitecoreTournamentsData);
            TournamentsList fullList = SearchManager.instance().getSpecialTournamentsList(requestParams);

            BetdroidApplication.instance();
            contentDescTournament.getMarketFilterId();
            fillTournamentList(sitecoreTournamentsData, fullList, items);

            contentDescTournament.setHasLiveEvent(hasLiveEvents);
        }

        // Stays null when there is no tournament description; otherwise the source (A-Z sports or
        // top sport) picks the breadcrumb builder.
        ContentDescription[] breadCrumb = null;
        if ( contentDescTournament != null && contentDescTournament.isFromAZSports() ) {
            breadCrumb = BreadcrumbBuilder.getTournamentContentDescriptionsForAZSport(contentDescTournament);
        }
        else if (contentDescTournament != null) {
            breadCrumb = BreadcrumbBuilder.getTournamentContentDescriptionsForTopSport(contentDescTournament);
        }

        // A list holding only the teaser (no countdown match, every other section hidden or empty)
        // gets a MessageItem after it. This check runs before the footer rows below are appended,
        // so those rows don't affect the count.
        if (items.size() == 1 && items.get(0) instanceof SingleTeaserListItem) {
            items.add(new MessageItem());
        }

        // Footer rows are added only to a non-empty list: login duration first, then current time.
        if (Session.instance().needLoginDurationTime() && !items.isEmpty()) {
            items.add(new LoginDurationTimeListItem());
        }

        if (AppConfig.instance().getFeaturesConfig().isEnableTimeInfo() && !items.isEmpty()) {
            items.add(new CurrentTimeListItem());
        }

        return new ListItemsInfo<GeneralListItem>(items, breadCrumb);
    }

    /**
     * Leagues get the live id and then the main id of each configured league, with null ids
     * skipped. For example, leagues (live 5, main 7) and (live null, main 9) give [5, 7, 9].
     * Events hold the countdown id and then the teaser id, each only when shown. Counts are set
     * only when the matching section configuration exists.
     */
    private TournamentsRequestParams getTournamentsRequestParams(TournamentData sitecoreData) {
        TournamentsRequestParams requestParams = new TournamentsRequestParams();

        requestParams.setLeagues(new ArrayList<Long>());
        if (sitecoreData.isContainsLeagues()) {
            for (TournamentsLeague league : sitecoreData.getTournamentsLeagueList()) {
                addLeagueId(requestParams, league.getLiveLeagueId());
                addLeagueId(requestParams, league.getMainLeagueId());
            }
        }

        List<Long> events = new ArrayList<Long>();
        if (sitecoreData.isShowCountdown()) {
            events.add(sitecoreData.getCountdown().getEventId());
        }
        if (sitecoreData.isShowTeaser()) {
            events.add(sitecoreData.getTeaser().getEventId());
        }
        requestParams.setEvents(events);

        if (sitecoreData.isTournamentEventsLiveExists()) {
            requestParams.setTodayCount(sitecoreData.getTournamentsEventsLive().getCount());
        }

        if (sitecoreData.isTournamentEventsMainExist()) {
            requestParams.setHighlightsCount(sitecoreData.getTournamentsEventsMain().getCount());
        }

        requestParams.setMarketFilterId(contentDescTournament.getMarketFilterId());
        return requestParams;
    }

    /**
     * Skips null, so the request's league list never holds a null id.
     */
    private void addLeagueId(TournamentsRequestParams requestParams, Long leagueId) {
        if (leagueId != null) {
            requestParams.getLeagues().add(leagueId);
        }
    }

    /**
     * Rows come out in this order: countdown, teaser, today header and cards, league header and
     * rows, highlights header and cards. Any section may add nothing.
     */
    private void fillTournamentList(TournamentData data, TournamentsList fullList, List<GeneralListItem> items) {
        addCountdownListItem(data, fullList, items);
        addTeaserListItem(data, fullList, items);

        if (!data.getTournamentsEventsLive().isHidden() && !data.isTournamentEventsLiveEmpty()) {
            String todayTitle = data.getTournamentsEventsLive().getTitle();
            List<Event> todayEvents = fullList.today;
            fillLiveEventsSection(todayTitle, todayEvents, items);
        }

        if (!data.isHideLeague()) {
            fillLeaguesSection(data, fullList, items);
        }

        if (!data.getTournamentsEventsMain().isHidden() && !data.isTournamentEventsMainEmpty()) {
            String highlightsTitle = data.getTournamentsEventsMain().getTitle();
            List<Event> highlightsEvents = fullList.highlights;
            fillHightlightsEventsSection(highlightsTitle, highlightsEvents, items);
        }
    }

    /**
     * Scans the special events for the one whose id matches the countdown's. The scan stops at the
     * first match, so live state is recorded only for events up to and including it. With no
     * match, no countdown row is added.
     */
    private void addCountdownListItem(TournamentData data, TournamentsList fullList, List<GeneralListItem> items) {
        if (!data.isShowCountdown()) {
            return;
        }

        CountdownData coutndownData = data.getCountdown();
        for (Event event : fullList.special) {
            hasLiveEvents = hasLiveEvents || event.isLive();

            Long eventId = event.getId();
            if (SystemHelper.isEquals(eventId, coutndownData.getEventId())) {
                TournamentParticipant participant1 = coutndownData.getParticipantLeft();
                TournamentParticipant participant2 = coutndownData.getParticipantRight();
                GeneralListItem listItem = new CountdownListItem(event, participant1, participant2);
                items.add(listItem);
                break;
            }
        }
    }

    /**
     * Unlike the countdown, the teaser row is always added when the teaser is shown. If a special
     * event matches the teaser's id, it is attached to the teaser first. The scan also stops at
     * the match and feeds the live flag the same way.
     */
    private void addTeaserListItem(TournamentData data, TournamentsList fullList, List<GeneralListItem> items) {
        if (!data.isShowTeaser()) {
            return;
        }

        Teaser teaser = data.getTeaser();

        Long eventId = teaser.getEventId();
        for (Event event : fullList.special) {
            hasLiveEvents = hasLiveEvents || event.isLive();

            if (event.getId().equals(eventId)) {
                teaser.setEvent(event);
                break;
            }
        }
        GeneralListItem listItem = new SingleTeaserListItem(teaser);
        items.add(listItem);
    }

    /**
     * The header is added only for a non-null, non-empty list; each event becomes one card and
     * feeds the live flag.
     */
    private void fillLiveEventsSection(String sectionTitle, List<Event> events, List<GeneralListItem> items) {
        if (events != null && !events.isEmpty()) {
            items.add(new HeaderListItem(sectionTitle, "\ue996", false));
            for (Event event : events) {
                hasLiveEvents = hasLiveEvents || event.isLive();
                GeneralListItem listItem = new EventCardListItem(event);
                items.add(listItem);
            }
        }
    }

    /**
     * Skipped unless the configuration has leagues and the response reports events in its leagues;
     * the header then precedes every league row.
     */
    private void fillLeaguesSection(TournamentData data, TournamentsList fullList, List<GeneralListItem> items) {
        if (!data.isContainsLeagues() || !fullList.isLeaguesContainsEvent()) {
            return;
        }

        items.add(new HeaderListItem(data.getLeagueTitle(), "\ue977", false));

        List<League> leagues = fullList.leagues;
        // Rows follow the configured league order, not the response order. A configured league
        // whose main id matches no response league, or matches one without events, adds nothing.
        // There is no break, so several response leagues with the same id each add a row.
        for (TournamentsLeague league : data.getTournamentsLeagueList()) {
            Long mainLeagueId = league.getMainLeagueId();
            for (League apiLeague : leagues) {
                if (SystemHelper.isEquals(mainLeagueId, apiLeague.getId())) {
                    if (apiLeague.isContainEvents()) {
                        List<TournamentParticipant> participants = league.getParticipants();
                        String apiLeagueString = league.getTitleString();
                        // The configured title wins; the response league's name is used only when
                        // that title is empty.
                        if (StringHelper.isEmptyString(apiLeagueString)) {
                            apiLeagueString = apiLeague.getName();
                        }
                        GeneralListItem item = new TournamentLeagueListItem(apiLeagueString, apiLeague, participants, data.getTournamentKey());
                        items.add(item);
                    }
                }
            }
        }
    }

    /**
     * Same flow as the live section, applied to the highlights list with its own header.
     */
    private void fillHightlightsEventsSection(String sectionTitle, List<Event> events, List<GeneralListItem> items) {
        if (events != null && !events.isEmpty()) {
            items.add(new HeaderListItem(sectionTitle, "\ue970", false));
            for (Event event : events) {
                hasLiveEvents = hasLiveEvents || event.isLive();
                GeneralListItem listItem = new EventCardListItem(event);
                items.add(listItem);
            }
        }
    }
}
