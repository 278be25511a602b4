/*
 * Each request goes through handle, which merges the query and form-body parameters (the body wins
 * on a repeated key), passes them to answer and replies with status 200 and JSON, turning a JSON
 * or number-parsing error into success false. answer is synchronized, so the device, token and
 * search-term maps see one request at a time. A device first fetches the secret key with the
 * access code, then registers its android_uuid to get a ref id and a fresh token. Every other
 * endpoint needs the secret key and the latest token for that ref id, so registering again drops
 * the old token.
 */
package com.garvolix.mrbeancartoonsvideos.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, the PHP endpoints under AppConfig.baseUrl, which is not here. It
 * serves those endpoints on 127.0.0.1 from its catalogue file (catalogue.json beside it): POST
 * bodies are form-encoded, answers are JSON with the keys the app reads and "success" as "true"
 * or "false". Devices, tokens and search terms live as long as the server.
 */
public class VideoServer {

    private final String accessCode;
    private final String secretKey = UUID.randomUUID().toString();
    private final List<JSONObject> videos = new ArrayList<>();
    private final Map<String, JSONObject> videosById = new HashMap<>();
    private final JSONArray favorites;
    private final JSONArray history;
    private final Map<String, String> refIdByUuid = new HashMap<>();
    private final Map<String, String> tokenByRefId = new HashMap<>();
    private final Map<String, List<JSONObject>> searchTermsByRefId = new HashMap<>();
    private int lastSearchId;
    private HttpServer server;

    /**
     * accessCode is the secure_access_code that the key is given for.
     */
    public VideoServer(String accessCode, File catalogue) throws IOException, JSONException {
        this.accessCode = accessCode;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
        JSONArray list = data.getJSONArray("videos");
        for (int i = 0; i < list.length(); i++) {
            videos.add(list.getJSONObject(i));
            videosById.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
        }
        favorites = data.getJSONArray("favorites");
        history = data.getJSONArray("history");
    }

    /**
     * Starts on a free port and answers the base URL that AppConfig.baseUrl takes.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            answer = answer(exchange.getRequestURI().getPath(), params).toString();
        } catch (JSONException | IllegalArgumentException e) {
            answer = "{\"success\":\"false\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        JSONObject failure = new JSONObject().put("success", "false");
        String uuid = params.get("android_uuid");
        switch (path) {
            case "/registration/getSecretKey.php":
                if (!accessCode.equals(params.get("secure_access_code"))) {
                    return failure;
                }
                return success().put("secret_key", secretKey);
            case "/registration/UUIDRegistration.php":
                if (uuid == null || uuid.isEmpty() || !secretKey.equals(params.get("secret_key"))) {
                    return failure;
                }
                if (!refIdByUuid.containsKey(uuid)) {
                    refIdByUuid.put(uuid, String.valueOf(refIdByUuid.size() + 1));
                }
                String newToken = UUID.randomUUID().toString();
                tokenByRefId.put(refIdByUuid.get(uuid), newToken);
                return success().put("android_ref_id", refIdByUuid.get(uuid)).put("token", newToken);
        }

        String refId = params.get("android_ref_id");
        String token = params.get("token");
        if (!secretKey.equals(params.get("secret_key")) || token == null || !token.equals(tokenByRefId.get(refId))) {
            return failure;
        }
        String term = params.get("search_term");
        switch (path) {
            case "/serveVideos/serveVideosToClient.php":
                Comparator<JSONObject> order = order(String.valueOf(params.get("show_by")));
                if (order == null) {
                    return failure;
                }
                List<JSONObject> sorted = new ArrayList<>(videos);
                Collections.sort(sorted, order);
                return videoList(page(sorted, params), false);
            case "/favorites/getFavorites.php":
                return videoList(byIds(favorites), false);
            case "/history/getHistory.php":
                return videoList(byIds(history), false);
            case "/search/getSearchResults.php":
                List<JSONObject> found = new ArrayList<>();
                String lowerTerm = String.valueOf(term).toLowerCase(Locale.ROOT);
                for (JSONObject video : videos) {
                    if (term != null && matches(video, lowerTerm)) {
                        found.add(video);
                    }
                }
                return videoList(found, true);
            case "/search/addToSearchHistory.php":
                if (term == null || term.isEmpty()) {
                    return failure;
                }
                searchTerms(refId).add(0, new JSONObject().put("search_id", String.valueOf(++lastSearchId)).put("search_term", term));
                return success();
            case "/search/getSearchedTerms.php":
                return success().put("search_terms_list", new JSONArray(page(searchTerms(refId), params)));
            default:
                return failure;
        }
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("success", "true");
    }

    /**
     * date: newest first, viewCount: most views first, rating: best first; null for another value.
     */
    private static Comparator<JSONObject> order(String showBy) {
        switch (showBy) {
            case "date":
                return Comparator.comparing((JSONObject video) -> video.optString("published")).reversed();
            case "viewCount":
                return Comparator.comparingLong((JSONObject video) -> video.optLong("views")).reversed();
            case "rating":
                return Comparator.comparingDouble((JSONObject video) -> video.optDouble("rating")).reversed();
            default:
                return null;
        }
    }

    /**
     * Items start to end, counted from 1 and both included.
     */
    private static <T> List<T> page(List<T> items, Map<String, String> params) {
        int start = Integer.parseInt(String.valueOf(params.get("start")));
        int end = Integer.parseInt(String.valueOf(params.get("end")));
        int from = Math.min(Math.max(start - 1, 0), items.size());
        return new ArrayList<>(items.subList(from, Math.max(Math.min(end, items.size()), from)));
    }

    private List<JSONObject> byIds(JSONArray ids) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            list.add(videosById.get(ids.getString(i)));
        }
        return list;
    }

    private List<JSONObject> searchTerms(String refId) {
        return searchTermsByRefId.computeIfAbsent(refId, id -> new ArrayList<>());
    }

    private static boolean matches(JSONObject video, String term) throws JSONException {
        String text = video.getString("title") + "\n" + video.getString("short_description") + "\n"
                + video.getString("long_description") + "\n" + join(video.getJSONArray("tags"));
        return text.toLowerCase(Locale.ROOT).contains(term);
    }

    private static JSONObject videoList(List<JSONObject> list, boolean details) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject video : list) {
            JSONObject item = new JSONObject()
                    .put("video_id", video.getString("id"))
                    .put("time_elapsed", timeElapsed(video.getString("published")))
                    .put("title", video.getString("title"))
                    .put("short_description", video.getString("short_description"))
                    .put("thumbnail_medium", video.getString("thumbnail"))
                    .put("channel_name", video.getString("channel_name"))
                    .put("duration", video.getString("duration"))
                    .put("views", String.valueOf(video.getLong("views")));
            if (details) {
                item.put("long_description", video.getString("long_description"))
                        .put("tags", join(video.getJSONArray("tags")));
            }
            items.put(item);
        }
        return success().put("videos_list", items);
    }

    /**
     * Such as "3 days ago", "1 month ago" or "2 years ago"; "today" on the day it was published.
     */
    private static String timeElapsed(String published) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(published), LocalDate.now());
        long count = days >= 365 ? days / 365 : days >= 30 ? days / 30 : days;
        String unit = days >= 365 ? "year" : days >= 30 ? "month" : "day";
        return days < 1 ? "today" : count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    private static String join(JSONArray values) throws JSONException {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < values.length(); i++) {
            joined.append(i == 0 ? "" : ",").append(values.getString(i));
        }
        return joined.toString();
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
