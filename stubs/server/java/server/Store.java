/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): its data, kept in memory
 * as named tables of rows (JSON objects), seeded at start from server/seed.json, and its sessions.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables of the seed file's top-level arrays ("users", "feeds", ...). Writes go to the same
 * rows, so every answer reads the current state. The server runs each handler while holding this
 * store's lock; finding, adding and removing rows take it too, so a test may add rows while a
 * request is served.
 */
public final class Store {

    public static final String SEED = "server/seed.json";

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static Store fromSeed(String resource) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("seed not on the class path: " + resource);
        }
        Store store = new Store();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                List<JsonObject> rows = store.rows(table.getKey());
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed unreadable: " + resource, e);
        }
        return store;
    }

    /** The live rows of a table (an empty table is made on first use). */
    public List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, name -> new ArrayList<>());
    }

    public synchronized JsonObject find(String table, long id) {
        for (JsonObject row : rows(table)) {
            if (Rows.id(row) == id) {
                return row;
            }
        }
        return null;
    }

    public JsonObject find(String table, Long id) {
        return id == null ? null : find(table, id.longValue());
    }

    /** The rows whose field equals the value (numbers compare by value). */
    public synchronized List<JsonObject> where(String table, String field, Object value) {
        JsonPrimitive wanted = value instanceof Number ? new JsonPrimitive((Number) value)
                : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(String.valueOf(value));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (Rows.has(row, field) && wanted.equals(row.get(field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds the row, giving it the next free id when it has none; returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!Rows.has(row, "id")) {
            long next = 1;
            for (JsonObject other : rows(table)) {
                next = Math.max(next, Rows.id(other) + 1);
            }
            row.addProperty("id", next);
        }
        rows(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return rows(table).remove(row);
    }

    // ---------------------------------------------------------------- sessions (cookie "sid")

    /** Opens a session of the user and returns its new sid. */
    public String openSession(long userId) {
        String sid = newToken();
        sessions.put(sid, userId);
        return sid;
    }

    /** A new random token (a sid that is not logged in yet, an order number...). */
    public String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    /** The user of the session, or null when the sid is unknown or its user is gone. */
    public JsonObject sessionUser(String sid) {
        Long userId = sid == null ? null : sessions.get(sid);
        return userId == null ? null : find("users", userId);
    }

    public void closeSession(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }
}
