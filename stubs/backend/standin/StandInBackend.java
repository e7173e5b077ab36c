// Stands in for the servers the app talks to: one small HTTP server on this machine, one URL prefix per API.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Serves each stood-in API under its prefix, e.g. http://127.0.0.1:8089/sports/lobby. Each API
 * answers from its own data file in the data folder. Run: {@code --port 8089 [--data stubs/backend/data]}.
 */
public class StandInBackend {

    private final HttpServer server;

    private StandInBackend(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on the loopback address; port 0 takes any free port (see {@link #port()}).
     */
    public static StandInBackend start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One line per API: its prefix and its class, which reads its data file.
        server.createContext("/sports", new SportsApi(new File(dataDir, "sports.json")));
        AccountApi account = new AccountApi(new File(dataDir, "accounts.json"));
        for (String service : AccountApi.SERVICES) {
            server.createContext("/V3/" + service, account);
        }
        server.createContext("/slidergames", new SliderGamesApi(new File(dataDir, "slider_games.json")));
        server.createContext("/lobby", new LobbyPage(new File(dataDir, "lobby.html")));
        server.createContext("/portal", new PortalSite(new File(dataDir, "portal.json")));
        server.createContext("/casino", new PortalSite(new File(dataDir, "casino.json")));
        GeoLocationApi geoLocation = new GeoLocationApi(new File(dataDir, "geolocation.json"));
        server.createContext("/V3/GeoLocation.svc", geoLocation);
        server.createContext("/V3/Batch.svc", new ConfigApi(new File(dataDir, "config.json"), geoLocation));
        server.createContext("/V3/GeoCompliance.svc", new GeoComplianceApi(new File(dataDir, "geocompliance.json")));
        server.createContext("/collector", new CollectorApi(new File(dataDir, "collector.json")));
        server.start();
        return new StandInBackend(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = 8089;
        File dataDir = new File("stubs/backend/data");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--data")) {
                dataDir = new File(args[i + 1]);
            }
        }
        StandInBackend backend = start(port, dataDir);
        System.out.println("Stand-in backend on http://127.0.0.1:" + backend.port());
        Thread.currentThread().join();
    }
}
