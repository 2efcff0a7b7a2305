/*
 * Stand-in for the maker's console (中台) server that CtrlManager asks for the app's function switches
 * (ad, ping, pay, user system, QQ). GET /api/app/func/list?app_id=<id> answers
 * {"code":200,"msg":"ok","data":[{"app_func_key":..,"app_func_val":..}]} with the entries read, at each
 * request, from <stubs.dir>/data/console/<app_id>.json (a JSON array); no file -> data [].
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConsoleServer {

    public static final int PORT = 18889;

    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.setHttpsConfigurator(StubServers.https());
            server = s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/api/app/func/list", ConsoleServer::handleFuncList);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handleFuncList(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"code\":405,\"msg\":\"method not allowed\",\"data\":null}");
            return;
        }
        String appId = queryParam(exchange.getRequestURI().getRawQuery(), "app_id");
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "ok");
        result.add("data", readEntries(appId));
        send(exchange, 200, result.toString());
    }

    private static JsonArray readEntries(String appId) throws IOException {
        if (appId == null || appId.isEmpty() || appId.contains("/") || appId.contains("\\") || appId.contains("..")) {
            return new JsonArray();
        }
        // Switches come from a local file that is read again on every request, so an edit changes
        // the next answer without a restart. An app id with no file, or one holding a slash,
        // backslash or "..", gets an empty list.
        File file = new File(System.getProperty("stubs.dir", "stubs"), "data/console/" + appId + ".json");
        if (!file.isFile()) {
            return new JsonArray();
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonArray();
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (name.equals(URLDecoder.decode(key, StandardCharsets.UTF_8))) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
