/*
 * Parses a streamed JSON events search response into Event objects, market templates and paging
 * header values, using Jackson's token API. The overridden header hooks store counts, page data
 * and server time. onResponseItems hands each element of the "events" array to the static
 * fillEvent, which walks one event object and sends its sub-objects to setEventIds,
 * setLivesplitEventIds, setDetails, setMedia, the scoreboard parser, makeGame and
 * fillMarketGroupFilterData. Markets are buffered and only merged, grouped and renamed once the
 * event's closing brace is reached. The market filter and details flag must be set before parsing,
 * and the getters read the filled instance state afterwards.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import android.text.format.Time;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.adapters.MarketFilter;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.search.ComboRestriction;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Game;
import com.dalmenia.betdroid_lib.search.GameGroup;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.search.Result;
import com.dalmenia.betdroid_lib.search.Tournament;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class ResponseParserEvents extends ResponseParserJackson {
    /**
     * Keyed market template lists filled by the shared template parser whenever the items object
     * has one of the four template field names, so several such fields merge into one map.
     */
    protected final Map<Integer, List<MarketTemplate>> marketTemplates = new HashMap<Integer, List<MarketTemplate>>();
    /**
     * Events in the order they appear in the "events" array; the getter hands out this same list,
     * not a copy.
     */
    protected final List<Event> events = new ArrayList<Event>();
    /**
     * One Time object, filled by the server time header and passed to every parsed event, rather
     * than a new one per event.
     */
    protected final Time serverTime = newTimeObject();
    /**
     * Stays -1 when the response carries no events count header, so callers can tell "absent" from
     * zero; the page size and page number fields below follow the same rule.
     */
    protected int mEeventsCount = -1;
    protected int mPageSize = -1;
    protected int mPageNumber = -1;
    /**
     * Defaults to the top results filter, under which every market qualifies as the event's top
     * market; any other id restricts the top market to games with that template id.
     */
    private int marketFilterId = MarketFilter.TOP_RESULTS.getId();
    /**
     * When true, fillEvent merges markets sharing a sub group id; it is false with the default
     * constructor.
     */
    private boolean mEventDetails;

    /**
     * Default constructor
     */
    public ResponseParserEvents() {
    }

    public ResponseParserEvents(boolean eventDetails) {
        mEventDetails = eventDetails;
    }

    /**
     * Must be called before parsing, since onResponseItems reads this id for every event it
     * builds.
     */
    public void setMarketFilter(int marketFilterId) {
        this.marketFilterId = marketFilterId;
    }

    @Override
    protected void onEndParse() {
    }

    public int getEventsCount() {
        return mEeventsCount;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public List<Event> getEvents() {
        return events;
    }

    public Map<Integer, List<MarketTemplate>> getMarketTemplates() {
        return marketTemplates;
    }

    /**
     * Hook called once for each event right after it is added to the events list, so an override
     * sees events one at a time while parsing continues.
     */
    protected void onEvent(Event event) {
    }

    @Override
    protected void onResponseItems(JsonParser jp) throws Exception {
        // Walks the fields of the items object; each branch must consume its whole value, either
        // by parsing it or by skipChildren, so the next token read is the following field name.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken();
            if (name.equals("events")) {
                // Each iteration leaves the parser on an event's START_OBJECT, which fillEvent
                // requires, and fillEvent returns on that event's END_OBJECT.
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    Event e = fillEvent(jp, new Event(), mEventDetails, marketFilterId);
                    // Server time is attached before the video check and before onEvent, so both
                    // see an event whose server time is already set.
                    e.setServerTime(serverTime);
                    setIsVideoAvailable(e);
                    events.add(e);
                    onEvent(e);
                }
            } else if (name.equals("templates") || name.equals("events_templates") || name.equals("market_templates") || name.equals("highlights_templates")) {
                // Four field names are handled alike and all feed the same map, so templates from
                // any of them end up together.
                ResponseParserBetSearchCommonData.parseMarketTemplates(jp, marketTemplates);
            } else {
                jp.skipChildren();
            }
        }
    }

    @Override
    protected void onHeaderEventsCount(JsonParser jp) throws Exception {
        mEeventsCount = jp.getIntValue();
    }

    @Override
    protected void onHeaderPageSize(JsonParser jp) throws Exception {
        mPageSize = jp.getIntValue();
    }

    @Override
    protected void onHeaderPageNumber(JsonParser jp) throws Exception {
        mPageNumber = jp.getIntValue();
    }

    @Override
    protected void onHeaderServerTime(JsonParser jp) throws Exception {
        // Parses into the shared Time object in place, so events given this object see the value
        // that was stored in it.
        parseTime(serverTime, jp.getText());
    }
	
	/*
     * Event parsing
	 */

    public static Event fillEvent(JsonParser jp, Event e, boolean isEventFullDetails, int applyedMarket) throws Exception {
        // Callers must leave the parser on the event's opening brace; any other token aborts with
        // a JSONException before any field is read.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JSONException("Error");
        }
        // Scoreboard data is kept until the closing brace so it can be applied after the markets
        // are placed.
        ScoreboardData scoreboardData = null;
        // Markets from both "live" and "non_live" blocks collect here instead of going straight
        // onto the event, so grouping below does not depend on whether "mglist" came earlier or
        // later in the object.
        ArrayList<Game> games = new ArrayList<Game>();
        boolean scoreboardIsNull = false;

        // Marks the event as filtered whenever the filter id is anything other than top results.
        e.setAppliedMarketFilter(applyedMarket != MarketFilter.TOP_RESULTS.getId());

        while (true) {
            String name;
            switch (jp.nextToken()) {
                case END_OBJECT:
                    // Post-processing order matters: virtual markets are merged first so only the
                    // surviving games are placed into groups, and names are substituted after
                    // placement so they cover every game the event now lists.
                    if (isEventFullDetails) {
                        combineVirtualMarkets(games);
                    }
                    fillMarketsToMarketGroups(e, games, applyedMarket);

                    // Needs at least two participants; the first two in array order replace the
                    // "1" and "2" placeholders. For example, a result "Team 1 to win" with
                    // participants Lions and Tigers becomes "Lions to win".
                    if (e.getParticipants() != null && e.getParticipants().size() >= 2) {
                        String participant1 = e.getParticipants().get(0).getName();
                        String participant2 = e.getParticipants().get(1).getName();

                        for (Game game : e.getGames()) {
                            for (Result result : game.getResultsList()) {
                                String participantAdaptedResultName = substituteParticipants(result.getName(), participant1, participant2);
                                String adaptedShortName = substituteParticipants(result.getShortName(), participant1, participant2);
                                result.setName(participantAdaptedResultName);
                                result.setShortName(adaptedShortName);
                            }
                        }
                    }

                    if (scoreboardData != null) {
                        ScoreBoardParse.fillScoreboard(scoreboardData, e);
                        e.setScoreboard(scoreboardData.scoreboard);
                    }

                    // Runs last because the UI start-time fields depend only on the start time
                    // parsed from details.
                    fillUIFields(e);
                    return e;
                case FIELD_NAME:
                    name = jp.getCurrentName();
                    // Moves onto the field's value so each branch below starts on the value's
                    // first token.
                    jp.nextToken();

                    if (name.equals("eventids")) {
                        setEventIds(jp, e);
                    } else if (name.equals("livesplit_eventids")) {
                        setLivesplitEventIds(jp, e);
                    } else if (name.equals("details")) {
                        setDetails(jp, e);
                    } else if (name.equals("media")) {
                        setMedia(jp, e);
                    } else if (name.equals("score_board")) {
                        scoreboardData = ScoreBoardParse.getScoreBoard(jp);
                        // period 255 marks a hidden scoreboard; markets of such events are skipped
                        scoreboardIsNull = scoreboardData != null && scoreboardData.scoreboard != null
                                && scoreboardData.scoreboard.getCurrentPeriod().intValue() == 255;
                    } else if (name.equals("type")) {
                        String eventType = jp.getText();
                        e.setLive("live".equals(eventType));
                    } else if (name.equals("live") ||
                            name.equals("non_live") ||
                            name.equals("mglist")) {
                        // skipChildren consumes the whole value and continue goes straight to the
                        // next token, so no markets or groups are read for such an event.
                        if (scoreboardIsNull) {
                            jp.skipChildren();
                            continue;
                        }
                        if (name.equals("live") ||
                                name.equals("non_live")) {
                            // A live or non-live block is an object whose "games" array holds the
                            // markets; its other fields are skipped.
                            while (jp.nextToken() != JsonToken.END_OBJECT) {
                                name = jp.getCurrentName();
                                jp.nextToken();
                                if (name.equals("games")) {
                                    while (jp.nextToken() != JsonToken.END_ARRAY) {
                                        Game game = makeGame(jp, e);
                                        games.add(game);
                                    }
                                } else {
                                    jp.skipChildren();
                                }
                            }
                        } else if (name.equals("mglist")) {
                            fillMarketGroupFilterData(jp, e);
                        }
                    } else {
                        jp.skipChildren();
                    }
                    break;
                // Tokens other than a field name or the closing brace are ignored, which keeps the
                // loop moving.
                default:
                    break;
            }
        }
    }

    /**
     * Merges virtual markets into real ones: games sharing a non-zero sub group id are folded into
     * the first game in list order with that id. Example: games A (id 10, sub 5), B (id 11, sub 5)
     * and C (id 12, sub 0). A becomes the real market, B's results are moved into A and B is
     * removed, C is untouched, and A's id ends as -10.
     */
    private static void combineVirtualMarkets(List<Game> games) {
        // Records each result's own game id before any moves, so a result moved into a real market
        // still knows which game it came from.
        for (Game game : games) {
            for (Result result : game.getResultsList()) {
                result.setRealMarketId(game.getId());
            }
        }

        Map<Long, Game> realMarkets = new HashMap<Long, Game>();
        for (Game game : games) {
            long marketGroupSubID = game.getMarketGroupSubId();
            // Only the first game seen for each sub id is kept, so list order decides which game
            // becomes the real market.
            if (marketGroupSubID != 0 && realMarkets.get(marketGroupSubID) == null)
                realMarkets.put(marketGroupSubID, game);
        }

        // Walks backwards so removing the current game does not shift the indices still to be
        // visited.
        for (int i = games.size() - 1; i >= 0; i--) {
            Game game = games.get(i);

            long marketGroupSubId = game.getMarketGroupSubId();

            Game real = (marketGroupSubId != 0) ? realMarkets.get(marketGroupSubId) : null;
            if (real != null) {
                // In the backwards walk the real market is reached after the games folded into it,
                // so its list already holds their results; the id check below locks only its own
                // results by the real market's online state.
                if (real.getId().longValue() == game.getId().longValue()) {
                    for (Result result : game.getResults()) {
                        if (result.getRealMarketId() == game.getId().longValue()) {
                            result.setRealMarketLocked(!game.isRealMarketOnline());
                        }
                    }
                } else {
                    for (Result result : game.getResults()) {
                        // manage the lock of results in real market
                        result.setRealMarketLocked(!game.isOnline());

                        // Re-points the moved result at the real market so later lookups through
                        // the result reach the merged game.
                        result.setMarket(real);
                        real.addResult(result);
                    }
                    games.remove(game);
                }
            }
        }

        // Runs after all merging because the loop above compares real market ids by their positive
        // values; each real market is negated once, as it appears once in the map.
        for (Map.Entry<Long, Game> entry : realMarkets.entrySet()) {
            Game combinedRealGame = entry.getValue();
            // negate the IDs of the combined real markets
            combinedRealGame.setId(-combinedRealGame.getId());
        }
    }

    /**
     * Attaches parsed games to the event and picks the first game that passes the filter as the
     * event's top game. Without groups every game goes onto the event directly; with groups each
     * game is added to every group it names that the event knows, and ids with no matching group
     * are dropped.
     */
    private static void fillMarketsToMarketGroups(Event e, List<Game> games,int applyedMarket) {
        boolean isTopResultSet = false;
        if (e.getGameGroups().isEmpty()) {
            for (Game g : games) {
                e.addGame(g);
                if (!isTopResultSet && isGameCorrespondsToFilter(g,applyedMarket)) {
                    isTopResultSet = true;
                    e.addTopGame(g);
                }
            }

        } else {
            for (Game g : games) {
                List<Game.MarketGroupOwner> marketGroups = g.getMarketGroups();
                for (Game.MarketGroupOwner groupOwner : marketGroups) {
                    GameGroup gg = e.getGameGroupByID(groupOwner.id);

                    if (gg != null)
                        gg.addGame(g);
                    // The top game check sits inside the group loop, so in grouped mode a game
                    // with an empty market group list can never become the top game.
                    if (!isTopResultSet && isGameCorrespondsToFilter(g,applyedMarket)) {
                        isTopResultSet = true;
                        e.addTopGame(g);
                    }
                }
            }
        }
    }

    /**
     * Replaces the "Player" and "Team" placeholders numbered 1 and 2 with real participant names;
     * a null participant leaves its placeholders as they are, and every occurrence is replaced,
     * not just the first.
     */
    public static String substituteParticipants(String resultName, String participant1, String participant2) {
        if (participant1 != null) {
            resultName = resultName.replace("Player 1", participant1).replace("Team 1", participant1);
        }
        if (participant2 != null) {
            resultName = resultName.replace("Player 2", participant2).replace("Team 2", participant2);
        }
        return resultName;
    }

    private static boolean isGameCorrespondsToFilter(Game g,int applyedMarket) {
        if (g == null)
            return false;
        // Under the top results filter any non-null game matches; otherwise the game's template id
        // must equal the filter id, for example filter 42 matches template 42 only.
        if (applyedMarket == MarketFilter.TOP_RESULTS.getId()) {
            return true;
        } else if (StringHelper.isEqualsIgnoreCase(Integer.toString(applyedMarket), Integer.toString(g.getMarketTemplateId()))) {
            return true;
        }
        return false;
    }

    /**
     * Reads the "mglist" array of group objects, adds one GameGroup per element to the event, then
     * makes the first group with a positive id the event's main market.
     */
    private static ArrayList<GameGroup> fillMarketGroupFilterData(JsonParser jp, Event e) throws Exception {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            GameGroup group = new GameGroup();
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String name = jp.getCurrentName();
                jp.nextToken();
                if (name.equals("id")) {
                    Long groupID = jp.getLongValue();
                    group.setGroupID(groupID);
                    // Compares against the main market id already on the event at this point; the
                    // loop after parsing may then set another main market.
                    group.setIsMainGroup(groupID.equals(e.getMainMarketId()));
                } else if (name.equals("name")) {
                    String groupName = jp.getText();
                    if(groupName.equals("")) {
                        // An empty group name is shown with a localized resource string instead of
                        // a blank label.
                        groupName = BetdroidApplication.instance().getResources().getString(R.string.string_empty);
                    }
                    group.setGroupName(groupName);
                } else if (name.equals("count")) {
                    group.setGameGroupCount(jp.getIntValue());
                } else if (name.equals("default")) {
                    group.setDefault(jp.getBooleanValue());
                } else
                    jp.skipChildren();
            }
            e.addGameGroup(group);
        }
        // Scans groups in event order and stops at the first positive id, so groups with zero or
        // negative ids are never picked here.
        for (GameGroup gameGroup: e.getGameGroups()) {
            if (gameGroup.getGroupID() > 0) {
                e.setMainMarketId(gameGroup.getGroupID());
                gameGroup.setIsMainGroup(true);
                break;
            }
        }
        return e.getGameGroups();
    }

    /**
     * Matches runs of digits; the find loop below joins all runs, so "ab12-34" yields the id
     * "1234", and a value with no digits gives an empty id.
     */
    private static final Pattern sVideoIdSearchPattern = Pattern.compile("([0-9]+)?");

    /**
     * Reads the media object; every branch consumes its value so the loop stays on field
     * boundaries until the object's closing brace.
     */
    private static void setMedia(JsonParser jp, Event e) throws Exception {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken();

            if (name.equals("video")) {
                String valueStr = jp.getText();
                StringBuilder outputId = new StringBuilder();
                // in case there is anything except numbers
                final Matcher matcher = sVideoIdSearchPattern.matcher(valueStr);
                while (matcher.find()) {
                    outputId.append(matcher.group());
                }
                e.setVideoId(outputId.toString().trim());
            } else if (name.equals("video_published")) {
                String publishedDate = jp.getText();
                try {
                    // The literal text "null", in any case, clears the published date; any other
                    // text is stored as given.
                    if ("null".equalsIgnoreCase(publishedDate)) {
                        e.setVideoPublished(null);
                    } else {
                        e.setVideoPublished(publishedDate);
                    }
                } catch (Exception pe) {
                    e.setVideoPublished(null);
                }
            } else if (name.equals("videoProvider")) {
                e.setVideoProvider(jp.getText());
            } else
                jp.skipChildren();
        }
    }

    /**
     * Builds one market from a game object; the game is created with its event up front so that
     * each Result built below can be tied to it.
     */
    private static Game makeGame(JsonParser jp, Event containerEvent) throws Exception {
        Game game = new Game(containerEvent);
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name = jp.getCurrentName();
            jp.nextToken();
            if (name.equals("id")) {
                game.setId(jp.getLongValue());

            } else if (name.equals("online")) {
                game.setOnline(jp.getBooleanValue());

            } else if (name.equals("name")) {
                game.setName(jp.getText());

            } else if (name.equals("23way")) {
                // Boolean.valueOf yields true only for the text "true" in any case; any other text
                // or a JSON null gives false, which holds for every Boolean.valueOf flag in this
                // parser.
                game.set23Way(Boolean.valueOf(jp.getText()));

            } else if (name.equals("winning")) {
                game.setWinning(Boolean.valueOf(jp.getText()));

            } else if (name.equals("market_group_id")) {
                game.setMarketGroupID(jp.getLongValue());
            } else if (name.equals("market_group_name")) {
                game.setMarketGroupName(jp.getText());
            } else if (name.equals("market_template_id")) {
                game.setMarketTemplateId(jp.getIntValue());
            } else if (name.equals("original_eid")) {
                game.setOriginalEventId(jp.getLongValue());
            } else if (name.equals("extended_offer")) {
                game.setExtendedOffer(Boolean.valueOf(jp.getText()));
            } else if (name.equals("market_group_sub_id")) {
                // A non-zero sub group id is what combineVirtualMarkets uses to fold this game
                // into a real market.
                game.setMarketGroupSubId(jp.getLongValue());
            } else if (name.equals("combo_prevention")) {
                Integer mincombo = null;
                Integer res = null;
                while (jp.nextToken() != JsonToken.END_OBJECT) {
                    name = jp.getCurrentName();
                    jp.nextToken();
                    if (name.equals("minimum_combo")) {
                        mincombo = jp.getIntValue();
                    } else if (name.equals("restriction")) {
                        res = jp.getIntValue();
                    } else
                        jp.skipChildren();
                }
                // A restriction is created only when both values are present; if either is missing
                // the game keeps no combo restriction.
                if (mincombo != null && res != null) {
                    game.setComboRestriction(new ComboRestriction(mincombo, res));
                }

            } else if (name.equals("results")) {
                // Each result object fills a builder field by field; unknown fields are skipped
                // and the built info is added to this game's results list in array order.
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    Result.InfoBuilder resBuilder = new Result.InfoBuilder();

                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        name = jp.getCurrentName();
                        jp.nextToken();

                        if (name.equals("id")) {
                            resBuilder.id(jp.getLongValue());

                        } else if (name.equals("name")) {
                            resBuilder.name(jp.getText());

                        } else if (name.equals("short_name")) {
                            resBuilder.shortName(jp.getText());

                        } else if (name.equals("name1x2")) {
                            resBuilder.name1X2(jp.getText());

                        } else if (name.equals("gameId")) {
                            resBuilder.gameId(jp.getLongValue());

                        } else if (name.equals("odds")) {
                            resBuilder.euOdds(jp.getText());

                        } else if (name.equals("frodds")) {
                            resBuilder.ukOdds(jp.getText());

                        } else if (name.equals("usodds")) {
                            resBuilder.usOdds(jp.getText());

                        } else if (name.equals("online")) {
                            resBuilder.online(jp.getBooleanValue());

                        } else if (name.equals("signature")) {
                            resBuilder.signature(jp.getText());

                        } else {
                            jp.skipChildren();
                        }
                    }
                    game.getResultsList().add(new Result(resBuilder.build(), game));
                }

            } else if (name.equals("market_groups")) {
                List<Game.MarketGroupOwner> owners = new ArrayList<Game.MarketGroupOwner>();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    // Fields missing from a group object keep these defaults, 0 for numbers and
                    // null for the name.
                    long id = 0;
                    String groupName = null;
                    long sortId = 0;
                    long game_pos = 0;
                    long subGroupId = 0;
                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        name = jp.getCurrentName();
                        jp.nextToken();
                        if (name.equals("id")) {
                            id = jp.getLongValue();
                        } else if (name.equals("name")) {
                            groupName = jp.getText();
                        } else if (name.equals("sort_id")) {
                            sortId = jp.getLongValue();
                        } else if (name.equals("game_pos")) {
                            game_pos = jp.getLongValue();
                        } else if (name.equals("sub_group_id")) {
                            subGroupId = jp.getLongValue();
                        } else {
                            jp.skipChildren();
                        }
                    }
                    owners.add(new Game.MarketGroupOwner(id, groupName, sortId, game_pos, subGroupId));
                }
                // These owners drive fillMarketsToMarketGroups, which adds the game to each
                // matching event group.
                game.setMarketGroups(owners);
            } else {
                jp.skipChildren();
            }
        }
        return game;
    }

    /**
     * Reads an array of id objects into the event; every element writes to the same event fields,
     * so values in later elements overwrite earlier ones.
     */
    private static void setEventIds(JsonParser jp, Event e) throws Exception {
        if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new JSONException("Error");
        }
        // An empty array fails here with a JSONException, since the first token after the bracket
        // must open an object.
        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new JSONException("Error");
        }
        while (true) {
            switch (jp.nextToken()) {
                case END_OBJECT:
                    // After an element closes, the next token is either the array end, which
                    // returns, or the next element's opening brace, which the loop then passes
                    // over to reach its fields.
                    if (jp.nextToken() == JsonToken.END_ARRAY) {
                        return;
                    }
                    break;
                case FIELD_NAME:
                    String name = jp.getCurrentName();
                    jp.nextToken();

                    if (name.equals("id")) {
                        e.setId(jp.getLongValue());

                    } else if (name.equals("meid")) {
                        String meid = jp.getText();
                        // An empty meid leaves the main event id unchanged; non-empty text must be
                        // a decimal number, or Long.valueOf throws NumberFormatException.
                        if (!StringHelper.isEmptyString(meid)) {
                            e.setMainEventId(Long.valueOf(meid));
                        }
                        break;
                    } else if (name.equals("vendor")) {
                        e.setPartnerId(jp.getText());
                    } else {
                        jp.skipChildren();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same array walk as setEventIds, but collects the id of every element into a list and sets it
     * on the event only when the array closes.
     */
    private static void setLivesplitEventIds(JsonParser jp, Event e) throws Exception {
        if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
            throw new JSONException("Error");
        }
        if (jp.nextToken() != JsonToken.START_OBJECT) {
            throw new JSONException("Error");
        }
        List<Long> ids = new ArrayList<Long>();
        while (true) {
            switch (jp.nextToken()) {
                case END_OBJECT:
                    if (jp.nextToken() == JsonToken.END_ARRAY) {
                        e.setLivesplitIds(ids);
                        return;
                    }
                    break;
                case FIELD_NAME:
                    String name = jp.getCurrentName();
                    jp.nextToken();

                    if (name.equals("id")) {
                        ids.add(jp.getLongValue());
                    } else {
                        jp.skipChildren();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the details object field by field until its closing brace; nested sport, league,
     * tournament and location objects are walked inline.
     */
    private static void setDetails(JsonParser jp, Event e) throws Exception {
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JSONException("Error");
        }
        while (true) {
            switch (jp.nextToken()) {
                case END_OBJECT:
                    return;
                case FIELD_NAME:
                    String name = jp.getCurrentName();
                    jp.nextToken();

                    if (name.equals("name")) {
                        e.setName(jp.getText());

                    } else if (name.equals("starts_at")) {
                        // Each start time gets its own Time object, unlike the server time which
                        // is shared.
                        e.setStartTime(getEventStartedDate(jp.getText()));

                    } else if (name.equals("gtop")) {
                        e.setGlobalTop(Boolean.valueOf(jp.getText()));

                    } else if (name.equals("highlights_rank")) {
                        // Integer.valueOf and the parseInt calls below throw NumberFormatException
                        // on non-numeric text, which ends the parse of the whole event.
                        e.setHighlightsRank(Integer.valueOf(jp.getText()));

                    } else if (name.equals("playable")) {
                        e.setPlayable(Boolean.valueOf(jp.getText()));

                    } else if (name.equals("statistic")) {
                        e.setStatisticAvailable(Boolean.valueOf(jp.getText()));

                    } else if (name.equals("statistic_league")) {
                        e.setLeagueStatisticAvailable(Boolean.valueOf(jp.getText()));

                    } else if (name.equals("group_id")) {
                        e.setEventGroupId(jp.getLongValue());
                    } else if (name.equals("games_count")) {
                        e.setMarketsCount(Integer.parseInt(jp.getText()));
                    } else if (name.equals("open_games_count")) {
                        e.setOpenMarketsCount(Integer.parseInt(jp.getText()));
                    } else if (name.equals("short_name")) {
                        e.setEventShortName(jp.getText());
                    } else if (name.equals("sports")) {
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            name = jp.getCurrentName();
                            jp.nextToken();
                            if (name.equals("id")) {
                                e.setSportId(jp.getLongValue());

                            } else if (name.equals("name")) {
                                e.setSportName(jp.getText());
                            } else
                                jp.skipChildren();
                        }

                    } else if (name.equals("league")) {
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            name = jp.getCurrentName();
                            jp.nextToken();
                            if (name.equals("id")) {
                                e.setLeagueId(jp.getLongValue());
                            } else if (name.equals("group_id")) {
                                e.setLeagueGroupId(jp.getLongValue());
                            } else if (name.equals("name")) {
                                e.setLeagueName(jp.getText());
                            } else
                                jp.skipChildren();
                        }

                    } else if (name.equals("tournament")) {
                        Integer id = null;
                        String tournamentName = null;
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            name = jp.getCurrentName();
                            jp.nextToken();
                            if (name.equals("id")) {
                                id = jp.getIntValue();
                            } else if (name.equals("name")) {
                                tournamentName = jp.getText();
                            } else
                                jp.skipChildren();
                        }
                        // A tournament is created only when both its id and name are present, with
                        // 0 as its third argument.
                        if (id != null && tournamentName != null) {
                            e.setTournament(new Tournament(id, tournamentName, 0));
                        }
                    } else if (name.equals("participants")) {
                        // Participants are added in array order; fillEvent later treats the first
                        // two as participants 1 and 2.
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            fillParticipants(jp, e);
                        }
                    } else if (name.equals("location")) {
                        while (jp.nextToken() != JsonToken.END_OBJECT) {
                            name = jp.getCurrentName();
                            jp.nextToken();
                            if (name.equals("id")) {
                                e.setReagionId(jp.getLongValue());
                            } else if (name.equals("name")) {
                                e.setRegionName(jp.getText());
                            } else if (name.equals("region")) {
                                // Both "name" and "region" set the region name, so whichever comes
                                // later in the object wins.
                                e.setRegionName(jp.getText());
                            } else if (name.equals("code_name")) {
                                e.setRegionCodeName(jp.getText());
                            } else
                                jp.skipChildren();
                        }
                    } else if (name.equals("top_badge_displayed")) {
                        e.setHasTopBadge(Boolean.valueOf(jp.getText()));
                    } else if (name.equals("team_left")) {
                        parseTeamObject(jp, e, true);
                    } else if (name.equals("team_right")) {
                        parseTeamObject(jp, e, false);
                    } else {
                        jp.skipChildren();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the region id of a team object is read; the flag picks the left or right setter.
     */
    private static void parseTeamObject(JsonParser jp, Event e, boolean isLeftFlag) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String name;
            name = jp.getCurrentName();
            jp.nextToken();
            if (name.equals("region_id")) {
                if (isLeftFlag) {
                    e.setLeftFlagRegionId(jp.getLongValue());
                } else {
                    e.setRightFragRegionId(jp.getLongValue());
                }
            } else
                jp.skipChildren();
        }
    }

    /**
     * Reads one participant object; a missing name or short name is passed as null.
     */
    private static void fillParticipants(JsonParser jp, Event e) throws IOException {
        String name;
        String shortName = null;
        String nameFull = null;
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            name = jp.getCurrentName();
            jp.nextToken();
            switch (name) {
                case "short_name":
                    shortName = jp.getText();
                    break;
                case "name":
                    nameFull = jp.getText();
                    break;
                default:
                    jp.skipChildren();
                    break;
            }
        }
        e.addParticipant(new Participant(nameFull, shortName));
    }

    /**
     * Parses into a fresh Time object on each call.
     */
    static Time getEventStartedDate(String timeString) {
        return parseTime(newTimeObject(), timeString);
    }

    /**
     * Skipped entirely when no start time was parsed, so events without "starts_at" have no UI
     * start text or countdown.
     */
    private static void fillUIFields(Event event) {
        if (event.getStartTime() != null) {
            event.setEventStartTime(UiHelper.getEventStartTime(BetdroidApplication.instance(), event));
            // Converts the start Time to epoch millis with toMillis(true) and passes that Date to
            // TimeHelper for the seconds left before the event starts.
            event.setSecondsToStart(TimeHelper.getSecondsToStart(new Date(event.getStartTime().toMillis(true))));
        }
    }
}
