package com.norralix.bigconf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * An HTTP server inside the test that answers as the backend does: each action (or
 * "favorites" for /api/favorites.php) gets the body set with answer(); others get error 1. The
 * app reaches it through the "bigconf.server" setting. It keeps every request's parameters.
 */
public class ApiServer implements AutoCloseable {

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<Map<String, String>> requests = new ArrayList<>();

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            try {
                if (body.startsWith("{")) {
                    JSONObject json = new JSONObject(body);
                    for (String key : json.keySet()) params.put(key, json.getString(key));
                } else {
                    for (String pair : body.split("&")) {
                        String[] kv = pair.split("=", 2);
                        if (kv.length == 2) params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                    }
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            String path = exchange.getRequestURI().getPath();
            params.put("path", path);
            String key = path.endsWith("favorites.php") ? "favorites" : params.getOrDefault("action", path);
            synchronized (requests) {
                requests.add(params);
            }
            String answer = answers.getOrDefault(key, "{\"error\":1,\"error_name\":\"no answer for " + key + "\"}");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer.isEmpty() ? 500 : 200, answer.isEmpty() ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("bigconf.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Sets the body answered to an action; "" answers HTTP 500. */
    public ApiServer answer(String action, String body) {
        answers.put(action, body);
        return this;
    }

    /** {"error":0,"error_name":"","results":results} */
    public static String ok(Object results) throws JSONException {
        return new JSONObject().put("error", 0).put("error_name", "").put("results", results).toString();
    }

    /** As the join and sign-in screens leave the app: event 42, user token-ana; the database opened afresh. */
    public static EventDatabase signIn(Context ctx) {
        PreferencesNorralix.setIdEvent(ctx, 42);
        PreferencesNorralix.setToken(ctx, "token-ana");
        EventDatabase.mInstance = null;
        return EventDatabase.getInstance(ctx);
    }

    /** The stand-in backend's data file, stubs/server/event.json. */
    public static JSONObject data() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/event.json")), StandardCharsets.UTF_8));
    }

    public static JSONArray data(String key) throws IOException, JSONException {
        return data().getJSONArray(key);
    }

    /** The last request with this action (or "favorites", or a path), or null. */
    public Map<String, String> request(String key) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                Map<String, String> r = requests.get(i);
                if (key.equals(r.get("action")) || key.equals(r.get("path"))
                        || (key.equals("favorites") && r.get("path").endsWith("favorites.php"))) return r;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits, without running the main looper, until a request with this key has arrived (10 s at most). */
    public void await(String key) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; request(key) == null; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + key + " request");
        }
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("bigconf.server");
    }
}
