/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): one request as a handler
 * sees it (path, query, form and JSON body, the app's DeviceId header, the "sid" session) and the
 * headers of its answer.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters are looked up by name in the path ({id}), then the query, then a form body, as the
 * app's Retrofit interfaces send them with @Path, @Query and @Field. A list parameter such as
 * "feedTypes[]" comes as repeated names.
 */
public final class Call {

    /** Thrown by {@link #user()} when the request has no live session; the server answers it with the login page redirect. */
    public static final class NotLoggedIn extends RuntimeException {
        NotLoggedIn() {
            super("not logged in");
        }
    }

    /** Thrown when a required parameter is missing or malformed; the server answers 400. */
    public static final class BadRequest extends RuntimeException {
        public BadRequest(String message) {
            super(message);
        }
    }

    /** Thrown when what the request names does not exist; the server answers 404. */
    public static final class NotFound extends RuntimeException {
        public NotFound(String message) {
            super(message);
        }
    }

    private final HttpExchange exchange;
    private final Store store;
    private final Map<String, String> pathParams;
    private final Map<String, List<String>> query;
    private final Map<String, List<String>> form;
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, List<byte[]>> fileLists = new LinkedHashMap<>();
    private final String bodyText;
    private JsonElement json;

    Call(HttpExchange exchange, Store store, Map<String, String> pathParams) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.pathParams = pathParams;
        this.query = decode(exchange.getRequestURI().getRawQuery());
        byte[] body = readBody(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            this.bodyText = "";
            this.form = new LinkedHashMap<>();
            readParts(body, type);
        } else {
            this.bodyText = new String(body, StandardCharsets.UTF_8);
            this.form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? decode(bodyText) : Collections.<String, List<String>>emptyMap();
        }
    }

    public Store store() {
        return store;
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    public long now() {
        return System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- parameters

    /** The first value of the parameter, or null. */
    public String param(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        List<String> values = params(name);
        return values.isEmpty() ? null : values.get(0);
    }

    /** Every value of the parameter, from the query and the form body. */
    public List<String> params(String name) {
        List<String> values = new ArrayList<>(query.getOrDefault(name, Collections.<String>emptyList()));
        values.addAll(form.getOrDefault(name, Collections.<String>emptyList()));
        return values;
    }

    public int intParam(String name, int fallback) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is no number: " + value);
        }
    }

    public Long longParam(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is no number: " + value);
        }
    }

    /** The uploaded file parts (multipart parts with a filename) by name, in the order sent. */
    public Map<String, byte[]> files() {
        return files;
    }

    /** Every uploaded file part of the name, in the order sent (a @PartMap may send several under one name). */
    public List<byte[]> filesNamed(String name) {
        return fileLists.getOrDefault(name, Collections.<byte[]>emptyList());
    }

    /** The bytes of an uploaded file part (a multipart part with a filename) of the name, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** The JSON body (an @Body parameter) as an object; an empty or non-object body gives an empty object. */
    public JsonObject body() {
        JsonElement element = jsonBody();
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The body as plain text (an @Body String that the app sends as it is). */
    public String bodyText() {
        return bodyText;
    }

    /** The JSON body as sent (object, array or value), or null when the body is empty. */
    public JsonElement jsonBody() {
        if (json == null && !bodyText.trim().isEmpty() && form.isEmpty()) {
            try {
                json = JsonParser.parseString(bodyText);
            } catch (com.google.gson.JsonParseException e) {
                throw new BadRequest("body is no JSON");
            }
        }
        return json;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The app's "DeviceId" header. */
    public String deviceId() {
        return header("DeviceId");
    }

    /** A cookie of the request's Cookie header (the app sends it as "sid=..."). */
    public String cookie(String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                int equals = part.indexOf('=');
                if (equals > 0 && part.substring(0, equals).trim().equals(name)) {
                    return part.substring(equals + 1).trim();
                }
            }
        }
        return null;
    }

    /** A path of this server ("/react/...") as a full address on the host the request came to; other text as it is. */
    public String absoluteUrl(String url) {
        if (url == null || !url.startsWith("/")) {
            return url;
        }
        String host = header("Host");
        return "http://" + (host != null ? host : "127.0.0.1") + url;
    }

    // ---------------------------------------------------------------- session

    public String sid() {
        return cookie("sid");
    }

    /** The logged-in user of this request, or null. */
    public JsonObject userOrNull() {
        return store.sessionUser(sid());
    }

    /** The logged-in user; without one the server answers with the redirect to login.jsp. */
    public JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) {
            throw new NotLoggedIn();
        }
        return user;
    }

    /** The id of the logged-in user, or null. */
    public Long userId() {
        JsonObject user = userOrNull();
        return user == null ? null : Rows.id(user);
    }

    // ---------------------------------------------------------------- answer headers

    public void addHeader(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }

    public void setCookie(String name, String value) {
        addHeader("Set-Cookie", name + "=" + value + "; Path=/; HttpOnly");
    }

    public void clearCookie(String name) {
        addHeader("Set-Cookie", name + "=deleteMe; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
    }

    // ---------------------------------------------------------------- parsing

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A multipart body (@Multipart with @Part/@PartMap): a part with a filename goes to the files,
     * any other to the form, by the name of its Content-Disposition.
     */
    private void readParts(byte[] body, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            throw new BadRequest("multipart body without boundary");
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so the file bytes survive the split
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
                fileLists.computeIfAbsent(name.group(1), key -> new ArrayList<>()).add(bytes);
            } else {
                form.computeIfAbsent(name.group(1), key -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, List<String>> decode(String encoded) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                values.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                throw new BadRequest("malformed parameter: " + pair);
            }
        }
        return values;
    }
}
