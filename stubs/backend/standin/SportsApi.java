// Stands in for the sports-offer API (the app's betSearchUrl, read by SearchImpl and the search.jackson parsers).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Answers from sports.json: sports, regions, leagues, market templates and groups, and events whose
 * "starts_in" is minutes from the start of the backend (negative for live ones). Every answer is
 * {"header": {events_count, page_size, page_number, server_time}, "items": {...}}.
 */
class SportsApi extends Api {

    private final Map<Long, JsonObject> sports = index("sports");
    private final Map<Long, JsonObject> regions = index("regions");
    private final Map<Long, JsonObject> leagues = index("leagues");
    private final List<JsonObject> events = new ArrayList<>();
    private final long started = System.currentTimeMillis();
    private long now;

    SportsApi(File dataFile) throws IOException {
        super(dataFile);
        data.getAsJsonArray("events").forEach(e -> events.add(e.getAsJsonObject()));
        events.sort(Comparator.comparingLong(this::start));
    }

    @Override
    protected JsonElement answer(Request request) {
        now = System.currentTimeMillis();
        Map<String, String> q = request.params;
        int marketFilter = Integer.parseInt(q.getOrDefault("marketfilter", "0"));
        String path = request.path;
        if (path.startsWith("betsearch/")) {
            return betSearch(path.substring("betsearch/".length()), filter(events, q), marketFilter);
        }
        switch (path) {
            case "lobby":
                return lobby();
            case "events":
            case "events/search": {
                List<JsonObject> found = filter(events, q);
                int from = Integer.parseInt(q.getOrDefault("from", "0"));
                int count = Integer.parseInt(q.getOrDefault("count", String.valueOf(Math.max(found.size(), 1))));
                List<JsonObject> page = found.subList(Math.min(from, found.size()), Math.min(from + count, found.size()));
                return envelope(found.size(), count, from / Math.max(count, 1), eventItems(page, 0, null));
            }
            case "event": {
                List<JsonObject> found = filter(events, Map.of("ids", required(q, "id"), "type", q.getOrDefault("type", "")));
                return envelope(found.size(), found.size(), 0, obj("events", eventsJson(found, 0, Long.parseLong(q.getOrDefault("marketgroup", "0")))));
            }
            case "events/favourite": {
                List<JsonObject> found = favourite(required(q, "favourite"));
                return envelope(found.size(), found.size(), 0, eventItems(found, 0, null));
            }
            case "events/bestsellers":
            case "events/live": {
                List<JsonObject> found = filter(events, q);
                // Best sellers by rank; the live list grouped by sport, as the live tabs read it.
                List<Long> sportOrder = new ArrayList<>(sports.keySet());
                found.sort(path.equals("events/live") ? Comparator.comparingInt(e -> sportOrder.indexOf(sportId(league(e))))
                        : Comparator.comparingInt(this::rank));
                found = found.subList(0, Math.min(found.size(), Integer.parseInt(q.getOrDefault("count", "1000"))));
                return envelope(found.size(), found.size(), 0, eventItems(found, 0, longs(q.get("templates"))));
            }
            case "favourites/overview":
                return favouritesOverview(required(q, "ids"));
            case "leagues":
            case "sports": {
                Set<Long> ids = longs(q.get("ids")), groups = longs(q.get("groupids"));
                List<JsonObject> shown = leagues.values().stream().filter(l -> (ids == null || ids.contains(id(l)))
                        && (groups == null || groups.contains(l.has("group_id") ? l.get("group_id").getAsLong() : 0))
                        && (!"true".equals(q.get("top")) || flag(sports.get(sportId(l)), "top"))).collect(Collectors.toList());
                List<JsonObject> inLeagues = filter(events, e -> shown.contains(league(e)));
                return envelope(inLeagues.size(), inLeagues.size(), 0, obj("overview", overview(shown, inLeagues)));
            }
            case "categories": {
                Set<Long> ids = longs(required(q, "ids"));
                JsonArray categories = new JsonArray();
                sports.values().stream().filter(s -> ids.contains(id(s))).forEach(s -> categories.add(obj("id", id(s), "name", str(s, "name"))));
                return envelope(categories.size(), categories.size(), 0, obj("categories", categories));
            }
            case "tournaments":
                return tournaments(q, marketFilter);
            default:
                throw new Failure(404, "No such path: " + path);
        }
    }

    // ---- pages

    private JsonObject lobby() {
        List<JsonObject> top = filter(events, e -> flag(e, "top"));
        top.sort(Comparator.comparingInt(this::rank));
        List<JsonObject> live = filter(events, this::live);
        // JSON members have no set order: "counts" comes here before "liveHighlights", which it counts.
        return envelope(events.size(), events.size(), 0, obj(
                "highlights", obj("events", eventsJson(top, 0, 0)),
                "counts", obj("live", live.size()),
                "liveHighlights", obj("sportTabs", sportTabs(live, Integer.MAX_VALUE), "templates", templates(live, null)),
                "upcoming", obj("sportTabs", sportTabs(filter(events, e -> !live(e)), 3), "templates", templates(events, null))));
    }

    /** One tab per sport that has events, with at most max of them. */
    private JsonArray sportTabs(List<JsonObject> list, int max) {
        JsonArray tabs = new JsonArray();
        for (JsonObject sport : sports.values()) {
            List<JsonObject> ofSport = filter(list, e -> sportId(league(e)) == id(sport));
            if (!ofSport.isEmpty()) {
                tabs.add(obj("sport", obj("id", id(sport), "name", str(sport, "name")),
                        "events", eventsJson(ofSport.subList(0, Math.min(max, ofSport.size())), 0, 0)));
            }
        }
        return tabs;
    }

    /** counts, today, soon, top, live, livevideo or all, within the sport/region/league/tournament asked for. */
    private JsonObject betSearch(String page, List<JsonObject> scope, int marketFilter) {
        Map<String, Predicate<JsonObject>> pages = new LinkedHashMap<>();
        pages.put("live", this::live);
        pages.put("livevideo", e -> live(e) && e.has("video"));
        pages.put("top", e -> flag(e, "top"));
        pages.put("soon", e -> !live(e) && start(e) > now && start(e) - now <= data.get("soon_minutes").getAsLong() * 60000);
        pages.put("today", e -> !live(e) && start(e) > now && day(start(e)).equals(day(now)));
        pages.put("all", e -> true);
        JsonObject counts = obj("coupons", 0);
        pages.forEach((name, test) -> counts.addProperty(name, filter(scope, test).size()));
        counts.remove("livevideo");
        if (page.equals("counts")) {
            return envelope(scope.size(), scope.size(), 0, obj("counts", counts));
        }
        if (!pages.containsKey(page)) {
            throw new Failure(404, "No such page: " + page);
        }
        List<JsonObject> found = filter(scope, pages.get(page));
        List<JsonObject> shown = leaguesOf(found);
        List<JsonObject> highlights = filter(found, e -> flag(e, "top"));
        highlights.sort(Comparator.comparingInt(this::rank));
        JsonObject overview = overview(shown, found);
        overview.addProperty("video_count", filter(found, e -> e.has("video")).size());
        JsonArray tournaments = new JsonArray();
        Set<Long> seen = new LinkedHashSet<>();
        for (JsonObject league : shown) {
            if (league.has("tournament") && seen.add(id(league.getAsJsonObject("tournament")))) {
                JsonObject tournament = league.getAsJsonObject("tournament");
                tournaments.add(obj("id", id(tournament), "name", str(tournament, "name"), "number_of_events",
                        filter(found, e -> league(e).has("tournament") && league(e).getAsJsonObject("tournament").equals(tournament)).size()));
            }
        }
        overview.add("tournaments", tournaments);
        JsonObject items = obj("counts", counts, "overview", overview,
                "topleagues", obj("overview", overview(filter(shown, l -> flag(l, "top")), found)),
                "highlights", eventsJson(highlights, marketFilter, 0));
        items.add("events", eventsJson(found, marketFilter, 0));
        items.add("templates", templates(found, null));
        return envelope(found.size(), found.size(), 0, items);
    }

    private JsonObject tournaments(Map<String, String> q, int marketFilter) {
        Set<Long> leagueIds = longs(q.get("leagues")), eventIds = longs(q.get("events"));
        List<JsonObject> set = filter(events, e -> leagueIds == null && eventIds == null
                || leagueIds != null && leagueIds.contains(id(league(e))) || eventIds != null && eventIds.contains(id(e)));
        List<JsonObject> today = filter(set, e -> !live(e) && start(e) > now && day(start(e)).equals(day(now)));
        List<JsonObject> top = filter(set, e -> flag(e, "top"));
        top.sort(Comparator.comparingInt(this::rank));
        // A count below 0 is one the app did not set: no limit.
        int todayCount = Integer.parseInt(q.getOrDefault("today", "-1")), topCount = Integer.parseInt(q.getOrDefault("highlights", "-1"));
        return envelope(set.size(), set.size(), 0, obj(
                "today", eventsJson(today.subList(0, todayCount < 0 ? today.size() : Math.min(todayCount, today.size())), marketFilter, 0),
                "highlights", eventsJson(top.subList(0, topCount < 0 ? top.size() : Math.min(topCount, top.size())), marketFilter, 0),
                "special", eventsJson(set, marketFilter, 0),
                "leagues", obj("overview", overview(leaguesOf(set), set))));
    }

    /** Events of a favourite "L,lang,sport,league,name" (a league) or "P,lang,sport,league,name" (a team or player). */
    private List<JsonObject> favourite(String favourite) {
        String[] cells = favourite.split(",", 5);
        long sportId = Long.parseLong(cells[2]), leagueId = Long.parseLong(cells[3]);
        return filter(events, e -> cells[0].equals("L") ? id(league(e)) == leagueId
                : sportId(league(e)) == sportId && participants(e).stream().anyMatch(p -> str(p, "name").equalsIgnoreCase(cells[4])));
    }

    private JsonObject favouritesOverview(String ids) {
        JsonArray favorites = new JsonArray();
        for (String favourite : ids.split(";")) {
            String[] cells = favourite.split(",", 5);
            List<JsonObject> found = favourite(favourite);
            JsonObject sport = sports.get(Long.parseLong(cells[2]));
            JsonObject league = cells[0].equals("L") ? leagues.get(Long.parseLong(cells[3])) : found.isEmpty() ? null : league(found.get(0));
            int live = filter(found, this::live).size();
            JsonObject overview = obj("favorite", favourite, "events_count", found.size(),
                    "league_type", live == 0 ? "main" : live == found.size() ? "live" : "mixed");
            if (sport != null) {
                overview.add("sports", obj("id", id(sport), "name", str(sport, "name")));
            }
            if (league != null) {
                JsonObject region = regions.get(league.get("region").getAsLong());
                overview.add("location", obj("id", id(region), "name", str(region, "name")));
            }
            if (cells[0].equals("P")) {
                found.stream().flatMap(e -> participants(e).stream()).filter(p -> str(p, "name").equalsIgnoreCase(cells[4]))
                        .findFirst().ifPresent(p -> overview.add("participant", p));
            }
            favorites.add(overview);
        }
        return envelope(favorites.size(), favorites.size(), 0, obj("favorites", favorites));
    }

    // ---- filtering

    /** Keeps the events every given parameter allows: ids, leagues (league), groupids, sports (sport), region, tournament, type, words. */
    private List<JsonObject> filter(List<JsonObject> list, Map<String, String> q) {
        Set<Long> ids = longs(q.get("ids")), groups = longs(q.get("groupids")), regionIds = longs(q.get("region")),
                tournaments = longs(q.get("tournament")),
                leagueIds = longs(q.containsKey("leagues") ? q.get("leagues") : q.get("league")),
                sportIds = longs(q.containsKey("sports") ? q.get("sports") : q.get("sport"));
        String type = q.get("type");
        String[] words = q.containsKey("words") ? q.get("words").toLowerCase().split("[,\\s]+") : new String[0];
        return filter(list, e -> (ids == null || ids.contains(id(e)))
                && (groups == null || groups.contains(e.has("group_id") ? e.get("group_id").getAsLong() : 0))
                && (leagueIds == null || leagueIds.contains(id(league(e))))
                && (sportIds == null || sportIds.contains(sportId(league(e))))
                && (regionIds == null || regionIds.contains(league(e).get("region").getAsLong()))
                && (tournaments == null || league(e).has("tournament") && tournaments.contains(id(league(e).getAsJsonObject("tournament"))))
                && (type == null || type.isEmpty() || type.equals("live") == live(e))
                && Arrays.stream(words).allMatch(w -> text(e).contains(w)));
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    /** The words an event is found by: its name, its participants, its league, region and sport. */
    private String text(JsonObject e) {
        JsonObject league = league(e);
        return (str(e, "name") + " " + participants(e) + " " + str(league, "name") + " "
                + str(regions.get(league.get("region").getAsLong()), "name") + " " + str(sports.get(sportId(league)), "name")).toLowerCase();
    }

    private List<JsonObject> leaguesOf(List<JsonObject> list) {
        return filter(new ArrayList<>(leagues.values()), l -> list.stream().anyMatch(e -> league(e) == l));
    }

    // ---- JSON the parsers read

    private JsonObject envelope(int eventsCount, int pageSize, int pageNumber, JsonObject items) {
        return obj("header", obj("events_count", eventsCount, "page_size", pageSize, "page_number", pageNumber, "server_time", time(now)),
                "items", items);
    }

    private JsonObject eventItems(List<JsonObject> list, int marketFilter, Set<Long> templateIds) {
        return obj("events", eventsJson(list, marketFilter, 0), "templates", templates(list, templateIds));
    }

    private JsonArray eventsJson(List<JsonObject> list, int marketFilter, long marketGroup) {
        JsonArray array = new JsonArray();
        list.forEach(e -> array.add(event(e, marketFilter, marketGroup)));
        return array;
    }

    /** An event with only the markets of the given template (0: all) and market group (0: all). */
    private JsonObject event(JsonObject e, int marketFilter, long marketGroup) {
        JsonObject league = league(e), sport = sports.get(sportId(league)), region = regions.get(league.get("region").getAsLong());
        JsonArray participants = new JsonArray();
        participants(e).forEach(participants::add);
        JsonObject details = obj("name", str(e, "name"), "short_name", str(e, "name"), "starts_at", time(start(e)),
                "gtop", flag(e, "top"), "playable", true, "sports", obj("id", id(sport), "name", str(sport, "name")),
                "league", obj("id", id(league), "group_id", league.has("group_id") ? league.get("group_id").getAsLong() : 0, "name", str(league, "name")),
                "participants", participants,
                "location", obj("id", id(region), "name", str(region, "name"), "code_name", str(region, "code_name")));
        if (e.has("rank")) {
            details.addProperty("highlights_rank", rank(e));
        }
        if (e.has("group_id")) {
            details.add("group_id", e.get("group_id"));
        }
        if (league.has("tournament")) {
            details.add("tournament", league.get("tournament"));
        }
        JsonArray games = new JsonArray();
        int open = 0;
        for (JsonElement m : e.getAsJsonArray("markets")) {
            JsonObject market = m.getAsJsonObject();
            boolean online = !market.has("online") || market.get("online").getAsBoolean();
            open += online ? 1 : 0;
            int template = market.get("template").getAsInt();
            long group = market.get("group").getAsLong();
            if ((marketFilter == 0 || template == marketFilter) && (marketGroup == 0 || group == marketGroup)) {
                games.add(game(id(e), market, online));
            }
        }
        details.addProperty("games_count", e.getAsJsonArray("markets").size());
        details.addProperty("open_games_count", open);
        JsonObject event = obj("eventids", array(obj("id", id(e), "meid", String.valueOf(id(e)), "vendor", "standin")),
                "type", live(e) ? "live" : "main", "details", details);
        if (e.has("video")) {
            event.add("media", obj("video", str(e, "video"), "videoProvider", "standin"));
        }
        if (live(e) && e.has("score_board")) {
            JsonObject scoreBoard = e.getAsJsonObject("score_board").deepCopy();
            scoreBoard.addProperty("eventid", id(e));
            scoreBoard.addProperty("time", (now - start(e)) / 1000);
            event.add("score_board", scoreBoard);
        }
        event.add(live(e) ? "live" : "non_live", obj("games", games));
        return event;
    }

    /** A market; result i of market m gets the id m * 10 + i (from 1), its odds decimal, fractional and US. */
    private JsonObject game(long eventId, JsonObject market, boolean online) {
        long id = id(market), group = market.get("group").getAsLong();
        JsonArray results = new JsonArray();
        int i = 0;
        for (JsonElement r : market.getAsJsonArray("results")) {
            String name = r.getAsJsonArray().get(0).getAsString(), odds = r.getAsJsonArray().get(1).getAsString();
            double decimal = Double.parseDouble(odds);
            results.add(obj("id", id * 10 + ++i, "name", name, "short_name", name, "gameId", id, "odds", odds,
                    "frodds", fraction(decimal - 1), "usodds", decimal >= 2 ? "+" + Math.round((decimal - 1) * 100) : "-" + Math.round(100 / (decimal - 1)),
                    "online", online && decimal > 1));
        }
        return obj("id", id, "online", online, "name", str(market, "name"), "market_group_id", group,
                "market_group_name", str(data.getAsJsonObject("market_groups"), String.valueOf(group)),
                "market_template_id", market.get("template").getAsInt(), "original_eid", eventId, "results", results);
    }

    private static String fraction(double value) {
        for (int denominator = 1; denominator < 100; denominator++) {
            if (Math.abs(value * denominator - Math.round(value * denominator)) < 0.01) {
                return Math.round(value * denominator) + "/" + denominator;
            }
        }
        return Math.round(value * 100) + "/100";
    }

    /** The market templates of the events' sports, or only those of the given ids. */
    private JsonArray templates(List<JsonObject> list, Set<Long> ids) {
        Set<Long> sportIds = list.stream().map(e -> sportId(league(e))).collect(Collectors.toCollection(LinkedHashSet::new));
        JsonArray array = new JsonArray();
        for (long sportId : sportIds) {
            JsonArray templates = new JsonArray();
            for (JsonElement t : data.getAsJsonArray("templates")) {
                JsonObject template = t.getAsJsonObject();
                if (template.get("sport").getAsLong() == sportId && (ids == null || ids.contains(id(template)))) {
                    templates.add(obj("id", id(template), "name", str(template, "name"), "option_names", template.get("option_names")));
                }
            }
            if (templates.size() > 0) {
                array.add(obj("sport_id", sportId, "templates", templates));
            }
        }
        return array;
    }

    /** Sports, their regions ("location") and the given leagues in them, with counts from the given events. */
    private JsonObject overview(List<JsonObject> shown, List<JsonObject> list) {
        JsonArray sportsJson = new JsonArray();
        for (JsonObject sport : sports.values()) {
            JsonArray regionsJson = new JsonArray();
            for (JsonObject region : regions.values()) {
                JsonArray leaguesJson = new JsonArray();
                for (JsonObject league : shown) {
                    if (sportId(league) == id(sport) && league.get("region").getAsLong() == id(region)) {
                        List<JsonObject> in = filter(list, e -> league(e) == league);
                        JsonObject json = obj("id", id(league), "name", str(league, "name"), "top", flag(league, "top"),
                                "number_of_events", in.size(), "number_of_live_events", filter(in, this::live).size(),
                                "video_count", filter(in, e -> e.has("video")).size(), "playable_count", in.size());
                        if (league.has("group_id")) {
                            json.add("group_id", league.get("group_id"));
                        }
                        if (league.has("tournament")) {
                            json.add("tournament", league.get("tournament"));
                        }
                        leaguesJson.add(json);
                    }
                }
                if (leaguesJson.size() > 0) {
                    regionsJson.add(obj("id", id(region), "name", str(region, "name"), "top", flag(region, "top"), "number_of_events",
                            filter(list, e -> sportId(league(e)) == id(sport) && league(e).get("region").getAsLong() == id(region)).size(),
                            "league", leaguesJson));
                }
            }
            if (regionsJson.size() > 0) {
                sportsJson.add(obj("id", id(sport), "name", str(sport, "name"), "top", flag(sport, "top"),
                        "number_of_events", filter(list, e -> sportId(league(e)) == id(sport)).size(), "location", regionsJson));
            }
        }
        return obj("sports", sportsJson);
    }

    // ---- small helpers

    private Map<Long, JsonObject> index(String name) {
        Map<Long, JsonObject> map = new LinkedHashMap<>();
        data.getAsJsonArray(name).forEach(e -> map.put(id(e.getAsJsonObject()), e.getAsJsonObject()));
        return map;
    }

    private JsonObject league(JsonObject event) {
        return leagues.get(event.get("league").getAsLong());
    }

    private static long sportId(JsonObject league) {
        return league.get("sport").getAsLong();
    }

    /** Participants as {name, short_name}, from the event's [name, short name] pairs. */
    private static List<JsonObject> participants(JsonObject e) {
        List<JsonObject> list = new ArrayList<>();
        e.getAsJsonArray("participants").forEach(p -> list.add(obj("name", p.getAsJsonArray().get(0).getAsString(),
                "short_name", p.getAsJsonArray().get(1).getAsString())));
        return list;
    }

    private long start(JsonObject e) {
        return started + e.get("starts_in").getAsLong() * 60000;
    }

    private boolean live(JsonObject e) {
        return flag(e, "live");
    }

    /** Highlight rank; unranked events come last. */
    private int rank(JsonObject e) {
        return e.has("rank") ? e.get("rank").getAsInt() : Integer.MAX_VALUE;
    }

    private static Object day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String time(long millis) {
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static String required(Map<String, String> q, String name) {
        if (!q.containsKey(name)) {
            throw new IllegalArgumentException("Missing parameter " + name);
        }
        return q.get(name);
    }

    /** "1,2,3" as a set, or null when absent (no filter); an id may carry its vendor, "bwin_1001". */
    private static Set<Long> longs(String list) {
        if (list == null) {
            return null;
        }
        Set<Long> set = new LinkedHashSet<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                // An event's global id is "<vendor>_<id>".
                set.add(Long.parseLong(id.trim().substring(id.trim().lastIndexOf('_') + 1)));
            }
        }
        return set;
    }
}
