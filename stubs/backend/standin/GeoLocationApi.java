// Stands in for the geolocation service (GeoLocation.svc/IP/): the caller's country from its IP address.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;

/**
 * Answers {countryCode, resolvedIP} for the caller's address from geolocation.json:
 * {"defaultCountry": "AT", "countries": {"&lt;ip&gt;": "&lt;country&gt;", ...}}.
 */
class GeoLocationApi extends Api {

    GeoLocationApi(File dataFile) throws IOException {
        super(dataFile);
    }

    @Override
    protected JsonElement answer(Request request) {
        return locate(request.remoteAddress);
    }

    JsonObject locate(String ip) {
        JsonObject countries = data.getAsJsonObject("countries");
        JsonObject answer = new JsonObject();
        answer.addProperty("countryCode", (countries.has(ip) ? countries.get(ip) : data.get("defaultCountry")).getAsString());
        answer.addProperty("resolvedIP", ip);
        return answer;
    }
}
