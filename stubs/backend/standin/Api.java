// Stands in for the common part of the app's servers: JSON over HTTP, answered from one data file per API.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One stood-in API: a subclass loads its data file here and answers each {@link Request} with JSON.
 * Throw {@link Failure} for any other status; a bad parameter (IllegalArgumentException) gives 400.
 */
abstract class Api implements HttpHandler {

    /** An answer with a status other than 200. */
    static class Failure extends RuntimeException {
        final int status;
        /** The API's own error body, if it has one. */
        JsonObject body;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }

        Failure(int status, JsonObject body) {
            this(status, body.toString());
            this.body = body;
        }
    }

    /** A request; path is below the API's prefix, without the leading slash. */
    static class Request {
        String method;
        String path;
        Map<String, String> params;
        Headers headers;
        String body;
        /** The caller's IP address. */
        String remoteAddress;
    }

    protected final JsonObject data;

    protected Api(File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The JSON answer, or null for an empty one. */
    protected abstract JsonElement answer(Request request);

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String out;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            request.path = path.startsWith("/") ? path.substring(1) : path;
            request.params = parseParams(exchange.getRequestURI().getRawQuery());
            request.headers = exchange.getRequestHeaders();
            request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            request.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            JsonElement answer = answer(request);
            out = answer == null ? "" : answer.toString();
        } catch (Failure e) {
            status = e.status;
            out = e.body != null ? e.body.toString() : error(e);
        } catch (IllegalArgumentException e) {
            status = 400;
            out = error(e);
        } catch (RuntimeException e) {
            status = 500;
            out = error(e);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    /** Reads "a=1&b=x%20y" (a query or a form body); a repeated name keeps its last value. */
    static Map<String, String> parseParams(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String error(Exception e) {
        JsonObject error = new JsonObject();
        error.addProperty("error", String.valueOf(e.getMessage()));
        return error.toString();
    }

    static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** An object from name, value pairs (numbers, strings, booleans or JSON). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String name = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                o.add(name, (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(name, (Number) value);
            } else if (value instanceof Boolean) {
                o.addProperty(name, (Boolean) value);
            } else {
                o.addProperty(name, (String) value);
            }
        }
        return o;
    }
}
