/*
 * Sends one AppEvent through GVCAndroidLibrary.registerAppEvent to a local HttpServer. The test
 * then checks the recorded request: its method, its Content-Type, and the JSON body's account
 * name, event type and nested device OS name.
 */
package com.zenvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.zenvatix.playermetrics.android.sdk.GVCAndroidLibrary;
import com.zenvatix.playermetrics.android.sdk.beans.AppEvent;
import com.zenvatix.playermetrics.android.sdk.beans.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerMetricsTest {

    @Test
    public void registerAppEventPostsTheEventAsJson() throws Exception {
        // The queue has capacity one because the handler records a single request; a second
        // request before the poll would make add throw.
        BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/events", exchange -> {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The record is the method, the Content-Type and the body joined by spaces, and the
            // body keeps any spaces of its own.
            received.add(exchange.getRequestMethod() + " " + contentType + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            AppEvent event = new AppEvent("player1", "sports", "LOG_IN", "device-9", "fcm-token", "fe");
            DeviceInfo device = new DeviceInfo();
            device.setOsName("Android");
            event.setDeviceInfo(device);

            GVCAndroidLibrary.getInstance(RuntimeEnvironment.getApplication())
                    .registerAppEvent(event, "http://127.0.0.1:" + server.getAddress().getPort() + "/events");

            String request = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(request);
            // The limit of 4 keeps the whole body in parts[3]. Since parts[1] must be
            // "application/json;", the Content-Type has to be that token plus one more space-free
            // token, which lands in parts[2].
            String[] parts = request.split(" ", 4);
            assertEquals("POST", parts[0]);
            assertEquals("application/json;", parts[1]);
            JSONObject json = new JSONObject(parts[3]);
            assertEquals("player1", json.getString("accountName"));
            assertEquals("LOG_IN", json.getString("eventType"));
            assertEquals("Android", json.getJSONObject("deviceInfo").getString("osName"));
        } finally {
            server.stop(0);
        }
    }
}
