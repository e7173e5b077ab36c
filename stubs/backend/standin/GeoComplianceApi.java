// Stands in for the geolocation-compliance service (POST {pos}/V3/GeoCompliance.svc/Check, asked by geolocation.com.GeoLocationManager).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

/**
 * Decides from the device data sent ({localIp, vpn, latitude?, longitude?, ...}) and the regions
 * of geocompliance.json: play is allowed only with a session, without a VPN (when "blockVpn"), and at
 * a place inside a region marked allowed. Answer: {"allowed": bool, "region": name?, "reason": ...}.
 */
class GeoComplianceApi extends Api {

    GeoComplianceApi(File dataFile) throws IOException {
        super(dataFile);
    }

    @Override
    protected JsonElement answer(Request request) {
        if (request.headers.getFirst("x-bwin-session-token") == null) {
            throw new Failure(403, "no session");
        }
        if (!request.path.equals("Check")) {
            throw new Failure(404, "no such operation: " + request.path);
        }
        if (!request.method.equals("POST")) {
            throw new Failure(405, "POST only");
        }
        JsonObject device = JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject answer = new JsonObject();
        JsonObject region = device.has("latitude") ? regionAt(device.get("latitude").getAsDouble(),
                device.get("longitude").getAsDouble()) : null;
        String reason;
        if (data.get("blockVpn").getAsBoolean() && device.has("vpn") && device.get("vpn").getAsBoolean()) {
            reason = "vpn";
        } else if (region == null) {
            reason = device.has("latitude") ? "outside_regions" : "location_unknown";
        } else {
            answer.addProperty("region", region.get("name").getAsString());
            reason = region.get("allowed").getAsBoolean() ? "ok" : "blocked_region";
        }
        answer.addProperty("allowed", reason.equals("ok"));
        answer.addProperty("reason", reason);
        return answer;
    }

    private JsonObject regionAt(double latitude, double longitude) {
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject r = e.getAsJsonObject();
            if (latitude >= r.get("minLat").getAsDouble() && latitude <= r.get("maxLat").getAsDouble()
                    && longitude >= r.get("minLon").getAsDouble() && longitude <= r.get("maxLon").getAsDouble()) {
                return r;
            }
        }
        return null;
    }
}
