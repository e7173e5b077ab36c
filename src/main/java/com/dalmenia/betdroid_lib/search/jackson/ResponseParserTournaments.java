/*
 * Parses a tournaments response into a TournamentsList made of three event lists (today,
 * highlights, special) and one flat league list. onResponseItems builds the TournamentsList over
 * empty lists before reading and then fills those same lists as their keys arrive. Event arrays go
 * through fillEvents. "leagues" goes through fillLeagues, which reuses
 * ResponseParserSports.makeSport and keeps only each sport's leagues.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.search.TournamentsList;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

public class ResponseParserTournaments extends ResponseParserJackson {

    /**
     * Null until onResponseItems first completes; if parsing throws, the earlier value stays in
     * place.
     */
    private TournamentsList mTournamentsList;

    @Override
    protected void onResponseItems(JsonParser jParser) throws Exception {
        JsonToken json;
        String fieldName;

        final List<Event> todayEvents = new ArrayList<>(),
                highlightEvents = new ArrayList<>(),
                specialEvents = new ArrayList<>();
        final List<League> leagues = new ArrayList<>();
        TournamentsList tournamentsList = new TournamentsList(todayEvents, highlightEvents, specialEvents, leagues);
        // A key that appears twice appends to the same list, because every list is created once
        // before the loop.
        while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
            fieldName = jParser.getCurrentName();
            json = jParser.nextToken();
            if (fieldName.equals("today")) {
                fillEvents(jParser, todayEvents);
                continue;
            }
            if (fieldName.equals("highlights")) {
                fillEvents(jParser, highlightEvents);
                continue;
            }
            if (fieldName.equals("special")) {
                fillEvents(jParser, specialEvents);
                continue;
            }
            if (fieldName.equals("leagues")) {
                fillLeagues(jParser, leagues);
                continue;
            }
            jParser.skipChildren();
        }
        // Assigned only after the loop, so a parse that throws never publishes a partly filled
        // list.
        mTournamentsList = tournamentsList;
    }

    private void fillEvents(JsonParser jParser, List<Event> events) throws Exception {
        JsonToken json;
        // Each step lands on an event's START_OBJECT; fillEvent has to finish on its closing brace
        // so that END_ARRAY ends the loop.
        while ((json = jParser.nextToken()) != JsonToken.END_ARRAY) {
            Event event = ResponseParserEvents.fillEvent(jParser, new Event(), false, MarketFilter.TOP_RESULTS.getId());
            setIsVideoAvailable(event);
            events.add(event);
        }
    }

    private void fillLeagues(JsonParser jParser, List<League> leagues) throws Exception {
        JsonToken json;
        String fieldName;
        // The "leagues" value is an object whose "overview" holds a "sports" array, the same shape
        // that ResponseParserSports reads.
        while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
            fieldName = jParser.getCurrentName();
            json = jParser.nextToken();
            if (fieldName.equals("overview")) {
                List<Sport> sports = new ArrayList<>();
                while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
                    fieldName = jParser.getCurrentName();
                    json = jParser.nextToken();
                    if (fieldName.equals("sports")) {
                        Sport sport;
                        while ((json = jParser.nextToken()) != JsonToken.END_ARRAY) {
                            // Every sport is kept here; there is no top-sport filter as in
                            // ResponseParserSports.
                            sport = ResponseParserSports.makeSport(jParser);
                            sports.add(sport);
                        }
                        jParser.skipChildren();
                        continue;
                    }
                    jParser.skipChildren();
                }

                // The leagues are flattened in sport order, and within each sport in region order,
                // because leaguesSummaries has already flattened regions.
                for (Sport sport : sports) {
                    leagues.addAll(sport.getLeagues());
                }
                continue;
            }
            jParser.skipChildren();
        }
    }

    public TournamentsList getResult() {
        return mTournamentsList;
    }
}
