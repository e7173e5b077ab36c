/*
 * Reads the data object of a bet search response with a streaming Jackson parser and fills one
 * BetSearchResponseData with filter counts, event and highlight lists, sports with their leagues,
 * tournaments, top leagues, the video count and market templates per sport. onResponseItems walks
 * the object's fields and hands each known key to a helper that consumes that value, so each
 * helper has to leave the parser on its value's last token. The content type, market filter id and
 * live/today flags are stamped onto parsed events, sports, regions and leagues, so setLive and
 * setToday must be called before parsing for them to take effect. Results are read afterwards
 * through getBetSearchDataResponse.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import com.dalmenia.betdroid_lib.content_description.BetSearchContentType;
import com.dalmenia.betdroid_lib.data.BetSearchResponseData;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.pos.OptionTemplate;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.League;
import com.dalmenia.betdroid_lib.search.Region;
import com.dalmenia.betdroid_lib.search.Sport;
import com.dalmenia.betdroid_lib.search.Tournament;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ResponseParserBetSearchCommonData extends ResponseParserJackson {

    /**
     * Shared empty lists used when a sport returns null regions or leagues, so the loops and
     * addAll in parseOveriew run over nothing instead of failing on null.
     */
    private static final List<Region> EMPTY_REGIONS_LIST = Collections.emptyList();
    private static final List<League> EMPTY_LEAGUES_LIST = Collections.emptyList();

    /**
     * Single result object that every parse step writes into through its getters;
     * getBetSearchDataResponse returns this same object.
     */
    private BetSearchResponseData betSearchResponseData = new BetSearchResponseData();

    private BetSearchContentType betSearchContentType;
    private boolean isLive;
    private boolean isToday;
    /**
     * Passed unchanged to fillEvent for every event read under events and highlights.
     */
    private int marketFilterId;

    public boolean isLive() {
        return isLive;
    }

    /**
     * Only read while sports are parsed, so it must be set before the response is fed in.
     */
    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean isToday() {
        return isToday;
    }

    /**
     * Like the live flag, it is copied onto each Sport at parse time, so later changes do not
     * reach sports already parsed.
     */
    public void setToday(boolean isToday) {
        this.isToday = isToday;
    }

    public ResponseParserBetSearchCommonData(BetSearchContentType betSearchContentType, int marketFilterId) {
        super();
        this.betSearchContentType = betSearchContentType;
        this.marketFilterId = marketFilterId;
    }

    /**
     * Expects the parser inside the data object: each pass reads a field name, steps onto its
     * value and dispatches by key. Unknown keys go to skipChildren, which jumps past a nested
     * object or array and leaves a scalar where it is, so the next nextToken lands on the
     * following field name.
     */
    @Override
	protected void onResponseItems(JsonParser jp) throws Exception {
        String curName;
        // data
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            curName = jp.getCurrentName();
            jp.nextToken(); // move to value

            if (curName.equals("counts")) {
                parseCounts(jp);
            } else if (curName.equals("events")) {
                parseEvents(jp, betSearchResponseData.getEvents());
            } else if (curName.equals("topleagues")) {
                while (jp.nextToken() != JsonToken.END_OBJECT) {
                    curName = jp.getCurrentName();
                    jp.nextToken(); // move to value
                    if (curName.equals("overview")) {
                        parseOveriew(jp, null, null, betSearchResponseData.getTopLeagues());
                    } else {
                        jp.skipChildren();
                    }
                }
            } else if (curName.equals("highlights")) {
                parseEvents(jp, betSearchResponseData.getHighlightsEvents());
            } else if (curName.equals("overview")) {
                parseOveriew(jp, betSearchResponseData.getSports(), betSearchResponseData.getTournaments(),
                        betSearchResponseData.getLeagues());
            } else if (curName.equals("templates") || curName.equals("events_templates")
                    || curName.equals("market_templates") || curName.equals("highlights_templates")) {
                parseMarketTemplates(jp, betSearchResponseData.getMarketTemplates());
            } else {
                jp.skipChildren();
            }

        }
    }

    /**
     * Expects the parser on the array's start; each nextToken steps onto the next event object,
     * and the loop relies on fillEvent leaving the parser on that object's end. Each event gets
     * this parser's content type before it is appended to the given list.
     */
    private void parseEvents(JsonParser jp, final List<Event> events) throws Exception {
        // EVENTS
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            Event event = ResponseParserEvents.fillEvent(jp, new Event(), false, marketFilterId);
            event.setContentType(betSearchContentType);
            setIsVideoAvailable(event);
            events.add(event);
        }
    }

    /**
     * sports and tournaments may be null: a null sports list drops only the Sport objects while
     * their leagues are still added to leagues, and a null tournaments list makes the tournaments
     * key fall through to the skip branch.
     */
    private void parseOveriew(JsonParser jp, List<Sport> sports, List<Tournament> tournaments, List<League> leagues) throws Exception {
        String curName;

        // overview
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            curName = jp.getCurrentName();
            jp.nextToken(); // move to value

            if (curName.equals("sports")) {
                // sports
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    Sport sport = ResponseParserSports.makeSport(jp);
                    sport.setLive(isLive);
                    sport.setToday(isToday);
                    sport.setContentType(betSearchContentType);
                    // Regions and leagues get the same content type as their sport; a null list
                    // from the sport is treated as empty.
                    List<Region> regions = sport.getRegions() == null ? EMPTY_REGIONS_LIST : sport.getRegions();
                    for (Region region : regions) {
                        region.setContentType(betSearchContentType);
                    }
                    List<League> sportLeagues = sport.getLeagues() == null ? EMPTY_LEAGUES_LIST : sport.getLeagues();
                    for (League league : sportLeagues) {
                        league.setContentType(betSearchContentType);
                    }
                    leagues.addAll(sportLeagues);
                    if (sports != null) {
                        sports.add(sport);
                    }
                }
                jp.skipChildren(); // skip
            } else if (curName.equals("video_count")) {
                // Written straight to the shared result from any overview, including the one under
                // topleagues, so the value read last is kept.
                betSearchResponseData.setVideoCount(jp.getIntValue());
            } else if (curName.equals("tournaments") && tournaments != null) {
                parseTournaments(jp, tournaments);
            } else {
                jp.skipChildren(); // skip
            }
        }
    }

    /**
     * Copies the six known counters into the result's filters; absent keys leave their counter
     * unchanged, e.g. {"live":3,"all":40} sets only live to 3 and all to 40.
     */
    private void parseCounts(JsonParser jp) throws IOException {
        String curName;// counts
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            curName = jp.getCurrentName();
            jp.nextToken(); // move to value

            if (curName.equals("live")) {
                betSearchResponseData.getFilters().live = (jp.getIntValue());
            } else if (curName.equals("top")) {
                betSearchResponseData.getFilters().top = (jp.getIntValue());
            } else if (curName.equals("soon")) {
                betSearchResponseData.getFilters().soon = (jp.getIntValue());
            } else if (curName.equals("today")) {
                betSearchResponseData.getFilters().today = (jp.getIntValue());
            } else if (curName.equals("coupons")) {
                betSearchResponseData.getFilters().coupons = (jp.getIntValue());
            } else if (curName.equals("all")) {
                betSearchResponseData.getFilters().all = (jp.getIntValue());
            } else {
                jp.skipChildren(); // skip
            }
        }
    }

    /**
     * Expects the parser on an array of {sport_id, templates} objects and stores one
     * MarketTemplate list per sport id. An object without sport_id is stored under 0, and a
     * repeated sport id replaces the earlier list because put overwrites.
     */
    static void parseMarketTemplates(JsonParser jp, Map<Integer, List<MarketTemplate>> marketTemplates) throws IOException, JSONException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            List<MarketTemplate> marketTemplateList = new ArrayList<MarketTemplate>();
            int sportId = 0;

            // sport_id|templates
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String curName = jp.getCurrentName();
                jp.nextToken(); // move to values

                if (curName.equals("sport_id")) {
                    sportId = jp.getIntValue();
                } else if (curName.equals("templates")) {
                    // list of templates
                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                        MarketTemplate marketTemplate = new MarketTemplate();
                        // id|name|option_names
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            curName = jp.getCurrentName();
                            jp.nextToken(); // move to values

                            if (curName.equals("id")) {
                                marketTemplate.setId(jp.getIntValue());
                            } else if (curName.equals("name")) {
                                marketTemplate.setName(jp.getText());
                            } else if (curName.equals("option_names")) {
                                List<OptionTemplate> optionTemplateList = new ArrayList<OptionTemplate>();
                                // Option templates are numbered by position, e.g. option_names
                                // ["1","X","2"] yields indices 0, 1 and 2.
                                int i = 0;
                                while (jp.nextToken() != JsonToken.END_ARRAY) {
                                    OptionTemplate optionTemplate = new OptionTemplate(i, jp.getText());
                                    i++;
                                    optionTemplateList.add(optionTemplate);
                                }
                                marketTemplate.setOptionTemplates(optionTemplateList);
                            } else {
                                jp.skipChildren();
                            }
                        }

                        // A template is added even if it had no id or name, keeping whatever
                        // values MarketTemplate starts with.
                        marketTemplateList.add(marketTemplate);
                    }

                } else {
                    jp.skipChildren();
                }
            }
            marketTemplates.put(sportId, marketTemplateList);
        }
    }

    /**
     * Expects the parser on the tournaments array's start and appends one Tournament per element,
     * in array order.
     */
    private void parseTournaments(JsonParser jp, final List<Tournament> tournaments) throws IOException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            tournaments.add(parseTournament(jp));
        }
    }

    /**
     * Reads id, name and number_of_events from one tournament object, skips all other fields and
     * returns with the parser on the object's end.
     */
    private Tournament parseTournament(JsonParser jp) throws IOException {
        Tournament tournament = new Tournament();
        String curName;
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            curName = jp.getCurrentName();
            jp.nextToken(); // move to value
            if (curName.equals("id")) {
                tournament.setId(jp.getIntValue());
            } else if (curName.equals("name")) {
                tournament.setName(jp.getText());
            } else if (curName.equals("number_of_events")) {
                tournament.setCountOfEvents(jp.getIntValue());
            } else {
                jp.skipChildren();
            }
        }
        return tournament;
    }

    /**
     * Returns the object parsing filled, so it is empty until onResponseItems has run.
     */
    public BetSearchResponseData getBetSearchDataResponse() {
        return betSearchResponseData;
    }

}
