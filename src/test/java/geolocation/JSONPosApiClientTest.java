/*
 * Runs JSONPosApiClient, built from AppConfig.instance(), against its GeoCompliance.svc service
 * with requests defined inline. It checks three cases: a POST answer arrives parsed, an answer to
 * a request without a session token is still parsed, and a GET ends in a failure code.
 */
package geolocation;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JSONPosApiClientTest {

    private JSONPosApiClient client;
    /**
     * One slot is enough because execute waits for each result before the test sends the next
     * request.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);

    @Before
    public void setUp() throws Exception {
        client = new JSONPosApiClient(AppConfig.instance());
    }

    /** Runs one request; returns the parsed body (success) or the failure code. */
    private Object execute(final String method, final String endpoint, final String sessionToken, final String body)
            throws InterruptedException {
        client.execute("GeoCompliance.svc", new JSONPosApiClient.JSONPosRequest() {
            // The session-token header is added only when a token is given, so passing null sends
            // the request without one.
            public void setCustomHeaders(HttpRequestBase request) {
                if (sessionToken != null) {
                    request.addHeader("x-bwin-session-token", sessionToken);
                }
            }

            public String requestAsJSONString() {
                return body;
            }

            public void onRequestSuccess(JSONObject jo) {
                results.add(jo);
            }

            public void onRequestFailed(int code) {
                results.add(code);
            }

            public String getEndpoint() {
                return endpoint;
            }

            public String httpMethod() {
                return method;
            }
        });
        // Returns null if neither callback ran within 10 s.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void postReturnsTheParsedAnswer() throws Exception {
        Object answer = execute("POST", "Check", "s1",
                "{\"vpn\":false,\"latitude\":40.22,\"longitude\":-74.76}");
        assertEquals("New Jersey", ((JSONObject) answer).getString("region"));
        assertTrue(((JSONObject) answer).getBoolean("allowed"));
    }

    @Test
    public void forbiddenBodyIsParsedOtherStatusesFail() throws Exception {
        assertEquals("no session", ((JSONObject) execute("POST", "Check", null, "{}")).getString("error"));
        // 405 is HTTP's Method Not Allowed; it arrives through onRequestFailed and is compared as
        // a boxed Integer.
        assertEquals(405, execute("GET", "Check", "s1", ""));
    }
}
