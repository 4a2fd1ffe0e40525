package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in server for the video API, the stream server, the feedback form and the component file
 * that the app talks to. It listens on 127.0.0.1 (port 8765 by default) and computes each answer
 * from the request and the small catalogue beside this file (catalogue.tsv, thumb.png).
 * Start it with: java stubs/standin/StandInServer.java [port]
 */
public class StandInServer {

    /** Stream bytes per catalogue second; streams are sent in STREAM_STEPS paced parts. */
    static final int BYTES_PER_SECOND = 500, STREAM_STEPS = 50, COMPONENT_BYTES = 64 * 1024;
    static final Path FOLDER = Paths.get("stubs", "standin");
    static final List<String> FORM_FIELDS = Arrays.asList("type", "text", "language", "extra", "package", "version");

    static class Video {
        String id, title, description, publishedAt, licence, playlist;
        int seconds;
        long views, likes, dislikes;
    }

    final List<Video> catalogue = new ArrayList<>();
    final Set<String> refusedKeys = ConcurrentHashMap.newKeySet();
    /** Every feedback form received, in order. */
    public final List<Map<String, String>> submissions = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public StandInServer(int port) throws IOException {
        for (String line : Files.readAllLines(FOLDER.resolve("catalogue.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty())
                continue;
            String[] f = line.split("\t");
            Video v = new Video();
            v.id = f[0];
            v.title = f[1];
            v.description = f[2];
            v.publishedAt = f[3];
            v.seconds = Integer.parseInt(f[4]);
            v.views = Long.parseLong(f[5]);
            v.likes = Long.parseLong(f[6]);
            v.dislikes = Long.parseLong(f[7]);
            v.licence = f[8];
            v.playlist = f[9];
            catalogue.add(v);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** From now on, requests with this API key get an error answer. */
    public void refuseKey(String key) {
        refusedKeys.add(key);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new StandInServer(port).start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.equals("/search") || path.equals("/playlistItems"))
                list(exchange, query, base, path.equals("/search"));
            else if (path.equals("/videos"))
                details(exchange, query);
            else if (path.equals("/watch") && find(query.get("v")) != null)
                send(exchange, 200, "application/json", "{\"url\":" + json(base + "stream/" + query.get("v")) + "}");
            else if (path.startsWith("/stream/") && find(path.substring(8)) != null)
                stream(exchange, find(path.substring(8)).seconds * BYTES_PER_SECOND);
            else if (path.equals("/thumb.png"))
                sendBytes(exchange, 200, "image/png", Files.readAllBytes(FOLDER.resolve("thumb.png")));
            else if (path.equals("/component"))
                stream(exchange, COMPONENT_BYTES);
            else if (path.equals("/submit") && exchange.getRequestMethod().equals("POST"))
                submit(exchange);
            else
                send(exchange, 404, "text/plain", "Not found: " + path);
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "Bad request: " + e);
        } finally {
            exchange.close();
        }
    }

    private Video find(String id) {
        for (Video v : catalogue)
            if (v.id.equals(id))
                return v;
        return null;
    }

    private boolean refused(HttpExchange exchange, Map<String, String> query) throws IOException {
        String key = query.get("key");
        if (key != null && !key.isEmpty() && !refusedKeys.contains(key))
            return false;
        send(exchange, 200, "application/json", "{\"error\":{\"code\":403,\"message\":" + json("key refused: " + key) + "}}");
        return true;
    }

    /** search (words of q in title or description) and playlistItems (playlistId), a page at a time. */
    private void list(HttpExchange exchange, Map<String, String> query, String base, boolean search) throws IOException {
        if (refused(exchange, query))
            return;
        List<Video> found = new ArrayList<>();
        List<String> words = words(query.getOrDefault("q", ""));
        for (Video v : catalogue) {
            boolean match = search
                    ? words(v.title + " " + v.description).containsAll(words)
                    : v.playlist.equals(query.get("playlistId"));
            if (match && (!"creativeCommon".equals(query.get("videoLicense")) || v.licence.equals("creativeCommon")))
                found.add(v);
        }
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        int to = Math.min(found.size(), from + max);
        StringBuilder out = new StringBuilder("{");
        if (to < found.size())
            out.append("\"nextPageToken\":").append(json(String.valueOf(to))).append(",");
        out.append("\"items\":[");
        for (int i = from; i < to; i++) {
            Video v = found.get(i);
            out.append(i > from ? "," : "").append("{\"id\":");
            out.append(search ? "{\"videoId\":" + json(v.id) + "}" : json("item-" + v.id));
            out.append(",\"snippet\":{\"publishedAt\":").append(json(v.publishedAt))
                    .append(",\"title\":").append(json(v.title))
                    .append(",\"description\":").append(json(v.description))
                    .append(",\"thumbnails\":{\"default\":{\"url\":").append(json(base + "thumb.png"))
                    .append("},\"high\":{\"url\":").append(json(base + "thumb.png")).append("}}");
            if (!search)
                out.append(",\"resourceId\":{\"videoId\":").append(json(v.id)).append("}");
            out.append("}}");
        }
        send(exchange, 200, "application/json", out.append("]}").toString());
    }

    /** videos: duration, view, like and dislike counts of each known id. */
    private void details(HttpExchange exchange, Map<String, String> query) throws IOException {
        if (refused(exchange, query))
            return;
        StringBuilder out = new StringBuilder("{\"items\":[");
        boolean first = true;
        for (String id : query.getOrDefault("id", "").split(",")) {
            Video v = find(id);
            if (v == null)
                continue;
            out.append(first ? "" : ",").append("{\"id\":").append(json(v.id))
                    .append(",\"contentDetails\":{\"duration\":").append(json(duration(v.seconds)))
                    .append("},\"statistics\":{\"viewCount\":").append(json(String.valueOf(v.views)))
                    .append(",\"likeCount\":").append(json(String.valueOf(v.likes)))
                    .append(",\"dislikeCount\":").append(json(String.valueOf(v.dislikes))).append("}}");
            first = false;
        }
        send(exchange, 200, "application/json", out.append("]}").toString());
    }

    private void submit(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        submissions.add(form);
        for (String field : FORM_FIELDS)
            if (!form.containsKey(field)) {
                send(exchange, 200, "text/plain", "Missing field: " + field);
                return;
            }
        send(exchange, 200, "text/plain", "OK");
    }

    /** Sends size bytes with a Content-Length, in STREAM_STEPS parts spread over about a second. */
    private void stream(HttpExchange exchange, int size) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] part = new byte[size / STREAM_STEPS + 1];
            int sent = 0;
            while (sent < size) {
                int n = Math.min(part.length, size - sent);
                for (int i = 0; i < n; i++)
                    part[i] = (byte) (sent + i);
                out.write(part, 0, n);
                out.flush();
                sent += n;
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static String duration(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return "PT" + (h > 0 ? h + "H" : "") + (m > 0 ? m + "M" : "") + (s > 0 ? s + "S" : "");
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
            if (!w.isEmpty())
                words.add(w);
        return words;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty())
            return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String json(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\')
                out.append('\\').append(c);
            else if (c < 0x20)
                out.append(String.format("\\u%04x", (int) c));
            else
                out.append(c);
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        sendBytes(exchange, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
