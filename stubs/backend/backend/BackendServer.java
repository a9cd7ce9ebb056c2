// Stand-in for the app's backend (not served): a small HTTP server (the JDK's com.sun.net.httpserver + Gson)
// that answers the paths of app/api/WukongApi.java in the envelope the app parses (mvp/bean/BaseResponse,
// net/GsonResponseBodyConverter): {"status":200,"message":...,"data":...} on success, a non-200 status and a
// message on failure. Its state lives in memory, seeded from a data file (stubs/backend/seed.json), and each
// answer is computed from that state and the request. Started in-process on 127.0.0.1 by the launcher and
// the tests; the app reaches it through helper/ServerUrlConfig. New endpoints: route(path, handler).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {

    /** One endpoint: computes the envelope's "data" from the state and the call, or throws ApiError. */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** An endpoint answered outside the envelope, in another service's own protocol (Qiniu's upload). */
    public interface RawHandler {
        void handle(HttpExchange ex, String path, byte[] body) throws IOException;
    }

    /** A failure, answered as {"status":status,"message":message}. */
    public static final class ApiError extends Exception {
        public final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The request as a handler sees it. */
    public final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        final String token;
        String refreshedToken;

        Call(String method, String path, Map<String, String> query, JsonObject body, String token) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.token = token;
        }

        /** A parameter from the query string, else from the JSON body; null when absent. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int intParam(String name, int fallback) {
            String v = param(name);
            if (v == null || v.isEmpty()) return fallback;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /**
         * The member the bearer token names. No token: status 401. A token that is unknown or past its
         * expiry: status 10002, the code the app's ErrorHandler treats as an ended session. A token
         * within the refresh window is replaced by a new one, sent back in the Authorization header.
         */
        public JsonObject member() throws ApiError {
            if (token.isEmpty()) throw new ApiError(401, "请先登录");
            JsonObject session = find(state.getAsJsonArray("sessions"), "token", token);
            Date expires = session == null ? null : parseTime(str(session, "expires_at"));
            long now = System.currentTimeMillis();
            if (expires == null || expires.getTime() < now) throw new ApiError(10002, "登录已过期，请重新登录");
            JsonObject member = find(state.getAsJsonArray("members"), "id", str(session, "member_id"));
            if (member == null) throw new ApiError(10002, "账号不存在");
            long window = TimeUnit.MINUTES.toMillis(state.get("token_refresh_window_minutes").getAsLong());
            if (expires.getTime() - now < window && refreshedToken == null) {
                refreshedToken = newSession(member.get("id").getAsInt());
            }
            return member;
        }
    }

    public static final String DEFAULT_SEED = "stubs/backend/seed.json";
    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, RawHandler> rawRoutes = new ConcurrentHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();
    private final File seed;
    private final File filesDir;
    JsonObject state;
    private HttpServer server;
    private String baseUrl = "";

    public BackendServer() throws IOException {
        this(DEFAULT_SEED);
    }

    public BackendServer(String seedPath) throws IOException {
        seed = new File(seedPath);
        filesDir = new File(seed.getAbsoluteFile().getParentFile(), "files");
        reset();
    }

    /** Back to the seed: state re-read, routes added since dropped. */
    public synchronized void reset() throws IOException {
        try (Reader r = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(r).getAsJsonObject();
        }
        routes.clear();
        rawRoutes.clear();
        startRoutes();
    }

    /** Adds or replaces the endpoint at a path relative to the base URL (as in WukongApi, e.g. "GlobalConfig"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Adds an endpoint for every path under a prefix (e.g. "qiniu/"), answered outside the envelope. */
    public void rawRoute(String prefix, RawHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    /** The endpoint at a path, null when none (a part that serves some calls of a path hands the rest on). */
    Handler handler(String path) {
        return routes.get(path);
    }

    /** Binds 127.0.0.1 on a free port; returns the base URL, e.g. http://127.0.0.1:41234/ */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::exchange);
        // started from a daemon thread, whose daemon flag the server's dispatcher thread inherits, so a
        // server left running does not keep the JVM alive
        Thread starter = new Thread(server::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Requests answered so far (the harness watches it to see when the app has gone quiet). */
    public int requestCount() {
        return requests.get();
    }

    /** The in-memory state (seed + what the calls changed). Lock on the server while reading it. */
    public JsonObject state() {
        return state;
    }

    /** The state's list under a name; one the seed has none of starts empty. */
    JsonArray list(String name) {
        JsonArray a = state.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            state.add(name, a);
        }
        return a;
    }

    /** Opens a session for a member and returns its token, as a login would. */
    public synchronized String login(int memberId) {
        return newSession(memberId);
    }

    // ── endpoints of the start ─────────────────────────────────────────────

    private void startRoutes() {
        // GlobalConfig -> GlobalConfigBean
        route("GlobalConfig", c -> state.get("global_config"));
        // GetAppStartImg -> AppStartImgBean: the image whose started_at..expired_at holds now, the latest
        // started if several; none: an empty object (a bean without id, which the app shows no ad for)
        route("GetAppStartImg", c -> {
            JsonObject best = null;
            long now = System.currentTimeMillis();
            for (JsonElement e : state.getAsJsonArray("start_images")) {
                JsonObject img = e.getAsJsonObject();
                Date from = parseTime(str(img, "started_at"));
                Date to = parseTime(str(img, "expired_at"));
                if (from == null || to == null || from.getTime() > now || now > to.getTime()) continue;
                if (best == null || from.after(parseTime(str(best, "started_at")))) best = img;
            }
            return best == null ? new JsonObject() : best;
        });
        // StartBannerBrowseVolume {id}: counts one showing of a start image
        route("StartBannerBrowseVolume", c -> {
            JsonObject img = find(state.getAsJsonArray("start_images"), "id", c.param("id"));
            if (img == null) throw new ApiError(404, "启动图不存在");
            img.addProperty("browse_volume", img.get("browse_volume").getAsInt() + 1);
            JsonObject out = new JsonObject();
            out.add("id", img.get("id"));
            out.add("browse_volume", img.get("browse_volume"));
            return out;
        });
        // MemberInfo, ConsumerAPP/ConsumerInfo -> MembersBean of the bearer token's member
        route("MemberInfo", c -> memberView(c.member()));
        route("ConsumerAPP/ConsumerInfo", c -> memberView(c.member()));
        // getShortId -> ShortIdBean
        route("getShortId", c -> {
            JsonObject out = new JsonObject();
            out.add("member_short_id", c.member().get("member_short_id"));
            return out;
        });
        // AppRnVersion {platform, app_version, app_rn_version} -> RNVersionBean: the highest bundle for the
        // platform that the app version can take
        route("AppRnVersion", c -> latest("rn_versions", c, "version_name",
                e -> e.get("platform").getAsString().equals(c.param("platform"))
                        && (!e.has("min_app_version") || c.param("app_version") == null
                            || compareVersions(c.param("app_version"), str(e, "min_app_version")) >= 0),
                "version_name", "download_url", "description"));
        // getAppNewVersion {platform} -> UpdateApkBean: the highest APK for the platform
        route("getAppNewVersion", c -> latest("app_versions", c, "version_code",
                e -> e.get("platform").getAsString().equals(c.param("platform")),
                "version_code", "version_name", "download_url", "description", "is_force"));
        MainTabs.register(this);
        Browse.register(this);
        Orders.register(this);
        Wallet.register(this);
        Chat.register(this);
        AfterSale.register(this);
        Account.register(this);
        Membership.register(this);
        Profile.register(this);
        Material.register(this);
    }

    private interface Filter {
        boolean test(JsonObject e);
    }

    private JsonObject latest(String list, Call c, String versionField, Filter filter, String... fields) throws ApiError {
        JsonObject best = null;
        for (JsonElement e : state.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (filter.test(o) && (best == null || compareVersions(str(o, versionField), str(best, versionField)) > 0)) best = o;
        }
        if (best == null) throw new ApiError(404, "没有可用的版本");
        JsonObject out = new JsonObject();
        for (String f : fields) out.add(f, best.get(f));
        return out;
    }

    /** The member as MembersBean reads it, with diff_expired_at_day counted from expired_at. */
    private JsonObject memberView(JsonObject member) {
        JsonObject out = member.deepCopy();
        Date expired = parseTime(str(member, "expired_at"));
        if (expired != null) {
            long days = Math.floorDiv(expired.getTime() - System.currentTimeMillis(), TimeUnit.DAYS.toMillis(1));
            out.addProperty("diff_expired_at_day", days);
        }
        return out;
    }

    /** A page as CommonPageResponse reads it: {data, page, page_count, item_count}; params page and limit. */
    public JsonObject page(JsonArray items, Call c) {
        int limit = limit(c);
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) slice.add(items.get(i));
        JsonObject out = new JsonObject();
        out.add("data", slice);
        out.addProperty("page", page);
        out.addProperty("page_count", (items.size() + limit - 1) / limit);
        out.addProperty("item_count", items.size());
        return out;
    }

    /** The rows of a page: param limit, else the seed's page_size. */
    int limit(Call c) {
        return Math.max(1, c.intParam("limit", state.get("page_size").getAsInt()));
    }

    // ── HTTP ───────────────────────────────────────────────────────────────

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                file(ex, path.substring("files/".length()));
                return;
            }
            for (Map.Entry<String, RawHandler> raw : rawRoutes.entrySet()) {
                if (!path.startsWith(raw.getKey())) continue;
                byte[] in = bytes(ex);
                synchronized (this) {
                    raw.getValue().handle(ex, path.substring(raw.getKey().length()), in);
                }
                return;
            }
            Handler handler = routes.get(path);
            JsonObject envelope = new JsonObject();
            int httpStatus = 200;
            String refreshed = null;
            if (handler == null) {
                System.err.println("[backend] no endpoint: " + ex.getRequestMethod() + " /" + path
                        + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
                httpStatus = 404;
                envelope.addProperty("status", 404);
                envelope.addProperty("message", "not found");
            } else {
                Call call = new Call(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()),
                        body(ex), bearer(ex.getRequestHeaders().getFirst("Authorization")));
                synchronized (this) {
                    try {
                        Object data = handler.handle(call);
                        envelope.addProperty("status", 200);
                        envelope.addProperty("message", "success");
                        envelope.add("data", data instanceof JsonElement ? (JsonElement) data
                                : data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
                    } catch (ApiError e) {
                        envelope.addProperty("status", e.status);
                        envelope.addProperty("message", e.getMessage());
                    }
                }
                refreshed = call.refreshedToken;
            }
            if (refreshed != null) ex.getResponseHeaders().set("Authorization", "Bearer " + refreshed);
            byte[] out;
            synchronized (this) {
                // "{base}" in the data stands for this server's base URL (images and pages it serves under files/)
                out = gson.toJson(envelope).replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8);
            }
            send(ex, httpStatus, "application/json; charset=utf-8", out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", 500);
            envelope.addProperty("message", String.valueOf(e));
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            requests.incrementAndGet();
            ex.close();
        }
    }

    /**
     * GET files/<name>: a file of stubs/backend/files (images and pages the data links to). The member site's
     * pages (the app appends "/H5/#/<page>" to the site's address) are the site's page.
     */
    private void file(HttpExchange ex, String name) throws IOException {
        if (name.contains("/H5/")) name = name.substring(0, name.indexOf("/H5/"));
        File f = new File(filesDir, name);
        if (name.contains("..") || !f.isFile()) {
            System.err.println("[backend] no file: /files/" + name);
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            // a HEAD answer names the length of the body it leaves out (a downloader asks for it so)
            ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /** A JSON object body (the app sends @Body maps as JSON); anything else reads as empty. */
    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(bytes(ex), StandardCharsets.UTF_8).trim();
        if (!text.startsWith("{")) return new JsonObject();
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static byte[] bytes(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** The token of "Bearer <token>" (every "Bearer " prefix removed, as the app does); "" when none. */
    private static String bearer(String header) {
        String value = header == null ? "" : header.trim();
        while (value.startsWith("Bearer")) value = value.substring("Bearer".length()).trim();
        return value;
    }

    // ── state helpers ──────────────────────────────────────────────────────

    private String newSession(int memberId) {
        String token = "wk-" + UUID.randomUUID().toString().replace("-", "");
        long lifetime = TimeUnit.MINUTES.toMillis(state.get("token_lifetime_minutes").getAsLong());
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("member_id", memberId);
        session.addProperty("expires_at", new SimpleDateFormat(TIME_PATTERN).format(new Date(System.currentTimeMillis() + lifetime)));
        state.getAsJsonArray("sessions").add(session);
        return token;
    }

    /** The first object of the list whose field, as text, equals value. */
    public static JsonObject find(JsonArray list, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Date parseTime(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            return new SimpleDateFormat(TIME_PATTERN).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Compares dotted versions ("2.2.59", "77") part by part as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
