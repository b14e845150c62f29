// Stand-in for the game server: a small HTTP server on 127.0.0.1 with in-memory state.
package com.game.stub;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game server the app talks to: a small HTTP server on 127.0.0.1 (ephemeral
 * port). start() points the app's server setting (NetHandler.KEY_SERVER_URL) at it. Each route
 * computes its answer from the request and the state it keeps in memory (fresh per instance);
 * the answer is wrapped in the envelope the app reads (resultCode 2000 = ok, result, timestamp,
 * errMsg). Each area adds its routes in its own XxxEndpoints.install(GameServer).
 */
public final class GameServer {
    public static final int OK = 2000;

    /** Answers one request: the result object, a byte[] served as it is, or throws Fail. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A refused request: answered with this resultCode and errMsg. */
    public static final class Fail extends Exception {
        public final int resultCode;

        public Fail(int resultCode, String errMsg) {
            super(errMsg);
            this.resultCode = resultCode;
        }
    }

    /** One request as the server got it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Call(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String query(String name) {
            return query.get(name);
        }

        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        /** Whether _sign is "v1" + the first 10 hex of md5(path + _token + _ts). */
        public boolean signed() {
            String expected = "v1" + md5(path + query.get("_token") + query.get("_ts")).substring(0, 10);
            return expected.equals(query.get("_sign"));
        }
    }

    private final HttpServer mHttp;
    private final Map<String, Route> mRoutes = new ConcurrentHashMap<>();
    private final Gson mGson = new Gson();
    /** Every request served, in order. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();
    /** The player's cups: a passed idiom level adds its reward cups (IdiomEndpoints). */
    public volatile int cups;
    /** The game center's prizes and reward cups, the one state the routes that award chips change. */
    HostEndpoints host;

    public static GameServer start() {
        try {
            GameServer server = new GameServer();
            server.mHttp.start();
            PrefUtil.setKey(NetHandler.KEY_SERVER_URL, server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private GameServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mHttp.createContext("/", this::serve);
        route("/yellowpage_v3/matrix_general/idiom_master/benefit/server_time", call -> null);
        IdiomEndpoints.install(this);
        LaunchEndpoints.install(this);
        HostEndpoints.install(this);
        BenefitEndpoints.install(this);
        // after BenefitEndpoints: the glory road's award_chips claims (type fight) come first
        HonorEndpoints.install(this);
    }

    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** The route installed for path, or null. */
    public Route routeOf(String path) {
        return mRoutes.get(path);
    }

    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** Server time in seconds. */
    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Call call = new Call(exchange.getRequestMethod(), path,
                parseQuery(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()));
        calls.add(call);
        Route route = mRoutes.get(path);
        int status = 200;
        byte[] out;
        if (route == null) {
            status = 404;
            out = ("no route " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Object result;
            try {
                result = route.answer(call);
                out = result instanceof byte[] ? (byte[]) result : envelope(OK, result, "");
            } catch (Fail f) {
                out = envelope(f.resultCode, null, f.getMessage());
            } catch (Exception e) {
                status = 500;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] envelope(int resultCode, Object result, String errMsg) {
        Map<String, Object> env = new HashMap<>();
        env.put("resultCode", resultCode);
        env.put("result", result);
        env.put("timestamp", now());
        env.put("errMsg", errMsg);
        return mGson.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
