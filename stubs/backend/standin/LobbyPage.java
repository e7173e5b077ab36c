// Stands in for the web lobby page that the app loads in its web view (the environment's lobbyUrl).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** Serves lobby.html, whose script tells the app it is ready (CCB APP_INITIALIZED). */
class LobbyPage implements HttpHandler {

    private final byte[] page;

    LobbyPage(File pageFile) throws IOException {
        page = Files.readAllBytes(pageFile.toPath());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(page);
        }
    }
}
