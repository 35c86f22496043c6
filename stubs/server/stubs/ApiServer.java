// Stand-in for the app's API server, which can't be had here: serves config.Repository's paths on
// 127.0.0.1 from a JSON data file (stubs/data.json is the sample), read anew on each request.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

public class ApiServer {

    public File data;
    private final HttpServer server;

    public ApiServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject file;
        try (Reader reader = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject msg = new JsonObject();
        JsonElement answer;
        if (path.equals("ads") || path.equals("ad_options")) {
            msg.add(path, file.get(path));
            answer = response(1, msg);
        } else if (path.equals("version")) {
            answer = response(1, file.get("version"));
        } else if (path.equals("matches")) {
            JsonArray matches = matchesOn(file.getAsJsonObject("matches"), date(exchange));
            msg.add("matches", matches);
            answer = matches == null || matches.size() == 0
                    ? response(0, new JsonPrimitive("No match on this date")) : response(1, msg);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A date's own entry, else "today"'s when the date is the server's current date.
     */
    static JsonArray matchesOn(JsonObject matches, String date) {
        if (matches.has(date)) {
            return matches.getAsJsonArray(date);
        }
        return LocalDate.now().toString().equals(date) ? matches.getAsJsonArray("today") : null;
    }

    private static String date(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("date=")) {
                return URLDecoder.decode(pair.substring(5), "UTF-8");
            }
        }
        return "";
    }

    private static JsonObject response(int success, JsonElement msg) {
        JsonObject response = new JsonObject();
        response.addProperty("success", success);
        response.add("msg", msg);
        return response;
    }
}
