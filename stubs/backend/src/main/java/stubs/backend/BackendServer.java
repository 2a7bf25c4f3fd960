// Part of the stand-in for the app's backend server: the HTTP server, routing and the JSON envelope.
package stubs.backend;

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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An in-memory replacement for the app's backend: every call is
 * {@code /api/buyer.php?action_type=<X>}; pictures are served from {@code /images/<id>};
 * {@code GET /verify?email=...} stands for the link in the verification email.
 */
public final class BackendServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final Map<String, Api.Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(HttpServer http) {
        this.http = http;
        new Accounts(store, routes);
        new Catalogue(store, routes);
        new Orders(store, routes);
        new Reviews(store, routes);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts serving on 127.0.0.1; port 0 picks any free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendServer server = new BackendServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:<port>/} */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Verifies the account with that email, as the user clicking the verification link would. */
    public void markEmailVerified(String email) {
        synchronized (store) {
            Store.Account a = store.byEmail(email);
            if (a == null) {
                throw new IllegalArgumentException("no account with email " + email);
            }
            a.emailVerified = true;
        }
    }

    /**
     * Moves the time the server tells (current_server_time) on by millis, or back to the real
     * clock with 0; what it records (registrations, orders, reviews) keeps the real clock.
     */
    public void setClockAhead(long millis) {
        Store.clockOffset = millis;
    }

    /** Replaces the billing (the default declines every charge). */
    public void setPaymentGateway(PaymentGateway gateway) {
        synchronized (store) {
            store.gateway = gateway == null ? PaymentGateway.DECLINING : gateway;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api/buyer.php")) {
                json(ex, api(Http.read(ex, "127.0.0.1:" + port())));
            } else if (path.equals("/verify")) {
                json(ex, verify(Http.parseUrlEncoded(ex.getRequestURI().getRawQuery()).get("email")));
            } else if (path.startsWith("/images/") && ex.getRequestMethod().equals("GET")) {
                image(ex, path.substring("/images/".length()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(Http.Request r) {
        Api.Route route = r.action == null ? null : routes.get(r.action);
        if (route == null) {
            return Api.failure("Unknown action_type: " + r.action);
        }
        if (!r.method.equals(route.get ? "GET" : "POST")) {
            return Api.failure(r.action + " must be called with " + (route.get ? "GET" : "POST"));
        }
        synchronized (store) {
            try {
                return route.handler.handle(r);
            } catch (Store.Fail f) {
                return Api.failure(f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Api.failure("Server error: " + e);
            }
        }
    }

    private Map<String, Object> verify(String email) {
        try {
            markEmailVerified(email == null ? "" : email.trim());
            return Api.ok("Your email has been verified");
        } catch (IllegalArgumentException e) {
            return Api.failure("This email is not registered with us");
        }
    }

    private void image(HttpExchange ex, String id) throws IOException {
        Store.Image img;
        synchronized (store) {
            img = store.images.get(id);
        }
        if (img == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, img.contentType, img.bytes);
        }
    }

    private void json(HttpExchange ex, Map<String, Object> body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on the port in args[0] (default 8080) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
