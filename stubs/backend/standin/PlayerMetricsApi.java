// Stands in for the player-metrics collector (TrackerConfig.bwinOtherLevelsBaseUrl, posted to by GVCAndroidLibrary).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

/**
 * POST events: keeps the posted app event when player_metrics.json knows its product and event
 * type (else 400). GET events[?eventType=X]: the kept events, oldest first.
 */
class PlayerMetricsApi extends Api {

    private final JsonArray events = new JsonArray();

    PlayerMetricsApi(File dataFile) throws IOException {
        super(dataFile);
    }

    @Override
    protected synchronized JsonElement answer(Request request) {
        if (!request.path.equals("events")) {
            throw new Failure(404, "No such collection " + request.path);
        }
        if (request.method.equals("POST")) {
            JsonObject event = JsonParser.parseString(request.body).getAsJsonObject();
            if (!known("products", event.get("product")) || !known("eventTypes", event.get("eventType"))) {
                throw new IllegalArgumentException("Unknown product or event type");
            }
            events.add(event);
            return null;
        }
        String type = request.params.get("eventType");
        JsonArray found = new JsonArray();
        events.forEach(e -> {
            if (type == null || type.equals(e.getAsJsonObject().get("eventType").getAsString())) {
                found.add(e);
            }
        });
        return found;
    }

    private boolean known(String list, JsonElement value) {
        return value != null && data.getAsJsonArray(list).contains(value);
    }
}
