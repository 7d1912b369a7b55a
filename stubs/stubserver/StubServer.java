/*
 * Stand-in for the app's own server (which cannot be had): a small HTTP server on 127.0.0.1 that the
 * start and the tests reach through the JVM's proxy setting. It answers by path whatever the host,
 * under /sktProject/ and /project/ alike, with JSON in the shapes of the app's beans, computed from
 * the request and an in-memory state seeded from stubs/stubserver/data.json. Images get one
 * placeholder PNG. Only the JDK's com.sun.net.httpserver and Gson.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public final class StubServer {

    /** One request: its path after the context segment, and its query + form parameters merged. */
    static final class Req {
        final String method, path;
        final Map<String, String> params;

        Req(String method, String path, Map<String, String> params) {
            this.method = method; this.path = path; this.params = params;
        }

        String s(String key) { String v = params.get(key); return v == null ? "" : v.trim(); }

        int i(String key, int def) {
            try { return Integer.parseInt(s(key)); } catch (NumberFormatException e) { return def; }
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Data data;
    private final byte[] placeholder;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final AtomicLong requests = new AtomicLong();
    private final AtomicInteger busy = new AtomicInteger();

    private StubServer(int port, File dir) throws IOException {
        data = new Data(new File(dir, "data.json"));
        placeholder = Files.readAllBytes(new File(dir, "placeholder.png").toPath());
        UserApi.register(routes, data);
        OfficeApi.register(routes, data);
        MeetApi.register(routes, data);
        InfoApi.register(routes, data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1:port (0 = any free port), seeded from user.dir/stubs/stubserver/data.json. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port, new File(System.getProperty("user.dir"), "stubs/stubserver"));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The payment stand-ins answer unpaid; a test that wants a top-up paid says so here: the top-up
     * started with weixinPrePay under this trade number (sn) is credited to its user's balance.
     */
    public boolean confirmTopUp(String sn) {
        synchronized (data) {
            for (Data.TopUp t : data.topUps) {
                if (t.sn.equals(sn) && !t.paid) {
                    t.paid = true;
                    Data.User u = data.user(t.userId);
                    if (u != null) u.cents += t.cents;
                    return true;
                }
            }
            return false;
        }
    }

    /** The newest version code the home page (banner/appshouye) reports; 0, no update, unless a test sets it. */
    public void setAppCode(int code) {
        synchronized (data) { data.appCode = code; }
    }

    /** The last SMS code sent to this phone (as also printed to the log), or null. */
    public String lastSmsCode(String phone) {
        synchronized (data) { return data.smsCodes.get(phone); }
    }

    /** What visit/saveVisitByApp ("visit"), appointment ("appointment") and suggestion ("suggestion") stored. */
    public List<Map<String, String>> stored(String kind) {
        synchronized (data) { return new ArrayList<>(data.stored.getOrDefault(kind, new ArrayList<>())); }
    }

    /** How many requests have arrived, and whether one is being answered: the start waits on them. */
    public long requests() { return requests.get(); }

    public boolean busy() { return busy.get() > 0; }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on 127.0.0.1:" + s.port());
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        busy.incrementAndGet();
        try {
            String full = ex.getRequestURI().getPath();
            if (full == null) full = "/";
            String rest = full.startsWith("/") ? full.substring(1) : full;
            int slash = rest.indexOf('/');
            rest = slash < 0 ? rest : rest.substring(slash + 1); // drop sktProject/ or project/
            String lower = rest.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")
                    || lower.startsWith("img/") || lower.startsWith("upload/") || lower.contains("/img/") || lower.contains("/upload/")) {
                send(ex, 200, "image/png", placeholder);
                return;
            }
            Function<Req, Object> route = routes.get(rest);
            if (route == null) {
                if (lower.endsWith(".html") && !rest.contains("/")) { // a page a WebView loads (agreement)
                    String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>服务协议</title></head>"
                            + "<body><h3>会员服务协议</h3><p>本页为示例协议内容。</p></body></html>";
                    send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Object answer;
            synchronized (data) {
                answer = route.apply(new Req(ex.getRequestMethod(), rest, params));
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            busy.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** a=1&b=2& (Volley ends with '&'); '+' and %XX decoded as UTF-8, bad escapes kept as sent. */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Text fields of a multipart/form-data body. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            into.put(name, value);
        }
    }

    // ---- JSON building helpers for the handlers ----
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> l(Object... items) { return new ArrayList<>(Arrays.asList(items)); }
}
