package com.melvoria.kavithaisolai.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's web server, which can't be had: serves the ten calls of ApiServices on
 * 127.0.0.1 from a JSON data file (default: stubs/server/data.json). Pages, totals and the
 * category filter are computed from the data; answers and inquiries that the app posts are
 * recorded in memory and printed. It is not part of the app.
 */
public class PoemServer {
    private final JsonObject data;
    private final HttpServer server;
    public final List<Map<String, String>> surveyAnswers = new ArrayList<>();
    public final List<Map<String, String>> promotionSurveyAnswers = new ArrayList<>();
    public final List<Map<String, String>> inquiries = new ArrayList<>();

    public PoemServer(Path dataFile) throws IOException {
        this(dataFile, 0);
    }

    /** Listens on the given port, or on a free one for 0. */
    public PoemServer(Path dataFile, int port) throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address for AppConstants.Url. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("POST")) {
            params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            if (path.equals("/posts/trending")) {
                reply = page(posts(null), params);
            } else if (path.matches("/categories/[^/]+/posts")) {
                reply = page(posts(path.split("/")[2]), params);
            } else if (path.equals("/categories")) {
                JsonArray categories = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("categories")) {
                    JsonObject category = c.getAsJsonObject().deepCopy();
                    category.addProperty("total_posts", String.valueOf(posts(category.get("id").getAsString()).size()));
                    categories.add(category);
                }
                reply.addProperty("status", true);
                reply.add("data", categories);
            } else if (path.equals("/admin_notification") || path.equals("/survey_notification")) {
                JsonElement results = data.get(path.substring(1));
                reply.addProperty("statusCode", results == null ? 404 : 200);
                reply.add("results", results);
            } else if (path.equals("/survey_notification/answer")) {
                JsonObject survey = data.getAsJsonObject("survey_notification");
                if (survey != null && survey.get("id").getAsString().equals(params.get("question_id"))) {
                    record(surveyAnswers, "survey answer", params);
                    reply.addProperty("statusCode", 200);
                    reply.addProperty("message", "Thank you for your answer");
                } else {
                    status = 404;
                    reply.addProperty("message", "No survey question " + params.get("question_id"));
                }
            } else if (path.equals("/promotion") || path.equals("/promotion/survey")) {
                JsonArray list = new JsonArray();
                JsonElement item = data.get(path.equals("/promotion") ? "promotion" : "promotion_survey");
                if (item instanceof JsonArray) list.addAll((JsonArray) item);
                else if (item != null) list.add(item);
                reply.add("data", list);
            } else if (path.equals("/promotion/survey/answer")) {
                record(promotionSurveyAnswers, "promotion survey answer", params);
                reply.addProperty("message", "Thanks for your answer");
            } else if (path.equals("/promotion/inquiry")) {
                record(inquiries, "promotion inquiry", params);
                reply.addProperty("message", "Thanks, we will contact you");
            } else {
                status = 404;
                reply.addProperty("message", "Not found");
            }
        } catch (RuntimeException e) {
            // Data the call needs is missing or malformed: an internal error, as a server gives.
            status = 500;
            reply = new JsonObject();
            reply.addProperty("message", "Server error: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized void record(List<Map<String, String>> list, String what, Map<String, String> params) {
        list.add(params);
        System.out.println("[server] " + what + ": " + params);
    }

    /** The posts in data order, of one category when categoryId is given, with its name filled in. */
    private List<JsonObject> posts(String categoryId) {
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            names.put(c.getAsJsonObject().get("id").getAsString(), c.getAsJsonObject().get("category_name").getAsString());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : data.getAsJsonArray("posts")) {
            JsonObject post = p.getAsJsonObject().deepCopy();
            String category = post.get("category_id").getAsString();
            if (categoryId != null && !categoryId.equals(category)) continue;
            post.addProperty("category_name", names.get(category));
            out.add(post);
        }
        return out;
    }

    private JsonObject page(List<JsonObject> posts, Map<String, String> params) {
        int size = data.get("page_size").getAsInt();
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(posts.size(), page * size); i++) items.add(posts.get(i));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("meta_total_results", posts.size());
        reply.addProperty("next_page_number", page * size < posts.size() ? Integer.valueOf(page + 1) : null);
        reply.add("data", items);
        return reply;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return out;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }
}
