/*
 * Stands in for the app's back end: the HTTP API under /1bPlus-web/api that the Retrofit
 * interfaces of com.velbemex.client.api and kt.api call, written from those callers. It listens on
 * 127.0.0.1 only; the app is pointed at it through its own test-host setting
 * (AppPreferences.saveModeTest(true), saveBaseTestUrl(server.url())).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts with {@code BackEnd.start(0)} (a free port) and stops with {@link #stop()}. The data is
 * kept in memory, seeded from {@link Store#SEED} on the class path. Sessions follow the app's
 * rules: the login answer sets the cookie "sid"; an endpoint that needs a session answers a
 * request without one with a redirect to login.jsp, which the app's client turns into 401.
 */
public final class BackEnd {

    /** The path under which the app's API lives. */
    public static final String API = "/1bPlus-web/api";
    /** Where a request without a session is sent. */
    public static final String LOGIN_PAGE = "/1bPlus-web/login.jsp";
    public static final int DEFAULT_PORT = 8089;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final Router router = new Router();
    private final HttpServer http;
    private final ExecutorService executor;

    private BackEnd(int port, Store store) throws IOException {
        this.store = store;
        StartUpRoutes.register(router);
        HomeRoutes.register(router);
        NoticeRoutes.register(router);
        FileRoutes.register(router);
        AccountRoutes.register(router);
        ProfileRoutes.register(router);
        FeedRoutes.register(router);
        FolderRoutes.register(router);
        SocialRoutes.register(router);
        SearchRoutes.register(router);
        CourseRoutes.register(router);
        CourseTalkRoutes.register(router);
        MallRoutes.register(router);
        MemberRoutes.register(router);
        WelfareRoutes.register(router);
        SettingsRoutes.register(router);
        ResourceRoutes.register(router);
        CrowdfundingRoutes.register(router);
        ClassRoutes.register(router);
        PublishRoutes.register(router);
        KindergartenRoutes.register(router);
        KgAdminRoutes.register(router);
        GroupMemberRoutes.register(router);
        TrainingRoutes.register(router);
        MemberPageRoutes.register(router);
        RecordRoutes.register(router);
        BroadcastRoutes.register(router);
        VideoRoutes.register(router);
        HomeFeedRoutes.register(router);
        AdminRoutes.register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "back-end");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server seeded afresh on the port (0: a free one). */
    public static BackEnd start(int port) {
        try {
            return new BackEnd(port, Store.fromSeed(Store.SEED));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:port", the value for the app's test-host setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live data (tests may read it; hold its lock while the server runs). */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Starts the server on the port (default 8089) and answers until the process is stopped (Ctrl-C). */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackEnd server = start(port);
        System.out.println("Back end at " + server.url() + API + " (seed: " + Store.SEED + " on the class path)");
        // the server's threads are daemons, and exec:java ends the run when main returns
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals(LOGIN_PAGE)) {
                send(exchange, 200, "text/html;charset=UTF-8", "<html><body>login</body></html>");
                return;
            }
            Router.Match match = router.find(method, path);
            if (match == null) {
                System.err.println("back end: no endpoint " + method + " " + path);
                sendEmpty(exchange, 404);
                return;
            }
            Call call = new Call(exchange, store, match.pathParams);
            Object answer;
            synchronized (store) {
                answer = match.handler.handle(call);
            }
            answer(exchange, answer);
        } catch (Call.NotLoggedIn e) {
            exchange.getResponseHeaders().set("Location", LOGIN_PAGE);
            sendEmpty(exchange, 302);
        } catch (Call.NotFound e) {
            send(exchange, 404, "text/plain;charset=UTF-8", e.getMessage());
        } catch (Call.BadRequest e) {
            send(exchange, 400, "text/plain;charset=UTF-8", e.getMessage());
        } catch (Exception e) {
            System.err.println("back end: " + method + " " + path + " failed");
            e.printStackTrace();
            sendEmpty(exchange, 500);
        } finally {
            exchange.close();
        }
    }

    private static void answer(HttpExchange exchange, Object answer) throws IOException {
        if (answer == null) {
            sendEmpty(exchange, 200);
        } else if (answer instanceof byte[]) {
            send(exchange, 200, exchange.getResponseHeaders().getFirst("Content-Type"), (byte[]) answer);
        } else if (answer instanceof String) {
            send(exchange, 200, "text/plain;charset=UTF-8", (String) answer);
        } else if (answer instanceof Number || answer instanceof Boolean) {
            send(exchange, 200, "application/json;charset=UTF-8", String.valueOf(answer));
        } else if (answer instanceof Collection) {
            // as an ArrayList: Gson cannot build adapters for the JDK's private list classes
            send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(new ArrayList<>((Collection<?>) answer)));
        } else {
            send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(answer));
        }
    }

    private static void sendEmpty(HttpExchange exchange, int status) throws IOException {
        send(exchange, status, null, (byte[]) null);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        if (body == null || body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
