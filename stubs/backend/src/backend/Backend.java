// Backend stand-in for tests and the README start, not the real server: one local HTTP port for every Api and ArtistAPI path.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in on 127.0.0.1. Paths of all hosts sit side by side (the host is ignored and a leading "//" is
 * collapsed), any method is accepted, and every reply is HTTP 200. Areas add their paths in their register(Backend).
 */
public final class Backend {

    /** Answers one request: returns the whole JSON reply, or null after sending something else through Req. */
    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;
        Route(boolean auth, Handler handler) { this.auth = auth; this.handler = handler; }
    }

    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;

    private Backend(int port) throws IOException {
        Auth.register(this);
        Catalogue.register(this);
        Library.register(this);
        Search.register(this);
        Posts.register(this);
        Ads.register(this);
        Purchases.register(this);
        Videos.register(this);
        Social.register(this);
        Settings.register(this);
        ArtistPosts.register(this);
        ArtistSide.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on the given port on 127.0.0.1 (0 picks a free one). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    /** For example "http://127.0.0.1:8080". */
    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public Store store() { return store; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Adds a path; auth means a valid bearer token is needed, else the reply is Json.unauthenticated(). */
    public void route(String path, boolean auth, Handler handler) {
        if (routes.put(path, new Route(auth, handler)) != null) throw new IllegalStateException("path twice: " + path);
    }

    public static void main(String[] a) throws InterruptedException {
        Backend b = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("Backend stand-in at " + b.url());
        Thread.currentThread().join();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, store);
            if (r.path.startsWith("/media/")) {
                Media.serve(r);
                return;
            }
            Route route = routes.get(r.path);
            JSONObject reply;
            if (route == null) {
                reply = Json.fail("Not available: " + r.path);
            } else {
                synchronized (store) {
                    r.user = store.userByToken(r.token());
                    reply = route.auth && r.user == null ? Json.unauthenticated() : route.handler.handle(r);
                }
            }
            if (reply != null) r.send("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = ("{\"response\":false,\"message\":" + JSONObject.quote("Server error: " + e) + ",\"data\":{}}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            try {
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(body); }
            } catch (IOException | IllegalStateException alreadySent) {
                ex.close();
            }
        }
    }
}
