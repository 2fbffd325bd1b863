/*
 * Stands in for the app's back end (the HTTP API under /1bPlus-web/api): the table of its
 * endpoints, method and path (with {name} parts) to handler.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@code get/post/put/delete} take a path under {@link BackEnd#API} ("/isLogin" is
 * "/1bPlus-web/api/isLogin"); {@link #add} takes a full path. A "{name}" part matches one path
 * segment, read back with {@code call.param("name")}.
 */
public final class Router {

    /**
     * Answers one request. What it returns is the body: null an empty body (the app reads "no
     * value"), a String plain text, a Number or Boolean its text, anything else JSON (Gson).
     */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final class Match {
        final Handler handler;
        final Map<String, String> pathParams;

        Match(Handler handler, Map<String, String> pathParams) {
            this.handler = handler;
            this.pathParams = pathParams;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String apiPath, Handler handler) {
        return add("GET", BackEnd.API + apiPath, handler);
    }

    public Router post(String apiPath, Handler handler) {
        return add("POST", BackEnd.API + apiPath, handler);
    }

    public Router put(String apiPath, Handler handler) {
        return add("PUT", BackEnd.API + apiPath, handler);
    }

    public Router delete(String apiPath, Handler handler) {
        return add("DELETE", BackEnd.API + apiPath, handler);
    }

    public Router add(String method, String fullPath, Handler handler) {
        routes.add(new Route(method, fullPath, handler));
        return this;
    }

    /**
     * The route whose method and path fit, with its {name} values; a route with fewer {name} parts
     * wins ("/product/find/onSale" before "/product/find/{id}"), then the one added first; or null.
     */
    Match find(String method, String path) {
        String[] segments = path.split("/");
        Match best = null;
        int bestParams = Integer.MAX_VALUE;
        for (Route route : routes) {
            if (!route.method.equals(method) || route.segments.length != segments.length) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            boolean fits = true;
            for (int i = 0; i < segments.length && fits; i++) {
                String part = route.segments[i];
                if (part.startsWith("{") && part.endsWith("}")) {
                    params.put(part.substring(1, part.length() - 1), segments[i]);
                } else {
                    fits = part.equals(segments[i]);
                }
            }
            if (fits && params.size() < bestParams) {
                best = new Match(route.handler, params);
                bestParams = params.size();
            }
        }
        return best;
    }
}
