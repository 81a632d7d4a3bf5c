/*
 * Stand-in for the project's API server (RetrofitClient.BASE_URL), which can't be had here: a small working
 * replacement on the JDK's HttpServer, with in-memory data that the requests change. It serves the PDF notes
 * categories, each category's sub-categories or notes (a note shows as purchased once a purchase of it by the
 * caller's User-ID is recorded), coupons, purchases, leads and the Paytm order checksum. start() runs it on a
 * free port of 127.0.0.1 and points the app at it through the "api.base.url" system property.
 */
package com.tornevo.core.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tornevo.core.model.PurchaseType;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each request passes through handle, which stores its headers in lastHeaders, URL-decodes both
 * the query string and the body (a body starting with "{" is left unparsed and read only as JSON
 * by the coupon route), and picks a route by exact path, with any other path getting a 404. Every
 * answer is written by send as Gson JSON with a fixed content length. The purchases list is shared
 * between routes: a form posted to the purchase route is stored whole, after a note-type purchase
 * is checked against the known note ids. Listing a leaf category then marks a note purchased by
 * matching the User-ID header against stored user_id, item_id and item_type. The list route also
 * drops rows before the start offset, which is capped at the row count.
 */
public class StubApiServer {
    private static final String MERCHANT_KEY = "stub-merchant-key";
    private static final String NOTES = String.valueOf(PurchaseType.DynamicNotes.getKey());
    private static StubApiServer instance;

    public final List<Map<String, String>> purchases = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> leads = new CopyOnWriteArrayList<>();
    public volatile Headers lastHeaders;
    private final Map<String, List<String>> subCategories = new LinkedHashMap<>();
    private final List<Map<String, Object>> notes = new ArrayList<>();
    private final Map<String, Double> coupons = new HashMap<>();
    private final Gson gson = new Gson();

    public static synchronized StubApiServer start() throws IOException {
        if (instance == null) {
            instance = new StubApiServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", instance::handle);
            server.start();
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return instance;
    }

    private StubApiServer() {
        subCategories.put("", List.of("Physics", "Chemistry"));
        subCategories.put("Physics", List.of("Mechanics", "Optics"));
        addNote(1, "Mechanics", "Laws of Motion", "0");
        addNote(2, "Mechanics", "Work and Energy", "49");
        addNote(3, "Optics", "Ray Optics", "29");
        addNote(4, "Chemistry", "Periodic Table", "0");
        addNote(5, "Chemistry", "Chemical Bonding", "39");
        coupons.put("SAVE10", 10.0);
    }

    private void addNote(int id, String category, String title, String price) {
        notes.add(Map.of("id", id, "category", category, "title", title, "price", price, "pdf_url", "https://files.app.example/notes/" + id + ".pdf"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        lastHeaders = exchange.getRequestHeaders();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parse(body);
        switch (path) {
            case "/notes/categories": {
                List<Map<String, String>> categories = new ArrayList<>();
                for (String category : subCategories.get("")) categories.add(Map.of("category", category));
                send(exchange, 200, categories);
                return;
            }
            case "/notes/list": {
                String category = query.getOrDefault("category", "");
                Map<String, Object> answer = new HashMap<>();
                List<Map<String, Object>> rows = new ArrayList<>();
                if (subCategories.containsKey(category)) {
                    for (String sub : subCategories.get(category)) rows.add(Map.of("category", sub));
                    answer.put("categories", rows);
                } else {
                    for (Map<String, Object> note : notes) {
                        if (!category.equals(note.get("category"))) continue;
                        Map<String, Object> row = new HashMap<>(note);
                        row.put("is_purchased", isPurchased(lastHeaders.getFirst("User-ID"), note.get("id").toString()));
                        rows.add(row);
                    }
                    int start = Math.min(Integer.parseInt(query.getOrDefault("start", "0")), rows.size());
                    answer.put("notes", rows.subList(start, rows.size()));
                }
                send(exchange, 200, answer);
                return;
            }
            case "/purchase": {
                if (NOTES.equals(form.get("item_type")) && notes.stream().noneMatch(n -> n.get("id").toString().equals(form.get("item_id")))) {
                    send(exchange, 404, Map.of("message", "No such note"));
                    return;
                }
                purchases.add(form);
                send(exchange, 200, Map.of("purchase_id", purchases.size(), "message", "Purchase recorded"));
                return;
            }
            case "/leads":
                leads.add(form);
                send(exchange, 200, Map.of("message", "Lead recorded"));
                return;
            case "/coupon": {
                JsonObject request = gson.fromJson(body, JsonObject.class);
                Double discount = coupons.get(request.get("coupon_code").getAsString());
                if (discount == null) send(exchange, 404, Map.of("message", "Invalid coupon"));
                else send(exchange, 200, Map.of("discount", discount, "coupon_message", "₹" + discount.intValue() + " off"));
                return;
            }
            case "/Paytm/generateChecksum.php":
                if (form.get("MID") == null || form.get("ORDER_ID") == null || form.get("TXN_AMOUNT") == null) {
                    send(exchange, 400, Map.of("message", "Incomplete order"));
                    return;
                }
                // the checksum: a digest of the order's fields in key order and the merchant key
                String checksum = UUID.nameUUIDFromBytes((new TreeMap<>(form) + MERCHANT_KEY).getBytes(StandardCharsets.UTF_8)).toString();
                send(exchange, 200, Map.of("CHECKSUMHASH", checksum));
                return;
            default:
                send(exchange, 404, Map.of("message", "Not found"));
        }
    }

    private boolean isPurchased(String userId, String noteId) {
        return purchases.stream().anyMatch(p -> p.get("user_id").equals(userId) && p.get("item_id").equals(noteId) && NOTES.equals(p.get("item_type")));
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty() || encoded.startsWith("{")) return values;
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
