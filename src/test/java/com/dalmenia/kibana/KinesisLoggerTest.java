package com.dalmenia.kibana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.dalmenia.kibana.model.App;
import com.dalmenia.kibana.model.Device;
import com.dalmenia.kibana.model.DeviceFingerPrint;
import com.dalmenia.kibana.model.Network;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KinesisLoggerTest {

    @Test
    public void logKibanaMessageDeliversARecordWithFingerprintAndLog() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        HttpServer collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        collector.start();
        System.setProperty(KinesisRecorder.COLLECTOR_PROPERTY, "http://127.0.0.1:" + collector.getAddress().getPort());
        try {
            Context context = RuntimeEnvironment.getApplication();
            DeviceFingerPrint fingerPrint = new DeviceFingerPrint.Builder()
                    .setApp(new App.Builder().setBrand("brand").build())
                    .setDevice(new Device.Builder().setPlatform("Android").build())
                    .setNetwork(new Network.Builder().setDeviceIP("127.0.0.1").build())
                    .setUserName("player1")
                    .build();
            KinesisLogger logger = KinesisLogger.getInstance();
            logger.setKibanaMessage(new KibanaMessage(fingerPrint, null));
            logger.init(context, "pool", "app_stream", true, true, true);
            // The recorder is set up in the background; until then a message is not recorded.
            String record = null;
            long deadline = System.currentTimeMillis() + 10000;
            while (record == null && System.currentTimeMillis() < deadline) {
                logger.logKibanaMessage("Login", "wrong password", "error");
                record = received.poll(500, TimeUnit.MILLISECONDS);
            }
            assertNotNull(record);
            // The record goes to the stream the logger was first set up with (the app may have done that).
            String[] parts = record.split(" ", 2);
            JSONObject json = new JSONObject(parts[1]);
            assertEquals("player1", json.getJSONObject("device_fingerPrint").getString("userName"));
            assertEquals("Login", json.getJSONObject("log").getJSONObject("data").getString("category"));
            assertEquals("error", json.getJSONObject("log").getString("type"));
            // Accepted records are removed from the recorder's store.
            File stored = new File(context.getCacheDir(), "kinesis_records" + parts[0]);
            deadline = System.currentTimeMillis() + 5000;
            while (stored.list().length > 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals(0, stored.list().length);
        } finally {
            System.clearProperty(KinesisRecorder.COLLECTOR_PROPERTY);
            collector.stop(0);
        }
    }
}
