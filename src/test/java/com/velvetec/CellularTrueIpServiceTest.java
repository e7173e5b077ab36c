/*
 * Tests CellularTrueIpService against a local HttpServer whose /ip context answers a fixed
 * address. Each test starts the service and takes the NetworkCallback it registered with the
 * shadow ConnectivityManager. It then calls that callback by hand with onAvailable or
 * onUnavailable, idles the main looper and checks the Message the service sent to the handler.
 */
package com.velvetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.velvetec.trueip.CellularTrueIpService;
import com.velvetec.trueip.ContextProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellularTrueIpServiceTest {

    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Looper recycles a Message once handleMessage returns, which clears what, arg1
            // and obj, so a copy is kept for the assertions.
            replies.add(Message.obtain(msg));
        }
    };
    private HttpServer server;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextProvider.init(context);
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Port 0 lets the system pick a free port, and startService reads the chosen one back
        // through getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ip", exchange -> {
            byte[] body = "203.0.113.7".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private CellularTrueIpService startService() {
        CellularTrueIpService service = CellularTrueIpService.create();
        service.setAddress("http://127.0.0.1:" + server.getAddress().getPort() + "/ip");
        service.start(handler, 2000);
        return service;
    }

    private ConnectivityManager.NetworkCallback requestedCallback() {
        // Takes the first callback the shadow recorded; iterator().next() throws
        // NoSuchElementException if start registered none.
        return shadowOf(connectivity).getNetworkCallbacks().iterator().next();
    }

    @Test
    public void fetchesTheAddressOverTheCellularNetwork() throws Exception {
        startService();
        // The device's cellular network, as the platform hands it to the callback.
        Network cellular = new Network(7) {
            @Override
            public URLConnection openConnection(URL url) throws IOException {
                return url.openConnection();
            }
        };
        requestedCallback().onAvailable(cellular);

        // The reply may arrive after onAvailable returns, so the main looper is idled every 20 ms
        // for up to 5 s; if nothing arrives, replies.get(0) throws IndexOutOfBoundsException.
        long deadline = System.currentTimeMillis() + 5000;
        while (replies.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(118, replies.get(0).what);
        assertEquals(0, replies.get(0).arg1);
        assertEquals("203.0.113.7", replies.get(0).obj);
    }

    @Test
    public void answersCellularUnavailableWithoutACellularNetwork() {
        startService();
        requestedCallback().onUnavailable();
        // This is a single idle with no wait loop, so the test expects the reply to be queued
        // already when onUnavailable returns.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(118, replies.get(0).what);
        assertEquals(203, replies.get(0).arg1);
        assertNull(replies.get(0).obj);
    }
}
