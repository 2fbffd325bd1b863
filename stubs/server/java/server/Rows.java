/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): helpers that read the
 * fields of a data row (a JSON object of the seed), parse the app's date strings and cut pages.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** Reads the fields of a data row; a missing field or a JSON null reads as null (or the fallback). */
public final class Rows {

    private Rows() {
    }

    /** The row, or (when it is null) a not-found answer naming what was asked. */
    public static JsonObject found(JsonObject row, String what) {
        if (row == null) {
            throw new Call.NotFound("no " + what);
        }
        return row;
    }

    public static long id(JsonObject row) {
        return number(row, "id", 0L);
    }

    public static boolean has(JsonObject row, String key) {
        return row != null && row.has(key) && !row.get(key).isJsonNull();
    }

    public static String text(JsonObject row, String key) {
        return has(row, key) ? row.get(key).getAsString() : null;
    }

    public static long number(JsonObject row, String key, long fallback) {
        return has(row, key) ? row.get(key).getAsLong() : fallback;
    }

    public static Long numberOrNull(JsonObject row, String key) {
        return has(row, key) ? row.get(key).getAsLong() : null;
    }

    public static boolean flag(JsonObject row, String key) {
        return has(row, key) && row.get(key).getAsBoolean();
    }

    /** The field's values as strings; an absent field gives an empty list. */
    public static List<String> texts(JsonObject row, String key) {
        List<String> values = new ArrayList<>();
        if (has(row, key)) {
            for (JsonElement element : row.getAsJsonArray(key)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    /** The field's values as numbers; an absent field gives an empty list. */
    public static List<Long> longs(JsonObject row, String key) {
        List<Long> values = new ArrayList<>();
        if (has(row, key)) {
            for (JsonElement element : row.getAsJsonArray(key)) {
                values.add(element.getAsLong());
            }
        }
        return values;
    }

    /** A time field as epoch milliseconds: a number, or text that {@link #parseTime} reads. */
    public static Long time(JsonObject row, String key) {
        if (!has(row, key)) {
            return null;
        }
        JsonPrimitive value = row.getAsJsonPrimitive(key);
        return value.isNumber() ? value.getAsLong() : parseTime(value.getAsString());
    }

    /** The row's "createDate" in epoch milliseconds, 0 when it has none. */
    public static long createdAt(JsonObject row) {
        Long millis = time(row, "createDate");
        return millis == null ? 0L : millis;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", the app's Gson date form "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
     * (the forms the app sends) or epoch milliseconds; else null.
     */
    public static Long parseTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        if (value.matches("\\d{9,}")) {
            return Long.parseLong(value);
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(value).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    public static String formatDay(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(millis);
    }

    /** Page {@code page} (from 0) of {@code size} items; past the end an empty list. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page, 0) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** A copy of the named fields that the row holds (absent ones are left out). */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (has(row, key)) {
                copy.add(key, row.get(key).deepCopy());
            }
        }
        return copy;
    }

    public static JsonArray array(List<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    public static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    /** Compares dotted version names by number ("5.1.10" > "5.1.9"); a part that is no number counts 0. */
    public static int compareVersions(String left, String right) {
        String[] a = left.split("\\.");
        String[] b = right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? versionPart(a[i]) : 0;
            int y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int versionPart(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
