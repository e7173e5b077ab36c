package com.dalmenia.kibana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.testhost.TestBackend;
import com.dalmenia.wrapper_bwines.HostApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandInBackend;

/**
 * Remote log records: the app's Kinesis logger, set up at its start, sends each message as a record
 * to its stream, which the host's Kinesis stand-in delivers to the backend's collector.
 */
@RunWith(RobolectricTestRunner.class)
public class KinesisLoggerTest {

    /** The app's stream when no config has named one. */
    private static final String STREAM = "/collector/bwin_sports_app";

    /** An app whose remote config switches the Kinesis logger off (kensisConfig.enabled false). */
    public static class LoggerSwitchedOff extends HostApplication {
        static final StandInBackend OFF = TestBackend.startEdited(config -> config.getAsJsonObject("trackerConfig")
                .getAsJsonObject("appLoggerConfig").getAsJsonObject("kensisConfig").addProperty("enabled", false));

        @Override
        protected void pointAtBackend() {
            super.pointAtBackend();
            Prefs.setLastAvailableConfigHost(this, "http://127.0.0.1:" + OFF.port());
        }
    }

    @Test
    public void aLogMessageReachesTheCollectorWithFingerprintAndLog() throws Exception {
        TestBackend.awaitStartUp();
        KinesisLogger.getInstance().logKibanaMessage("Login", "wrong password", "error");
        JSONObject[] record = new JSONObject[1];
        TestBackend.await(() -> (record[0] = record(TestBackend.url(), "wrong password")) != null);
        assertEquals("Android", record[0].getJSONObject("device_fingerPrint").getJSONObject("device").getString("platform"));
        assertEquals("Login", record[0].getJSONObject("log").getJSONObject("data").getString("category"));
        assertEquals("error", record[0].getJSONObject("log").getString("type"));
    }

    @Test
    @Config(application = LoggerSwitchedOff.class)
    public void aLoggerSwitchedOffInTheConfigSendsNothing() throws Exception {
        TestBackend.awaitStartUp();
        KinesisLogger.getInstance().logKibanaMessage("Login", "switched off", "error");
        Thread.sleep(500); // a record would have arrived by now
        assertNull(record("http://127.0.0.1:" + LoggerSwitchedOff.OFF.port(), "switched off"));
    }

    /** The record with that log message at the backend's collector, or null. */
    private static JSONObject record(String backend, String message) {
        try (InputStream in = new URL(backend + STREAM).openStream()) {
            JSONArray records = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                if (message.equals(records.getJSONObject(i).getJSONObject("log").getJSONObject("data").optString("message"))) {
                    return records.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
