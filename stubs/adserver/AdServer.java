/*
 * Stand-in for the ad-config server: a small local HTTP server that answers the ad SDK's
 * config, control, ad-list, tracking and remote key-value requests, for local runs and tests.
 *
 * Every reply is computed from the request and the data file (adserver/apps.json on the class
 * path). The config, control and ad-list replies are encrypted the way the client decrypts them
 * (DES/CBC/PKCS5Padding, key = IV = characters [1..9) of an MD5 key string, then Base64, then
 * URL-encoded). The key string is derived from the request's own sign:
 *   config:  hash(sign + appKey)
 *   control: hash(sign + channel)
 *   ad list: hash(sign + adType)
 */
package adserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.polymer.utils.StringHasher;
import com.zy.kvalue.ConfigMapLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class AdServer {

    /** Class-path resource holding the per-app setups. */
    public static final String DEFAULT_DATA = "/adserver/apps.json";

    public static final String PATH_CONFIG = "/ad/initad";
    public static final String PATH_CONTROL = "/ad/getControl";
    public static final String PATH_AD_LIST = "/ad/getAdList";
    public static final String PATH_TRACK = "/data/log";
    public static final String PATH_REMOTE = "/remote";

    private static final String[] AD_TYPES = {"banner", "interstitial", "rewarded_video", "fullscreen_video"};
    private static final String[] AD_FIELDS = {
        "name", "original_type", "placement_id", "app_key", "ad_media", "max_impressions", "priority", "score"
    };

    private static AdServer shared;

    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;

    private final List<Map<String, String>> trackEvents = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    private AdServer(JsonObject data) throws IOException {
        this.data = data;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "adserver-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        this.http.setExecutor(executor);
        this.http.createContext("/", this::handle);
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts a new server on 127.0.0.1 and a free port, with the default data file. */
    public static AdServer start() throws IOException {
        return startWithData(loadResource(DEFAULT_DATA));
    }

    /** Starts a new server with the given data (same shape as apps.json). */
    public static AdServer startWithData(JsonObject data) throws IOException {
        final AdServer server = new AdServer(data);
        // The dispatcher thread inherits the daemon flag of the thread that starts it.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.http.start();
            }
        }, "adserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting", e);
        }
        return server;
    }

    /** One process-wide server with the default data, started on first use (launcher and tests can share it). */
    public static synchronized AdServer shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        synchronized (AdServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Points the SDK at this server. Call after SDKAgent.initOnApplication has set the URLs. */
    public void pointSdkHere() {
        Constant.CONFIG_URL = baseUrl + PATH_CONFIG;
        Constant.CONTROL_URL = baseUrl + PATH_CONTROL;
        Constant.AD_LIST_URL = baseUrl + PATH_AD_LIST;
        Constant.TRACK_DATA_URL = baseUrl + PATH_TRACK;
        ConfigMapLoader.host = baseUrl;
    }

    // ------------------------------------------------------------------ what tests can read

    /** Tracking events received, in order; each is the posted form fields. */
    public List<Map<String, String>> trackEvents() {
        synchronized (trackEvents) {
            return new ArrayList<>(trackEvents);
        }
    }

    /** One line per request: method, path, the key fields and the reply code. */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** Number of requests received on the given path. */
    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    // ------------------------------------------------------------------ crypto helpers

    /** The key string the client uses: hash(sign + field). */
    private static String keyString(String sign, String field) {
        return StringHasher.hash(sign + field);
    }

    /** Encrypts a reply the way the client's decoder reads it: DES-CBC, Base64, URL-encoded. */
    private static String encrypt(String keyString, String plain) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, keyString);
            byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return URLEncoder.encode(Base64.getEncoder().encodeToString(enc), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    private static Cipher cipher(int mode, String keyString) throws Exception {
        String sub = keyString != null && keyString.length() >= 9 ? keyString.substring(1, 9) : keyString;
        byte[] key = sub.getBytes(StandardCharsets.UTF_8);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(key));
        return cipher;
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            byte[] body = readAll(ex.getRequestBody());
            Reply reply;
            if ("POST".equals(method) && PATH_CONFIG.equals(path)) {
                reply = config(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else if ("POST".equals(method) && PATH_CONTROL.equals(path)) {
                reply = control(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else if ("POST".equals(method) && PATH_AD_LIST.equals(path)) {
                reply = adList(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else if ("POST".equals(method) && PATH_TRACK.equals(path)) {
                reply = track(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else if ("GET".equals(method) && PATH_REMOTE.equals(path)) {
                reply = remote(parseForm(ex.getRequestURI().getRawQuery()));
            } else {
                reply = new Reply(404, "not found", "");
            }
            log(method + " " + path + " " + reply.note + " -> " + reply.status);
            send(ex, reply.status, reply.body);
        } catch (RuntimeException e) {
            log(method + " " + path + " error " + e + " -> 500");
            send(ex, 500, "error");
        } finally {
            AtomicInteger n = hits.get(path);
            if (n == null) {
                hits.putIfAbsent(path, new AtomicInteger());
                n = hits.get(path);
            }
            n.incrementAndGet();
        }
    }

    // ------------------------------------------------------------------ endpoints

    private Reply config(Map<String, String> form) {
        String appKey = form.get("appKey");
        String sign = form.get("sign");
        if (isEmpty(sign)) {
            return new Reply(400, "appKey=" + appKey + " no sign", "missing sign");
        }
        String signNote = signNote(sign, form.get("channel") + form.get("imei") + appKey);
        String key = keyString(sign, appKey);
        JsonObject app = app(appKey);
        if (app == null) {
            return encrypted(key, envelope("404", "unknown appKey", null), "appKey=" + appKey + " " + signNote + " code=404");
        }
        JsonObject out = new JsonObject();
        out.add("adinfo", adinfo(app));
        out.add("splash", adBeans(app.get("splash")));
        out.add("ad_ip", adIp(app));
        return encrypted(key, envelope("200", "ok", out), "appKey=" + appKey + " " + signNote + " code=200");
    }

    private Reply control(Map<String, String> form) {
        String appKey = form.get("appKey");
        String sign = form.get("sign");
        String channel = form.get("channel");
        if (isEmpty(sign)) {
            return new Reply(400, "appKey=" + appKey + " no sign", "missing sign");
        }
        String signNote = signNote(sign, channel + form.get("model") + appKey);
        String key = keyString(sign, channel);
        JsonObject app = app(appKey);
        if (app == null) {
            return encrypted(key, envelope("404", "unknown appKey", null), "appKey=" + appKey + " " + signNote + " code=404");
        }
        JsonObject out = new JsonObject();
        out.add("ad_ctrl", adCtrl(app.get("ad_ctrl")));
        return encrypted(key, envelope("200", "ok", out), "appKey=" + appKey + " " + signNote + " code=200");
    }

    private Reply adList(Map<String, String> form) {
        String appKey = form.get("appKey");
        String sign = form.get("sign");
        String adType = form.get("adType");
        String note = "appKey=" + appKey + " adType=" + adType;
        if (isEmpty(sign)) {
            return new Reply(400, note + " no sign", "missing sign");
        }
        note += " " + signNote(sign, form.get("channel") + adType + appKey);
        String key = keyString(sign, adType);
        JsonObject app = app(appKey);
        if (app == null) {
            return encrypted(key, envelope("404", "unknown appKey", null), note + " code=404");
        }
        if (!isAdType(adType)) {
            return encrypted(key, envelope("400", "unknown adType", null), note + " code=400");
        }
        JsonObject ads = app.has("ads") && app.get("ads").isJsonObject() ? app.getAsJsonObject("ads") : new JsonObject();
        JsonArray list = adBeans(ads.get(adType));
        JsonObject out = new JsonObject();
        out.add("adinfo", list);
        return encrypted(key, envelope("200", "ok", out), note + " code=200 size=" + list.size());
    }

    private Reply track(Map<String, String> form) {
        trackEvents.add(Collections.unmodifiableMap(new LinkedHashMap<>(form)));
        String line = "token=" + dash(form.get("token"))
                + " etype=" + dash(form.get("etype"))
                + " adtype=" + dash(form.get("adtype"))
                + " platform=" + dash(form.get("platform"))
                + " placement_id=" + dash(form.get("placement_id"));
        System.out.println("[adserver] track " + line);
        return new Reply(200, line, "ok");
    }

    private Reply remote(Map<String, String> query) {
        String pkg = query.get("package_name");
        String appid = query.get("appid");
        JsonObject remote = data.has("remote") && data.get("remote").isJsonObject()
                ? data.getAsJsonObject("remote") : new JsonObject();
        JsonObject params = null;
        String found = null;
        for (Map.Entry<String, JsonElement> e : remote.entrySet()) {
            if (e.getKey().equals(pkg) || StringHasher.hash(e.getKey()).equals(appid)) {
                found = e.getKey();
                params = e.getValue().isJsonObject() ? e.getValue().getAsJsonObject() : new JsonObject();
                break;
            }
        }
        JsonObject res = new JsonObject();
        res.add("params", params == null ? new JsonObject() : params.deepCopy());
        JsonObject out = new JsonObject();
        out.add("res", res);
        String note = "package_name=" + pkg + (found == null ? " unknown" : " params=" + params.size());
        return new Reply(found == null ? 404 : 200, note, new Gson().toJson(out));
    }

    // ------------------------------------------------------------------ reply building

    private JsonObject app(String appKey) {
        if (appKey == null || !data.has("apps") || !data.get("apps").isJsonObject()) {
            return null;
        }
        JsonElement app = data.getAsJsonObject("apps").get(appKey);
        return app != null && app.isJsonObject() ? app.getAsJsonObject() : null;
    }

    private static JsonArray adinfo(JsonObject app) {
        JsonArray out = new JsonArray();
        JsonElement in = app.get("adinfo");
        if (in != null && in.isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject o = e.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.addProperty("adname", str(o, "adname"));
                bean.addProperty("appkey", str(o, "appkey"));
                out.add(bean);
            }
        }
        return out;
    }

    private static JsonObject adIp(JsonObject app) {
        JsonObject in = app.has("ad_ip") && app.get("ad_ip").isJsonObject() ? app.getAsJsonObject("ad_ip") : new JsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("eu", "1".equals(str(in, "eu")) ? "1" : "0");
        out.addProperty("countryCode", str(in, "countryCode"));
        return out;
    }

    /** Ad source entries with every field as a string, highest priority*10000+score first. */
    private static JsonArray adBeans(JsonElement in) {
        List<JsonObject> beans = new ArrayList<>();
        if (in != null && in.isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject o = e.getAsJsonObject();
                JsonObject bean = new JsonObject();
                for (String field : AD_FIELDS) {
                    bean.addProperty(field, str(o, field));
                }
                beans.add(bean);
            }
        }
        Collections.sort(beans, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(order(b), order(a));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject bean : beans) {
            out.add(bean);
        }
        return out;
    }

    private static double order(JsonObject bean) {
        return number(str(bean, "priority")) * 10000 + number(str(bean, "score"));
    }

    /** Control rules: only the four known lists are passed on, each defaulting to empty. */
    private static JsonObject adCtrl(JsonElement in) {
        JsonObject src = in != null && in.isJsonObject() ? in.getAsJsonObject() : new JsonObject();
        JsonObject out = new JsonObject();
        for (String list : new String[] {"ad_delay", "ad_gap", "frequency", "close_load"}) {
            JsonElement rules = src.get(list);
            out.add(list, rules != null && rules.isJsonArray() ? rules.deepCopy() : new JsonArray());
        }
        return out;
    }

    private static String envelope(String code, String msg, JsonObject payload) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        if (payload != null) {
            env.add("data", payload);
        }
        return new Gson().toJson(env);
    }

    private static Reply encrypted(String key, String json, String note) {
        return new Reply(200, note, encrypt(key, json));
    }

    private static String signNote(String sign, String signedText) {
        return StringHasher.hash(signedText).equals(sign) ? "sign=ok" : "sign=mismatch";
    }

    // ------------------------------------------------------------------ small utilities

    private static final class Reply {
        final int status;
        final String note;
        final String body;

        Reply(int status, String note, String body) {
            this.status = status;
            this.note = note;
            this.body = body;
        }
    }

    private void log(String line) {
        requestLog.add(line);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses a form body or query string; a repeated name keeps its last value. */
    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (isEmpty(text)) {
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(decode(name), decode(value));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static JsonObject loadResource(String resource) throws IOException {
        InputStream in = AdServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("data file not on class path: " + resource);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static boolean isAdType(String adType) {
        for (String t : AD_TYPES) {
            if (t.equals(adType)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static double number(String s) {
        try {
            return isEmpty(s) ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String dash(String s) {
        return isEmpty(s) ? "-" : s;
    }
}
