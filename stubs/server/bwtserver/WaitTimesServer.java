// Stand-in for the app's wait-times server (its backend, not to be had here). It listens on
// localhost at the port of the bwt.server setting and reads its data file at each request:
// a JSON array of crossings, each with "times" for direction 0 (Canada to U.S.) and 1 (U.S. to
// Canada).
package bwtserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class WaitTimesServer {
    public static HttpServer start(Path data) throws IOException {
        int port = URI.create(System.getProperty("bwt.server")).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/services/api/bwt/getlocations", exchange -> {
            JsonArray crossings = read(data);
            for (JsonElement crossing : crossings)
                crossing.getAsJsonObject().remove("times");
            answer(exchange, crossings);
        });
        server.createContext("/services/api/bwt/getwaittimes", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            JsonElement times = null;
            for (JsonElement crossing : read(data)) {
                JsonObject c = crossing.getAsJsonObject();
                if (c.get("cantousid").getAsString().equals(query.get("id")))
                    times = c.getAsJsonArray("times").get(Integer.parseInt(query.get("mode")));
            }
            answer(exchange, times);
        });
        server.start();
        return server;
    }

    private static JsonArray read(Path data) throws IOException {
        return JsonParser.parseString(Files.readString(data)).getAsJsonArray();
    }

    // An unknown crossing (null) gets a 404 with no body.
    private static void answer(HttpExchange exchange, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
