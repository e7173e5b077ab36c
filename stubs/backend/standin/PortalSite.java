// Stands in for the web portal's plain pages (portalConfig.portalUrl + a page's *Path) and the casino's (casinoConfig.baseUrl +
// a casino *Path), which the app opens in its web views.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * GET /portal/&lt;path&gt; (any query) answers the page portal.json names for that path ({title, text}) as a
 * plain HTML page (under /casino, casino.json's); an unknown path gives a 404 page.
 */
class PortalSite implements HttpHandler {

    private final JsonObject pages;

    PortalSite(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            pages = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("pages");
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length()).replaceAll("^/+|/+$", "");
        JsonObject page = pages.getAsJsonObject(path);
        String title = page != null ? page.get("title").getAsString() : "Page not found";
        String text = page != null ? page.get("text").getAsString() : "<p>There is no page " + path + ".</p>";
        byte[] html = ("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head>\n<body>\n<h1>" + title + "</h1>\n" + text + "\n</body>\n</html>\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page != null ? 200 : 404, html.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(html);
        }
    }
}
