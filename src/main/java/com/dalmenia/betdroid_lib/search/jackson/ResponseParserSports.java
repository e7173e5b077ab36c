/*
 * Parses a sports overview response into Sport objects, each carrying its regions and leagues, and
 * offers makeSport as a static entry point that other parsers use for a single sport object.
 * onResponseItems descends through "overview" and "sports" and hands each array element to
 * parseSportNode, which can keep only top sports. makeSport reads scalar fields into a SportData;
 * for "location" it calls leaguesSummaries, which builds regions and, through getLeagues and
 * parseLeagueTournament, leagues stamped with their region and sport ids and names. getSports
 * throws DataRefreshException until onHeaderEventsCount has stored the header's events count.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.exceptions.DataRefreshException;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Region;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.search.Tournament;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public class ResponseParserSports extends ResponseParserJackson {

    /**
     * Filled in response order; parsing appends to it and never clears it.
     */
    private final List<Sport> sports = new ArrayList<>();
    /**
     * -1 means no header count has arrived; any stored value, 0 included, lets getSports return.
     */
    private final AtomicInteger eventsCount = new AtomicInteger(-1);
    /**
     * Left false by the no-argument constructor, so that parser keeps every sport.
     */
    private boolean ignoreNonTopSports;

    public ResponseParserSports() {

    }

    public ResponseParserSports(boolean ignoreNonTopSports) {
        this.ignoreNonTopSports = ignoreNonTopSports;
    }

    public List<Sport> getSports() {
        // For example, a header count of 0 returns the list, which may be empty, but a response
        // without the header count makes this throw.
        if (-1 == this.eventsCount.intValue()) {
            throw new DataRefreshException();
        }
        return this.sports;
    }

    @Override
    protected void onResponseItems(JsonParser jParser) throws Exception {
        JsonToken json;
        String fieldName;

        while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
            fieldName = jParser.getCurrentName();
            json = jParser.nextToken();

            // Only "overview" is descended into; every other top-level key is skipped whole.
            if (fieldName.equals("overview")) {
                while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
                    fieldName = jParser.getCurrentName();
                    json = jParser.nextToken();

                    if (fieldName.equals("sports")) {
                        // Each step lands on a sport's START_OBJECT, and makeSport consumes the
                        // tokens up to that sport's END_OBJECT.
                        while ((json = jParser.nextToken()) != JsonToken.END_ARRAY) {
                            parseSportNode(jParser);
                        }

                    } else {
                        jParser.skipChildren();
                    }
                }
            } else {
                jParser.skipChildren();
            }
        }
    }

    private void parseSportNode(JsonParser jParser) throws Exception {
        Sport sport = makeSport(jParser);
        // The inner else binds to the inner if, so with the filter on a sport that is not top is
        // dropped, and with the filter off every parsed sport is added.
        if (ignoreNonTopSports)
            if (sport != null && sport.isTop())
                this.sports.add(sport);
            else return;
        else
            this.sports.add(sport);
    }

    @Override
    protected void onHeaderEventsCount(JsonParser jParser) throws Exception {
        this.eventsCount.set(jParser.getIntValue());
    }

    /**
     * Expects the parser on the sport's START_OBJECT and returns with it on the matching
     * END_OBJECT; fields missing from the JSON keep the values that SportData's constructor passed
     * up.
     */
    public static Sport makeSport(JsonParser jParser) throws Exception {
        JsonToken json;
        String fieldName;
        final SportData sport = new SportData();

        while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
            fieldName = jParser.getCurrentName();
            json = jParser.nextToken();
            // "id" and "sport_id" both set the id, so if both are present the later one wins.
            if (fieldName.equals("id") || fieldName.equals("sport_id")) {
                sport.setId(jParser.getLongValue());
                continue;
            }
            if (fieldName.equals("name")) {
                sport.setName(jParser.getText());
                continue;
            }
            if (fieldName.equals("top")) {
                sport.setTop(jParser.getBooleanValue());
                continue;
            }
            // The "location" value is an array of region objects, each of which may carry its own
            // "league" array.
            if (fieldName.equals("location")) {
                leaguesSummaries(jParser, sport);
                continue;
            }
            if (fieldName.equals("number_of_events")) {
                sport.setNumEvents(jParser.getIntValue());
                continue;
            }
            jParser.skipChildren();
        }
        return sport;
    }

    /**
     * Leagues from all regions are collected into one flat list, and that list plus the regions
     * are stored on the sport; makeSport does not use the return value.
     */
    private static List<League> leaguesSummaries(JsonParser jParser, Sport sport) throws Exception {
        List<League> result = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        JsonToken json;
        String fieldName;
        while ((json = jParser.nextToken()) != JsonToken.END_ARRAY) {
            final Region region = new Region(sport);
            while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
                fieldName = jParser.getCurrentName();
                json = jParser.nextToken();

                // "region" and "name" both set the region name, and the last one seen wins.
                if (fieldName.equals("region") || fieldName.equals("name")) {
                    region.setName(jParser.getText());
                    continue;
                }

                if ("top".equals(fieldName)) {
                    region.setTop(jParser.getBooleanValue());
                    continue;
                }

                if ("id".equals(fieldName)) {
                    region.setId(jParser.getLongValue());
                    continue;
                }

                if ("number_of_events".equals(fieldName)) {
                    region.setEventsCount(jParser.getIntValue());
                    continue;
                }

                if (fieldName.equals("league")) {
                    List<League> leagues = getLeagues(jParser, sport.isLive());
                    if (leagues != null) {
                        for (League league : leagues) {
                            // Region fields are copied when "league" is read, so the region name
                            // must come earlier in the same object. With "league" first, the first
                            // league throws JSONException; an "id" that comes after "league" is
                            // not copied onto the leagues.
                            if (region.getName() != null) { // Do not add leagues while region is null
                                league.setRegionName(region.getName());
                                league.setRegionId(region.getId());
                                league.setSportId(sport.getId());
                                league.setSportName(sport.getName());
                                result.add(league);
                            } else {
                                throw new JSONException("Error: region is NULL");
                            }
                        }
                    }
                    continue;
                }
                jParser.skipChildren();
            }
            // A region is recorded even when it had no name or no leagues.
            regions.add(region);
        }
        sport.setLeagues(result);
        sport.setRegions(regions);
        return result;
    }

    /**
     * Every element of the league array becomes a League, whatever fields it has, and none is
     * filtered out.
     */
    private static List<League> getLeagues(JsonParser jParser, boolean isLive) throws Exception {

        JsonToken json;
        List<League> result = new ArrayList<>();
        while ((json = jParser.nextToken()) != JsonToken.END_ARRAY) {

            League league = new League();
            String fieldName;
            while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
                fieldName = jParser.getCurrentName();
                json = jParser.nextToken();

                if (fieldName.equals("id")) {
                    // getValueAsLong also converts numeric strings and yields 0 for values it
                    // cannot convert, whereas getLongValue throws on a non-numeric token.
                    league.setId(jParser.getValueAsLong());
                    continue;
                }
                if (fieldName.equals("name")) {
                    league.setName(jParser.getText());
                    continue;
                }
                if (fieldName.equals("top")) {
                    league.setTop(jParser.getBooleanValue());
                    continue;
                }
                if (fieldName.equals("number_of_events")) {
                    league.setNumberOfEvents(jParser.getIntValue());
                    continue;
                }
                if (fieldName.equals("number_of_live_events")) {
                    league.setNumberOfLiveEvents(jParser.getIntValue());
                    continue;
                }
                if (fieldName.equals("video_count")) {
                    league.setVideoCount(jParser.getIntValue());
                    continue;
                }
                if (fieldName.equals("playable_count")) {
                    league.setPlayableCount(jParser.getIntValue());
                    continue;
                }
                if (fieldName.equals("group_id")) {
                    league.setGroupId(jParser.getValueAsLong());
                    continue;
                }
                if (fieldName.equals("tournament")) {
                    league.setTournament(parseLeagueTournament(jParser));
                    continue;
                }
                jParser.skipChildren();
            }
            result.add(league);
        }
        return result;
    }

    /**
     * Reads only "id" and "name" from a league's tournament object and leaves the parser on its
     * END_OBJECT.
     */
    private static Tournament parseLeagueTournament(JsonParser jParser) throws Exception {
        JsonToken json;
        String fieldName;
        Tournament tournament = new Tournament();
        while ((json = jParser.nextToken()) != JsonToken.END_OBJECT) {
            fieldName = jParser.getCurrentName();
            json = jParser.nextToken();
            if (fieldName.equals("id")) {
                tournament.setId(jParser.getValueAsInt());
                continue;
            }
            if (fieldName.equals("name")) {
                tournament.setName(jParser.getText());
                continue;
            }
            jParser.skipChildren();
        }
        return tournament;
    }

    /**
     * makeSport fills this subclass field by field during parsing and then returns it as a plain
     * Sport.
     */
    private static final class SportData extends Sport {

        public SportData() {
            super(null, null, new Integer(-1));
        }

        public void setId(long id) {
            this.id = id;
        }

        @Override
        public void setName(final String name) {
            this.name = name;
        }

        public void setNumEvents(int numEvents) {
            this.numEvents = numEvents;
        }
    }
}
