// Stands in for the player-metrics collector (TrackerConfig.bwinOtherLevelsBaseUrl) that GVCAndroidLibrary posts AppEvents to.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * POST events: one AppEvent as JSON, kept once per "uuid" header (the client retries); an event
 * without a field that collector.json names in "required", or of a type not in "eventTypes", gives
 * 400. GET events[?eventType=T] lists what arrived, oldest first: {"events": [...]}; only the
 * last "keep" events are kept.
 */
class CollectorApi extends Api {

    private final List<JsonObject> events = new ArrayList<>();
    private final Set<String> uuids = new HashSet<>();

    CollectorApi(File dataFile) throws IOException {
        super(dataFile);
    }

    @Override
    protected synchronized JsonElement answer(Request request) {
        if (!request.path.equals("events")) {
            throw new Failure(404, "Unknown path " + request.path);
        }
        if (request.method.equals("POST")) {
            JsonObject event = JsonParser.parseString(request.body).getAsJsonObject();
            for (JsonElement field : data.getAsJsonArray("required")) {
                if (!event.has(field.getAsString())) {
                    throw new IllegalArgumentException("Missing " + field.getAsString());
                }
            }
            if (!data.getAsJsonArray("eventTypes").contains(event.get("eventType"))) {
                throw new IllegalArgumentException("Unknown event type " + event.get("eventType"));
            }
            String uuid = request.headers.getFirst("uuid");
            if (uuid == null || uuids.add(uuid)) {
                events.add(event);
                if (events.size() > data.get("keep").getAsInt()) {
                    events.remove(0);
                }
            }
            return null;
        }
        String type = request.params.get("eventType");
        JsonArray list = new JsonArray();
        for (JsonObject event : events) {
            if (type == null || type.equals(event.get("eventType").getAsString())) {
                list.add(event);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("events", list);
        return answer;
    }
}
