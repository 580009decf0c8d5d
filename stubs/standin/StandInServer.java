/*
 * Stand-in server: stands in for the game's account, platform and pay servers, which cannot be had here.
 * One small HTTP server on a loopback port (system property standin.port, default 18090) with in-memory
 * state; the tests and the start command start it. Each area registers its endpoints from its own class.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {

    /** An endpoint: the form fields in, the JSON reply out. */
    public interface Endpoint {
        JSONObject handle(Map<String, String> form);
    }

    private static HttpServer server;
    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();

    private StandInServer() {
    }

    public static int port() {
        return Integer.parseInt(System.getProperty("standin.port", "18090"));
    }

    /** The base address, e.g. http://127.0.0.1:18090 */
    public static String base() {
        return "http://127.0.0.1:" + port();
    }

    /** Starts the server once per process and registers every area's endpoints. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind port " + port(), e);
        }
        // each area's endpoints (one line each)
        PlatformEndpoints.register();
        AccountEndpoints.register();
        ManageEndpoints.register();
        OAuthEndpoints.register();
        server.createContext("/", StandInServer::serve);
        server.start();
        System.setProperty("standin.base", base());
    }

    /** Registers an endpoint by path, e.g. "/Api/Order/getOrderId". */
    public static synchronized void register(String path, Endpoint endpoint) {
        ENDPOINTS.put(path, endpoint);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form.putAll(parseForm(query));
        }
        Endpoint endpoint;
        synchronized (StandInServer.class) {
            endpoint = ENDPOINTS.get(path);
        }
        int code = 200;
        JSONObject reply;
        if (endpoint == null) {
            code = 404;
            reply = new JSONObject();
            reply.put("status", 404);
            reply.put("msg", "no endpoint " + path);
        } else {
            try {
                reply = endpoint.handle(form);
            } catch (RuntimeException e) {
                code = 500;
                reply = new JSONObject();
                reply.put("status", 500);
                reply.put("msg", String.valueOf(e));
            }
        }
        System.out.println("[server] " + path + " " + form + " -> " + reply);
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Parses application/x-www-form-urlencoded text. */
    public static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** {"status": status, "msg": msg} */
    public static JSONObject reply(int status, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }
}
