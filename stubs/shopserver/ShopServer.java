/*
 * STAND-IN for the KoretSales shop server: the outside back end that every request of the sales app
 * (com.meldato.apps.koretsales) goes to, which can't be had. This is a small working replacement,
 * written from the app's calls (shared/map/koretsales-endpoints.md): it binds to 127.0.0.1 only,
 * keeps its state in memory, takes the form or JSON parameters the app sends and answers with the
 * fields the app reads, computed from what it stores. Point the app at it with the system property
 * koretsales.server (e.g. -Dkoretsales.server=http://127.0.0.1:8080), read by Config.url.
 * It checks no activation code; plans stay in force (Store.expired).
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ShopServer {
    /** One request's handling: a JSON reply, or plain text where the app reads text. */
    interface Handler {
        Object handle(Req request);
    }

    private final HttpServer server;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();

    /** A server on 127.0.0.1 at this port (0: any free port, see getPort). */
    public ShopServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::serve);
        Accounts accounts = new Accounts(store);
        Catalogue catalogue = new Catalogue(store);
        Sales sales = new Sales(store);
        accounts.routes(routes);
        catalogue.routes(routes);
        sales.routes(routes);
        // The bare "/api/" path carries its request in requestType.
        routes.put("POST /api/", r -> {
            switch (r.str("requestType")) {
                case "wallet": return accounts.walletText(r);
                case "add product": return catalogue.addProduct(r);
                case "get stocks": return sales.stockText(r, false);
                case "get services": return sales.stockText(r, true);
                case "get products and stocks": return sales.everythingText(r);
                default: return Store.fail("Unknown request: " + r.str("requestType"));
            }
        });
    }

    public ShopServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Ids travel at the end of the path (Volley sends no body with DELETE).
        String route = method + " " + path.replaceAll("/\\d+$", "/{id}");
        Handler handler = routes.get(route);
        int code = 200;
        Object reply;
        if (handler == null) {
            code = 404;
            reply = Store.fail("No such request: " + route);
        } else {
            synchronized (store) {
                try {
                    reply = handler.handle(new Req(method, path, exchange.getRequestURI().getRawQuery(), body));
                } catch (RuntimeException e) {
                    code = 500;
                    reply = Store.fail("Server error: " + e);
                }
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (reply instanceof JsonElement ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the stand-in on 127.0.0.1 at the port given (default 8080) until the process ends. */
    public static void main(String[] args) {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Shop server stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    /** A request's path, its form or JSON parameters (as text) and, for JSON, the body itself. */
    static final class Req {
        final String method, path;
        final JsonObject json;
        private final Map<String, String> params = new HashMap<>();

        Req(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            form(query);
            if (body.trim().startsWith("{")) {
                json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
                }
            } else {
                json = null;
                form(body);
            }
        }

        private void form(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key) {
            return (int) dbl(key);
        }

        double dbl(String key) {
            return Store.toDouble(str(key));
        }

        /** The id at the end of the path. */
        int pathId() {
            return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        }

        /** Copies the parameters present among these keys into a record. */
        void copy(JsonObject record, String... keys) {
            for (String k : keys) {
                if (has(k)) record.addProperty(k, str(k));
            }
        }
    }
}
