/*
 * Stand-in for the product's backend (the real server is not part of this repo): a small local
 * HTTP server on 127.0.0.1 for the app and its tests. Point the app at it with the system
 * properties okr.api.base=<getBaseUrl()> and okr.oss.endpoint=<getOssEndpoint()>.
 * API calls live under /index.php/<module>/<action> and answer the ResponseBean envelope
 * {res, msg, data}; the session comes in the session_id header. Any other path is the OSS side:
 * PUT /<bucket>/<key> (or virtual-host style) stores the bytes, GET serves them back.
 * Everything is kept in memory; the static methods at the end are the test hooks.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    private static volatile StandInServer current;

    private final Store store = new Store();
    private final Accounts accounts = new Accounts(store);
    private final Content content = new Content(store);
    private final Map<String, Deque<JsonObject>> queued = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;

    /** Binds to 127.0.0.1 (port 0: a free port) and serves until stop(); the last started server takes the hooks. */
    public synchronized StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        current = this;
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for okr.api.base. */
    public String getBaseUrl() {
        return getOssEndpoint() + "/index.php/";
    }

    /** The value for okr.oss.endpoint. */
    public String getOssEndpoint() {
        return "http://127.0.0.1:" + getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        if (current == this) {
            current = null;
        }
    }

    /** Starts on the port given (default 0, a free one), prints the base URL and serves until killed. */
    public static void main(String[] args) throws IOException, InterruptedException {
        StandInServer s = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in backend: " + s.getBaseUrl());
        System.out.println("  -Dokr.api.base=" + s.getBaseUrl() + " -Dokr.oss.endpoint=" + s.getOssEndpoint());
        new java.util.concurrent.CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            requests.add(ex.getRequestMethod() + " " + path);
            if (path.startsWith("/index.php/")) {
                api(ex, path.substring("/index.php/".length()), body);
            } else {
                oss(ex, path, body);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] raw) throws IOException {
        if (path.equals("oss/get_sts_token")) {
            // the Aliyun STS shape that OSSAuthCredentialsProvider reads (not an envelope)
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            JsonObject sts = Store.obj("StatusCode", 200, "AccessKeyId", "STS.standin" + getPort(), "AccessKeySecret", Store.uuid(),
                    "SecurityToken", Store.uuid(), "Expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
            send(ex, 200, "application/json; charset=utf-8", sts.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        // JSON bodies; user/invite_code is form-encoded
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject body = new JsonObject();
        try {
            if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else {
                for (String pair : text.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (!kv[0].isEmpty()) {
                        body.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                }
            }
        } catch (RuntimeException e) {
            body = null;
        }
        JsonObject envelope;
        synchronized (store) {
            Deque<JsonObject> q = queued.get(path);
            envelope = q == null ? null : q.poll();
            if (envelope == null && body == null) {
                envelope = envelope(400, "请求体格式不正确", null);
            } else if (envelope == null) {
                envelope = answer(path, body, ex.getRequestHeaders().getFirst("session_id"));
            }
        }
        send(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String path, JsonObject body, String sessionId) {
        Store.User u = store.userBySession(sessionId);
        try {
            JsonElement data;
            String module = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
            if (module.equals("login") || module.equals("app")) {
                data = accounts.call(path, body, u, sessionId);
            } else {
                Accounts.need(u);
                if (path.equals("okr/pull_task_datas")) {
                    data = store.pull(u, Store.str(body, "last_time"));
                } else if (path.equals("okr/upload_job_fail_data")) {
                    // replays the posts that failed on the device: [{url, content}]
                    int done = 0;
                    for (JsonElement e : Store.array(Store.str(body, "fail_list"))) {
                        String url = Store.str(e.getAsJsonObject(), "url", "");
                        try {
                            JsonElement c = JsonParser.parseString(Store.str(e.getAsJsonObject(), "content", "{}"));
                            store.sync(u, url.substring(url.indexOf("index.php/") + "index.php/".length()), c.getAsJsonObject());
                            done++;
                        } catch (RuntimeException ignored) {
                            // a post that still fails is dropped, as the app clears its list
                        }
                    }
                    data = Store.obj("count", done);
                } else if (path.startsWith("okr/commit_") || path.startsWith("label/") || path.equals("okr/reset_attention")
                        || path.startsWith("mind/commit_mind")) {
                    data = store.sync(u, path, body);
                } else if (module.equals("mind") || module.equals("ai") || module.equals("attention") || path.equals("okr/copy_target")) {
                    data = content.call(path, body, u, "http://127.0.0.1:" + getPort());
                } else {
                    data = accounts.call(path, body, u, sessionId);
                }
            }
            return envelope(200, "", data);
        } catch (Store.Fail f) {
            // res 200 with a message (a used CD key) still carries data, so the app's callback runs
            return envelope(f.res, f.getMessage(), f.res == 200 ? new JsonObject() : null);
        }
    }

    private static JsonObject envelope(int res, String msg, JsonElement data) {
        return Store.obj("res", res, "msg", msg, "data", data);
    }

    /************ OSS ************/

    private void oss(HttpExchange ex, String path, byte[] body) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String key = path.startsWith("/") ? path.substring(1) : path;
        if (host.contains(".") && !host.matches("[\\d.]+") && !host.equals("localhost")) {
            key = host.substring(0, host.indexOf('.')) + "/" + key; // virtual-host style: bucket.<endpoint>
        }
        String method = ex.getRequestMethod();
        if (method.equals("PUT") || method.equals("POST")) {
            synchronized (store) {
                store.objects.put(key, body);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                store.objectTypes.put(key, type == null ? "application/octet-stream" : type);
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5(body).toUpperCase() + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", Store.uuid());
            ex.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            // with an upload callback OSS answers the callback's reply
            boolean callback = ex.getRequestHeaders().getFirst("x-oss-callback") != null;
            send(ex, 200, "application/json", callback ? ("{\"Status\":\"OK\",\"filename\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8) : new byte[0]);
            return;
        }
        byte[] bytes;
        String type;
        synchronized (store) {
            bytes = store.objects.get(key);
            type = store.objectTypes.get(key);
        }
        if (bytes == null) {
            send(ex, 404, "application/xml", ("<Error><Code>NoSuchKey</Code><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, method.equals("HEAD") ? null : bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes == null ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (bytes != null && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 in the reflected form OSS reports (x-oss-hash-crc64ecma). */
    static long crc64(byte[] bytes) {
        long crc = -1L;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }

    /************ test hooks (they act on the server started last) ************/

    private static <T> T hook(java.util.function.Function<StandInServer, T> f) {
        StandInServer cur = current;
        if (cur == null) throw new IllegalStateException("no stand-in backend is running");
        synchronized (cur.store) {
            return f.apply(cur);
        }
    }

    /** Live rows (copies) of a table of every user: node, target, kr, todo, score, reflect, replay, label, file, calendar_event, focus, attention, mind. */
    public static List<JsonObject> rows(String table) {
        return hook(c -> {
            List<JsonObject> list = new ArrayList<>();
            c.store.rows.keySet().forEach(id -> list.addAll(rows(id, table)));
            return list;
        });
    }

    public static List<JsonObject> rows(String userId, String table) {
        return hook(c -> {
            List<JsonObject> list = new ArrayList<>();
            c.store.liveRows(userId, table).forEach(o -> list.add(o.deepCopy()));
            return list;
        });
    }

    /** A user's fields as user_info sends them (plus wx_code, password_set), by mobile or by id; null when absent. */
    public static JsonObject user(String mobileOrId) {
        return hook(c -> {
            Store.User u = c.store.userByMobile(mobileOrId) != null ? c.store.userByMobile(mobileOrId) : c.store.users.get(mobileOrId);
            return u == null ? null : c.store.userJson(u, null);
        });
    }

    /** Creates (or finds) the user of a mobile, with a WeChat identity when wxCode is not empty. */
    public static JsonObject seedUser(String mobile, String wxCode) {
        return hook(c -> {
            Store.User u = c.store.userByMobile(mobile) != null ? c.store.userByMobile(mobile) : c.store.newUser(mobile, "");
            u.wxCode = wxCode == null ? "" : wxCode;
            return c.store.userJson(u, null);
        });
    }

    /** The next call of path (e.g. "user/user_info", "okr/commit_todo") answers {res, msg, data: null} once. */
    public static void queueReply(String path, int res, String msg) {
        hook(c -> c.queued.computeIfAbsent(path, k -> new ArrayDeque<>()).add(envelope(res, msg, null)));
    }

    /** Adds an unused CD key owned by ownerUserId; cdkey/use_cdkey answers its message. */
    public static void addCdkey(String code, int type, String typeName, String message, String ownerUserId) {
        hook(c -> c.store.cdkeys.add(Store.obj("id", code, "code", code, "type", type, "code_type", type, "type_name", typeName,
                "message", message, "u_id", ownerUserId, "is_used", 0, "is_expire", 0, "total", "1",
                "create_time", Store.now(), "update_time", Store.now())));
    }

    /** What app/version answers: an update to version (forced when force); a null version means none. */
    public static void setVersion(String version, String downloadUrl, boolean force) {
        hook(c -> c.store.version = version == null ? new JsonObject()
                : Store.obj("device_type", "android", "version", version, "download_url", downloadUrl, "is_force", force ? "1" : "0"));
    }

    /** The campaign user_info reports from now on (pop_rule 1 daily, 2 daily but not for VIP state 4, 3 once per id); a null id ends it. */
    public static void setCampaign(String id, int popRule, String popUrl, String h5Url, String icon) {
        hook(c -> c.store.campaign = id == null ? null
                : Store.obj("id", id, "pop_rule", popRule, "pop_url", popUrl, "h5_url", h5Url, "icon", icon, "is_pop", "1", "status", "1"));
    }

    /** The user userId accepts a share invite (the token of share/invite_data). */
    public static boolean joinShare(String token, String userId) {
        return hook(c -> c.accounts.join(token, userId));
    }

    /** Orders made by pay/pay_order (all unpaid). */
    public static List<JsonObject> orders() {
        return hook(c -> new ArrayList<>(c.store.orders));
    }

    /** Every request seen, "METHOD /path", oldest first. */
    public static List<String> requests() {
        return hook(c -> new ArrayList<>(c.requests));
    }
}
