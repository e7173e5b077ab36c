// Stands in for the slider game server (SliderGameManager in com.dalmenia.slidergamelib: the config's sliderGameConfig.baseUrl).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Answers from slider_games.json:
 * GET games?lang=xx lists {"games":[{gameType, name, version}]} with the names in that language (else English);
 * POST games/{type}/open with "Authorization: Bearer token" and the player as JSON answers {"url": game page};
 * no token gives 401, a player without a screen name 403 {"error":"SCREEN_NAME_MISSING"}, an unknown type 404.
 * GET games/{type}/play (the game page) describes the game opened for the player.
 */
class SliderGamesApi extends Api {

    SliderGamesApi(File dataFile) throws IOException {
        super(dataFile);
    }

    @Override
    protected JsonElement answer(Request request) {
        // The client joins its base URL and "/games", so a base ending in "/" gives an empty segment.
        String[] path = request.path.replaceAll("^/+", "").split("/");
        if (path.length == 1 && path[0].equals("games") && request.method.equals("GET")) {
            JsonArray games = new JsonArray();
            for (JsonElement g : data.getAsJsonArray("games")) {
                games.add(describe(g.getAsJsonObject(), request.params.get("lang")));
            }
            JsonObject answer = new JsonObject();
            answer.add("games", games);
            return answer;
        }
        if (path.length == 3 && path[0].equals("games")) {
            JsonObject game = find(path[1]);
            if (path[2].equals("open") && request.method.equals("POST")) {
                return open(game, request);
            }
            if (path[2].equals("play") && request.method.equals("GET")) {
                JsonObject page = describe(game, request.params.get("lang"));
                page.addProperty("screenName", request.params.get("screenName"));
                return page;
            }
        }
        throw new Failure(404, "No such path: " + request.path);
    }

    private JsonObject open(JsonObject game, Request request) {
        String auth = request.headers.getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()
                || auth.substring(7).trim().equals("null")) {
            throw new Failure(401, "AUTH_TOKEN_EXPIRED");
        }
        JsonObject player = JsonParser.parseString(request.body).getAsJsonObject();
        String screenName = player.has("screenName") && !player.get("screenName").isJsonNull()
                ? player.get("screenName").getAsString() : "";
        if (screenName.isEmpty()) {
            throw new Failure(403, "SCREEN_NAME_MISSING");
        }
        String lang = player.has("language") && !player.get("language").isJsonNull() ? player.get("language").getAsString() : "en";
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "http://" + request.headers.getFirst("Host") + "/slidergames/games/" + game.get("gameType").getAsInt()
                + "/play?lang=" + encode(lang) + "&screenName=" + encode(screenName));
        return answer;
    }

    private JsonObject find(String type) {
        for (JsonElement g : data.getAsJsonArray("games")) {
            if (g.getAsJsonObject().get("gameType").getAsString().equals(type)) {
                return g.getAsJsonObject();
            }
        }
        throw new Failure(404, "No such game type: " + type);
    }

    private static JsonObject describe(JsonObject game, String lang) {
        JsonObject names = game.getAsJsonObject("names");
        JsonObject json = new JsonObject();
        json.add("gameType", game.get("gameType"));
        json.add("name", names.has(String.valueOf(lang)) ? names.get(lang) : names.get("en"));
        json.add("version", game.get("version"));
        return json;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
