/*
 * Streams a lobby response through Jackson's token API into up to three LobbyGroup objects
 * (highlights, live and upcoming), which callers read through the getters once parsing has
 * finished. onResponseItems walks the top-level object. Highlight events go straight into their
 * group through parseEvents; "liveHighlights" and "upcoming" go through parseLobbyGroup, which
 * reads sport tabs via parseSportTabs and also reads market templates; "counts" stores the live
 * count in a field. Every helper starts with the parser on the opening token of its value and
 * stops on the matching closing token, so the caller's next nextToken reads the next field name.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.LobbyGroup;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.search.SportTab;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseParserLobbyPage extends ResponseParserJackson {

    /**
     * Each group stays null unless its key appears; a repeated key replaces the earlier group with
     * a new one.
     */
    private LobbyGroup mHighlightsGroup, mLiveGroup, mUpcomingGroup;
    /**
     * Boxed so that a missing count (null) is told apart from a count of zero; only parseCounts
     * sets it.
     */
    private Integer mLiveCount;

    @Override
    protected void onResponseItems(JsonParser jParser) throws Exception {
        // Each pass reads one FIELD_NAME and then its value; the loop ends on the closing brace of
        // the items object.
        while (jParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jParser.getCurrentName();
            // This advance puts the parser on the value's first token, which both skipChildren and
            // the helpers expect.
            final JsonToken token = jParser.nextToken();
            switch (fieldName) {
                case "highlights":
                    mHighlightsGroup = new LobbyGroup(LobbyGroup.Type.HIGHLIGHTS);
                    // The highlights value is an object of its own; only its "events" array is
                    // read and every other key is skipped.
                    while (jParser.nextToken() != JsonToken.END_OBJECT) {
                        fieldName = jParser.getCurrentName();
                        jParser.nextToken();
                        switch (fieldName) {
                            case "events":
                                List<Event> events = new ArrayList<>();
                                parseEvents(jParser, events);
                                mHighlightsGroup.setHighlightsEvents(events);
                                break;
                            default:
                                // skipChildren jumps over a whole object or array value and leaves
                                // a scalar as it is, so the name/value alternation stays in step.
                                jParser.skipChildren();
                                break;
                        }
                    }
                    break;
                case "liveHighlights":
                    mLiveGroup = new LobbyGroup(LobbyGroup.Type.LIVE);
                    parseLobbyGroup(jParser, mLiveGroup);
                    break;
                case "upcoming":
                    mUpcomingGroup = new LobbyGroup(LobbyGroup.Type.UPCOMING);
                    parseLobbyGroup(jParser, mUpcomingGroup);
                    break;
                // The live count is kept and applied to mLiveGroup after the loop, so "liveHighlights"
                // may come earlier or later in the same object.
                case "counts":
                    parseCounts(jParser);
                    break;
                default:
                    jParser.skipChildren();
                    break;
            }
        }
        // The total is set only when both the live group and the "live" count were present,
        // whatever order they came in.
        if (mLiveGroup != null && mLiveCount != null) {
            mLiveGroup.setTotalCount(mLiveCount);
        }
    }

    private void parseEvents(JsonParser jParser, List<Event> events) throws Exception {
        // The parser starts on START_ARRAY and each step lands on an event's START_OBJECT;
        // fillEvent has to stop on that event's closing brace, or the next step would not find the
        // next event or END_ARRAY.
        while (jParser.nextToken() != JsonToken.END_ARRAY) {
            Event event = ResponseParserEvents.fillEvent(jParser, new Event(), false , MarketFilter.TOP_RESULTS.getId());
            setIsVideoAvailable(event);
            events.add(event);
        }
    }

    private void parseLobbyGroup(JsonParser jParser, LobbyGroup lobbyGroup) throws Exception {
        JsonToken json;
        String fieldName;
        // Same name/value walk as onResponseItems; keys other than "sportTabs" and "templates" are
        // skipped.
        while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
            fieldName = jParser.getCurrentName();
            json = jParser.nextToken();

            switch (fieldName) {
                case "sportTabs":
                    List<SportTab> sportTabs = new ArrayList<>();
                    parseSportTabs(jParser, sportTabs);
                    lobbyGroup.setSportTabs(sportTabs);
                    break;
                case "templates":
                    Map<Integer, List<MarketTemplate>> marketTemplates = new HashMap<>();
                    ResponseParserBetSearchCommonData.parseMarketTemplates(jParser, marketTemplates);
                    lobbyGroup.setMarketTemplates(marketTemplates);
                    break;
                default:
                    jParser.skipChildren();
                    break;
            }

        }
    }

    private void parseSportTabs(JsonParser jParser, List<SportTab> tabs) throws Exception {
        SportTab sportTab;
        JsonToken json;
        String fieldName;
        while ((json = jParser.nextToken()) != JsonToken.END_ARRAY) {
            sportTab = new SportTab();
            // Normally the element token is START_OBJECT; otherwise one more token is consumed
            // before the fields are read.
            json = jParser.getCurrentToken();
            if (json != JsonToken.START_OBJECT) {
                jParser.nextToken();
            }
            while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
                fieldName = jParser.getCurrentName();
                json = jParser.nextToken();
                switch (fieldName) {
                    case "sport":
                        Sport sport = ResponseParserSports.makeSport(jParser);
                        sportTab.setSport(sport);
                        break;
                    case "events":
                        List<Event> tabEvents = new ArrayList<>();
                        parseEvents(jParser, tabEvents);
                        sportTab.setEvents(tabEvents);
                        break;
                    default:
                        jParser.skipChildren();
                        break;
                }
            }
            // A tab is kept only when getId and getName are non-null and it holds at least one
            // event, so a tab whose "events" is [] or missing never reaches the list.
            if (sportTab.getId() != null && sportTab.getName() != null && sportTab.getEvents() != null && !sportTab.getEvents().isEmpty()) {
                tabs.add(sportTab);
            }
        }
    }

    /**
     * Only the "live" count is kept; onResponseItems makes it the live group's total.
     */
    private void parseCounts(JsonParser jParser) throws IOException {
        JsonToken json;
        String fieldName;
        while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
            fieldName = jParser.getCurrentName();
            json = jParser.nextToken();
            switch (fieldName) {
                case "live":
                    // Only "live" is read; any other key gets no skipChildren call, which keeps
                    // the walk in step only while those values are scalars.
                    mLiveCount = jParser.getIntValue();
            }
        }
    }

    /**
     * Null when the response had no "highlights" key or before onResponseItems has run.
     */
    public LobbyGroup getHighlightsGroup() {
        return mHighlightsGroup;
    }

    public LobbyGroup getLiveHighlightsGroup() {
        return mLiveGroup;
    }

    public LobbyGroup getUpcomingHighlightsGroup() {
        return mUpcomingGroup;
    }


}
