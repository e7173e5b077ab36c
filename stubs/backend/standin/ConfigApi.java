// Stands in for the config batch service (V3/Batch.svc): the remote config (Dynacon) and the geolocation in one call.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Answers a batch {"requests": [{"id", "url"}, ...]} with {"&lt;id&gt;": &lt;answer of url&gt;, ...}. Urls:
 * "Dynacon.svc/Config?env=&lt;name&gt;" gives the environment's config from config.json (an environment
 * with "extends" takes the named one's sections, its own fields written over them);
 * "GeoLocation.svc/IP/" gives the caller's country. "{base}" in the config becomes this backend's
 * own address, taken from the request's Host header.
 */
class ConfigApi extends Api {

    private final GeoLocationApi geoLocation;

    ConfigApi(File dataFile, GeoLocationApi geoLocation) throws IOException {
        super(dataFile);
        this.geoLocation = geoLocation;
    }

    @Override
    protected JsonElement answer(Request request) {
        JsonObject answer = new JsonObject();
        String base = "http://" + request.headers.getFirst("Host");
        for (JsonElement e : JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("requests")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            String url = e.getAsJsonObject().get("url").getAsString();
            if (url.startsWith("Dynacon.svc/Config")) {
                Map<String, String> q = parseParams(url.indexOf('?') < 0 ? "" : url.substring(url.indexOf('?') + 1));
                answer.add(id, JsonParser.parseString(config(q.getOrDefault("env", "prod")).toString().replace("{base}", base)));
            } else if (url.startsWith("GeoLocation.svc/IP")) {
                answer.add(id, geoLocation.locate(request.remoteAddress));
            } else {
                throw new IllegalArgumentException("Unknown batch url " + url);
            }
        }
        return answer;
    }

    private JsonObject config(String env) {
        if (!data.has(env)) {
            throw new Failure(404, "No config for environment " + env);
        }
        JsonObject own = data.getAsJsonObject(env);
        if (!own.has("extends")) {
            return own;
        }
        JsonObject config = config(own.get("extends").getAsString()).deepCopy();
        for (Map.Entry<String, JsonElement> section : own.entrySet()) {
            if (section.getValue().isJsonObject() && config.has(section.getKey())) {
                section.getValue().getAsJsonObject().entrySet().forEach(f -> config.getAsJsonObject(section.getKey()).add(f.getKey(), f.getValue()));
            } else if (!section.getKey().equals("extends")) {
                config.add(section.getKey(), section.getValue());
            }
        }
        return config;
    }
}
