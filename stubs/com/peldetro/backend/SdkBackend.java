/*
 * Stand-in for the SDK backend: a small HTTP server on 127.0.0.1 that a test or run starts.
 * It prices bids, judges the networks' own bids (win or loss) and keeps the event reports.
 */
package com.peldetro.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Endpoints (all answer 200):
 * <ul>
 * <li>POST /bid, JSON {token, unit, placement, app}: {"success":true, price, currency, placement,
 * payload} priced at the unit's price, or {"success":false} without a token or a price for the
 * unit.</li>
 * <li>POST /bid/report?t=TYPE&u=UNIT, JSON {"d":[{..., TYPE: price}]}: "win" when every bid is at
 * least the unit's price (or the unit has none), else "loss".</li>
 * <li>GET or POST /event with parameters in the query or a form body: kept, answered "ok".</li>
 * </ul>
 */
public class SdkBackend {
    private final Map<String, Double> prices = new ConcurrentHashMap<>();
    private final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    private final AtomicInteger bids = new AtomicInteger();
    private HttpServer server;

    /** What buyers pay for a bid unit: the price of its bids and the bar for the networks' bids. */
    public void setPrice(String bidUnit, double price) {
        prices.put(bidUnit, price);
    }

    /** The event reports received, each as its parameters. */
    public List<Map<String, String>> getEvents() {
        return events;
    }

    /** Listens on 127.0.0.1 (port 0 picks a free one) and returns the base address. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bid", this::bid);
        server.createContext("/bid/report", this::report);
        server.createContext("/event", this::event);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void bid(HttpExchange ex) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            JSONObject req = new JSONObject(body(ex));
            String unit = req.optString("unit");
            String token = req.optString("token");
            Double price = prices.get(unit);
            answer.put("success", price != null && !token.isEmpty());
            if (price != null && !token.isEmpty()) {
                answer.put("price", price);
                answer.put("currency", "USD");
                answer.put("placement", req.optString("placement"));
                answer.put("payload", unit + ":" + bids.incrementAndGet() + ":" + token);
            }
        } catch (Exception e) {
            answer = new JSONObject();
        }
        reply(ex, answer.toString());
    }

    private void report(HttpExchange ex) throws IOException {
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        Double floor = prices.get(query.get("u"));
        boolean win = true;
        try {
            JSONArray items = new JSONObject(body(ex)).getJSONArray("d");
            for (int i = 0; i < items.length(); i++) {
                double bid = items.getJSONObject(i).optDouble(query.get("t"), 0);
                win &= floor == null || bid >= floor;
            }
        } catch (Exception e) {
            win = false;
        }
        reply(ex, win ? "win" : "loss");
    }

    private void event(HttpExchange ex) throws IOException {
        Map<String, String> values = params(ex.getRequestURI().getRawQuery());
        values.putAll(params(body(ex)));
        events.add(values);
        reply(ex, "ok");
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
