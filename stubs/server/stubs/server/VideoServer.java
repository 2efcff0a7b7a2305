// Stand-in for the video source NewVideoGetter talks to (https://video.example:18890/, not served):
// GET /api/video/list?pid=<pid> answers the list of that pid from stubs/data/video/videos.json
// (as stored there, out of order); GET /api/video/play?vid=<vid> answers the play url of a vid
// found in any list, "https://video.example:18890/media/<vid>.mp4". Unknown pid or vid answers
// code 404. Runs in this JVM on 127.0.0.1:18890.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class VideoServer {

    public static final int PORT = 18890;
    private static final String MEDIA_URL = "https://video.example:" + PORT + "/media/";

    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.setHttpsConfigurator(StubServers.https());
            s.createContext("/api/video/list", VideoServer::handleList);
            s.createContext("/api/video/play", VideoServer::handlePlay);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new RuntimeException("video stand-in cannot start on port " + PORT, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The lists by pid, read from the data file on each request. */
    private static JsonObject readVideos() throws IOException {
        String dir = System.getProperty("stubs.dir", "stubs");
        try (Reader reader = Files.newBufferedReader(Paths.get(dir, "data", "video", "videos.json"),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static void handleList(HttpExchange ex) throws IOException {
        String pid = query(ex).get("pid");
        JsonElement list = pid == null ? null : readVideos().get(pid);
        if (list == null) {
            send(ex, 404, "unknown pid", null);
        } else {
            send(ex, 200, "ok", list);
        }
    }

    private static void handlePlay(HttpExchange ex) throws IOException {
        String vid = query(ex).get("vid");
        if (vid != null && knownVid(readVideos(), vid)) {
            // The URL is built from the vid alone. This server registers no /media context, so
            // fetching that address from it yields no video.
            send(ex, 200, "ok", new Gson().toJsonTree(MEDIA_URL + vid + ".mp4"));
        } else {
            send(ex, 404, "unknown vid", null);
        }
    }

    private static boolean knownVid(JsonObject videos, String vid) {
        for (Map.Entry<String, JsonElement> e : videos.entrySet()) {
            JsonArray list = e.getValue().getAsJsonArray();
            for (JsonElement item : list) {
                if (vid.equals(item.getAsJsonObject().get("vid").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Answers HTTP 200 with {"code":…,"msg":…,"data":…}. */
    private static void send(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
