// Stands in for the player-metrics collector (TrackerConfig.bwinOtherLevelsBaseUrl) that GVCAndroidLibrary posts AppEvents to,
// and for the Kinesis streams that the Kinesis recorder stand-in (stubs/libs, system property kinesis.collector.url) posts records to.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * POST events: one AppEvent as JSON, kept once per "uuid" header (the client retries); an event
 * without a field that collector.json names in "required", or of a type not in "eventTypes", gives
 * 400. GET events[?eventType=T] lists what arrived, oldest first: {"events": [...]}; only the
 * last "keep" events are kept. Any other path is a Kinesis stream: POST one JSON record to it,
 * GET &lt;stream&gt; lists its records, oldest first: {"records": [...]}, the last "keep" of each.
 */
class CollectorApi extends Api {

    private final List<JsonObject> events = new ArrayList<>();
    private final Set<String> uuids = new HashSet<>();
    private final Map<String, JsonArray> streams = new HashMap<>();

    CollectorApi(File dataFile) throws IOException {
        super(dataFile);
    }

    @Override
    protected synchronized JsonElement answer(Request request) {
        if (request.path.isEmpty() || request.path.contains("/")) {
            throw new Failure(404, "Unknown path " + request.path);
        }
        if (!request.path.equals("events")) {
            return stream(request);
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

    /** A Kinesis stream: POST keeps a record, GET lists them. */
    private JsonElement stream(Request request) {
        JsonArray records = streams.computeIfAbsent(request.path, name -> new JsonArray());
        if (!request.method.equals("POST")) {
            JsonObject answer = new JsonObject();
            answer.add("records", records.deepCopy());
            return answer;
        }
        records.add(JsonParser.parseString(request.body));
        if (records.size() > data.get("keep").getAsInt()) {
            records.remove(0);
        }
        return null;
    }
}
