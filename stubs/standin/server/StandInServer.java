// Stand-in for the app's backend server, which cannot be had: used only for local runs and tests.
// It speaks the app's wire protocol (double URL-encoding, MD5 sign, AES/RSA envelope, re-key 300)
// and computes every reply from the request and in-memory state seeded from data/*.json.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;

public final class StandInServer {

    /** One endpoint: gets the decoded request fields, returns the reply (envelope defaults are added). */
    public interface Handler {
        JsonObject handle(Map<String, String> p) throws Exception;
    }

    /** A path answered outside the app's protocol (uploads, files, bare forms): writes its own reply. */
    public interface RawHandler {
        void handle(HttpExchange ex, String base) throws Exception;
    }

    /** One web page: gets the query fields (and BASE), returns its title and body HTML. */
    public interface Page {
        String[] render(Map<String, String> q) throws Exception;
    }

    /** Extra entry put into every handler's map: "http://host:port" the request was sent to. */
    public static final String BASE = "@base";
    /** A plain handler's reply holding this entry (Base64 PNG) is sent as the image itself. */
    public static final String IMAGE = "@image";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final Set<String> PLAIN = new HashSet<String>(
            Arrays.asList("isencrypt", "clientkey", "serverkey", "aeskey", "sign"));

    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private final Map<String, RawHandler> rawRoutes = new ConcurrentHashMap<String, RawHandler>();
    private final Map<String, Page> pageRoutes = new ConcurrentHashMap<String, Page>();
    private final Set<String> rekeySafe = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final KeyPair keys;
    final StationFlow stations;
    public final PumpFlow pumps;
    private final String serverKeyText;
    private HttpServer http;
    private ExecutorService pool;

    // In-memory state shared by the endpoint groups (guarded by "this": handlers run synchronized).
    final JsonArray users = load("users.json").getAsJsonArray();
    final JsonArray coupons = load("coupons.json").getAsJsonArray();
    final JsonArray messages = load("messages.json").getAsJsonArray();
    final JsonObject version = load("version.json").getAsJsonObject();
    /** Provinces with their cities: read only, shared by the endpoint groups. */
    final JsonArray provinces = load("cities.json").getAsJsonArray();
    private final JsonObject pages = load("pages.json").getAsJsonObject();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
    private final Map<String, List<Map<String, String>>> logs = new ConcurrentHashMap<String, List<Map<String, String>>>();

    private StandInServer() throws Exception {
        keys = Crypto.newRsaKeyPair();
        serverKeyText = Crypto.b64(keys.getPublic().getEncoded());
        StartFlow.register(this);
        stations = StationFlow.register(this);
        CardFlow.register(this);
        AccountFlow.register(this);
        ProfileFlow.register(this);
        pumps = PumpFlow.register(this);
        MessageFlow.register(this);
        MemberFlow.register(this);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.pool = Executors.newCachedThreadPool();
            s.http.setExecutor(s.pool);
            final StandInServer self = s;
            s.http.createContext("/", ex -> self.serve(ex));
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StandInServer s = start(Integer.getInteger("standin.port", 8089));
        System.out.println("Stand-in server listening on http://127.0.0.1:" + s.port());
    }

    /** Adds or replaces an endpoint. rekey300: may answer code 300 (doc §6: only where the app handles it). */
    public void route(String path, boolean rekey300, Handler h) {
        routes.put(path, h);
        if (rekey300) rekeySafe.add(path); else rekeySafe.remove(path);
    }

    /** Adds a raw endpoint for every path that starts with prefix. */
    public void rawRoute(String prefix, RawHandler h) {
        rawRoutes.put(prefix, h);
    }

    /** Adds or replaces a web page (under /h5/, /html/ or /app/agreement) computed from its query. */
    public void page(String path, Page p) {
        pageRoutes.put(path, p);
    }

    public String serverPublicKey() {
        return serverKeyText;
    }

    /** "Sends" an SMS code: printed on the console and kept for {@link #lastSmsCode}. */
    public String sendSms(String phone) {
        String code = Crypto.randomDigits(6);
        smsCodes.put(phone, code);
        System.out.println("SMS " + phone + ": " + code);
        return code;
    }

    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Draws a new picture code for a device: printed on the console and kept for {@link #captchaCode}. */
    public String newCaptcha(String deviceId) {
        String code = Crypto.randomKey(4);
        captchas.put(deviceId, code);
        System.out.println("CAPTCHA " + deviceId + ": " + code);
        return code;
    }

    public String captchaCode(String deviceId) {
        return captchas.get(deviceId);
    }

    /** The Android version offered from now on; upgrade 1 makes the update forced. */
    public synchronized void offerVersion(String androidVersion, int upgrade) {
        version.addProperty("android_version", androidVersion);
        version.addProperty("android_upgrade", upgrade);
        version.addProperty("android_apk_name", "gallarel-" + androidVersion + ".apk");
        version.addProperty("android_download", "/app/download/gallarel-" + androidVersion + ".apk");
        version.addProperty("android_update_content", "新版本 " + androidVersion);
    }

    /** Entries stored by the log endpoints, by kind ("applog", "record"). */
    public List<Map<String, String>> logs(String kind) {
        List<Map<String, String>> l = logs.get(kind);
        return l == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(l);
    }

    JsonObject keepLog(String kind, Map<String, String> p) {
        Map<String, String> entry = new TreeMap<String, String>(p);
        entry.remove(BASE);
        entry.keySet().removeAll(PLAIN);
        if (!logs.containsKey(kind)) logs.put(kind, Collections.synchronizedList(new ArrayList<Map<String, String>>()));
        logs.get(kind).add(entry);
        JsonObject r = ok(null);
        r.remove("data");
        return r;
    }

    // ---------------------------------------------------------------- state and reply helpers

    static JsonElement load(String file) {
        InputStream in = StandInServer.class.getResourceAsStream("data/" + file);
        if (in == null) throw new IllegalStateException("missing seed data: data/" + file);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The user record whose info.field equals value, or null. Records: {password, forcereset, info:{UserInfo}}. */
    JsonObject user(String field, String value) {
        if (empty(value)) return null;
        for (JsonElement e : users) {
            if (value.equals(str(e.getAsJsonObject().getAsJsonObject("info"), field))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject reply(boolean result, int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("result", result);
        r.addProperty("msg", msg);
        r.addProperty("resultcode", code);
        r.addProperty("cou_state_code", 0);
        r.addProperty("data", "");
        return r;
    }

    static JsonObject fail(int code, String msg) {
        return reply(false, code, msg);
    }

    /** Success with data: a JsonElement, a Number, a String, or null for "". */
    static JsonObject ok(Object data) {
        JsonObject r = reply(true, 200, "");
        if (data instanceof JsonElement) r.add("data", (JsonElement) data);
        else if (data instanceof Number) r.addProperty("data", (Number) data);
        else if (data != null) r.addProperty("data", data.toString());
        return r;
    }

    static JsonObject rows(JsonArray rows) {
        JsonObject r = ok(null);
        r.add("rows", rows);
        return r;
    }

    /** One page of a list (pages numbered from 1, size items a page): the items at (page - 1) * size up to page * size. */
    static <T> List<T> pageOf(List<T> all, int page, int size) {
        List<T> l = new ArrayList<T>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) l.add(all.get(i));
        return l;
    }

    // ---------------------------------------------------------------- transport and envelope

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (empty(host) ? "127.0.0.1:" + port() : host);
            if (path.startsWith("/h5/") || path.startsWith("/html/") || path.equals("/app/agreement")) {
                send(ex, 200, "text/html; charset=utf-8", page(path, ex, base));
                return;
            }
            for (Map.Entry<String, RawHandler> r : rawRoutes.entrySet()) {
                if (!path.startsWith(r.getKey())) continue;
                synchronized (this) {
                    r.getValue().handle(ex, base);
                }
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such endpoint: " + path);
                return;
            }
            String raw = ex.getRequestURI().getRawQuery();
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String body = readBody(ex.getRequestBody());
                raw = empty(raw) ? body : raw + "&" + body;
            }
            String reply = api(path, h, raw == null ? "" : raw, base);
            if (reply.startsWith(IMAGE)) send(ex, 200, "image/png", Crypto.unb64(reply.substring(IMAGE.length())));
            else send(ex, 200, "text/plain; charset=utf-8", reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "stand-in error: " + e);
        } finally {
            ex.close();
        }
    }

    private String api(String path, Handler h, String raw, String base) throws Exception {
        // First pass = the app's map right after its Uri.encode step; second pass = plain values.
        Map<String, String> once = fields(raw);
        Map<String, String> twice = new HashMap<String, String>();
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : once.entrySet()) {
            twice.put(dec(e.getKey()), dec(e.getValue()));
            if (e.getKey().equals("sign")) continue;
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        boolean encrypted = "1".equals(twice.get("isencrypt"));
        PublicKey client = null;
        if (encrypted && !empty(twice.get("clientkey"))) {
            try {
                client = Crypto.loadPublicKey(twice.get("clientkey"));
            } catch (Exception e) {
                return envelope(fail(400, "clientkey无效"), null);
            }
        }
        String sign = Crypto.md5Hex(signed + "key=" + SIGN_KEY);
        if (!sign.equals(twice.get("sign"))) {
            System.out.println("stand-in: bad sign on " + path + " (got " + twice.get("sign") + ", want " + sign + ")");
            return envelope(fail(400, "签名错误"), client);
        }
        if (!encrypted) {
            JsonObject r = call(h, twice, base);
            return r.has(IMAGE) ? IMAGE + str(r, IMAGE) : envelope(r, null);
        }
        if (client == null) return envelope(fail(400, "缺少clientkey"), null);
        Map<String, String> p = decrypt(twice);
        if (p == null) {
            if (!rekeySafe.contains(path)) return envelope(fail(400, "密钥不匹配"), null);
            JsonObject r = fail(300, "密钥不匹配");
            r.addProperty("data", serverKeyText);
            return envelope(r, client);
        }
        return envelope(call(h, p, base), client);
    }

    /** The fields of a query or form, decoded once and sorted by name: "a=1&b" gives a = "1", b = "". */
    static Map<String, String> fields(String raw) throws Exception {
        Map<String, String> p = new TreeMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
        }
        return p;
    }

    /** Decrypts names and values with the request AES key; null when the key is missing or wrong. */
    private Map<String, String> decrypt(Map<String, String> in) {
        String aes = in.get("aeskey");
        if (!serverKeyText.equals(in.get("serverkey")) || empty(aes)) return null;
        try {
            String k = new String(Crypto.rsa(Cipher.DECRYPT_MODE, Crypto.unb64(aes), keys.getPrivate()), StandardCharsets.UTF_8);
            Map<String, String> p = new HashMap<String, String>();
            for (Map.Entry<String, String> e : in.entrySet()) {
                if (PLAIN.contains(e.getKey())) p.put(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, String> e : in.entrySet()) {
                if (!PLAIN.contains(e.getKey())) p.put(Crypto.aesDecrypt(e.getKey(), k), Crypto.aesDecrypt(e.getValue(), k));
            }
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject call(Handler h, Map<String, String> p, String base) {
        p.put(BASE, base);
        synchronized (this) {
            try {
                JsonObject r = h.handle(p);
                return r == null ? fail(500, "服务器无应答") : r;
            } catch (Exception e) {
                e.printStackTrace();
                return fail(500, "服务器内部错误");
            }
        }
    }

    /** Plain JSON, or Base64(AES_K2(json)) + "," + Base64(RSA_client(K2)) when client is given. */
    private String envelope(JsonObject r, PublicKey client) throws Exception {
        if (!r.has("msg")) r.addProperty("msg", "");
        if (!r.has("resultcode")) r.addProperty("resultcode", 200);
        if (!r.has("cou_state_code")) r.addProperty("cou_state_code", 0);
        String json = GSON.toJson(r);
        if (client == null) return json;
        String k2 = Crypto.randomKey(16);
        return Crypto.aesEncrypt(json, k2) + ","
                + Crypto.b64(Crypto.rsa(Cipher.ENCRYPT_MODE, k2.getBytes(StandardCharsets.UTF_8), client));
    }

    private String page(String path, HttpExchange ex, String base) throws Exception {
        String t = pages.has(path) ? pages.get(path).getAsString() : path;
        String body = "";
        Page p = pageRoutes.get(path);
        if (p != null) {
            Map<String, String> q = new HashMap<String, String>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(dec(pair.substring(0, i)), dec(pair.substring(i + 1)));
            }
            // The app puts uniqueid and token in the pages' cookies (AppUtils.synWebCookies).
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            for (String c : cookies == null ? new String[0] : cookies.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) q.putIfAbsent(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
            q.put(BASE, base);
            synchronized (this) {
                String[] r = p.render(q);
                t = r[0];
                body = r[1];
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(t) + "</title></head><body><h1>"
                + esc(t) + "</h1>" + body + "</body></html>";
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String dec(String s) throws Exception {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
