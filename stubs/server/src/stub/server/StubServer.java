// Stand-in for the app's backend server and its video device platform, with the data in stubs/server/seed.json.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server (the /services/** API that the library's Task classes
 * call) and, on HTTPS, for the video device platform (/api/v1/**). Records are Gson JsonObjects
 * in memory, loaded at start from stubs/server/seed.json. Listens on 127.0.0.1 only.
 */
public class StubServer {
    /**
     * Each app request is looked up by method and path among lambdas that read and edit the JSON
     * tables while holding the server's lock. The result, or a Fail, is wrapped in an
     * errCode/errMsg/data envelope sent with HTTP status 200. Any route but login is refused with
     * err0002 unless the token header names a login that has not logged out. New ids are one more
     * than the largest in their table, and ids and codes are compared as text after norm, so 5.0
     * equals 5. The HTTPS side answers with real HTTP statuses after its own token check.
     */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Every /snap/ request gets these same fixed bytes, whatever stream key it names.
     */
    static final byte[] SNAP = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    static final Set<String> PTZ = new HashSet<>(Arrays.asList("up", "down", "left", "right", "zoomin", "zoomout", "stop"));

    /** The tables by name (users, items, stages, tasks, problems, supplies, infos, rivers, ...). */
    public final JsonObject store;
    /** Uploaded files by stored name, with their content types. */
    public final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** Tokens given out at login and not logged out, with their users. */
    public final Map<String, JsonObject> tokens = new HashMap<>();
    /** Video platform: tokens issued, running streams by "serial_code", PTZ commands received. */
    public final Set<String> videoTokens = new HashSet<>();
    public final Map<String, JsonObject> streams = new HashMap<>();
    public final List<String> ptz = new ArrayList<>();
    final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final HttpsServer https;

    interface Route {
        Object run(Req r) throws Exception;
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: the JSON body (q when it is an object), the caller and the raw bytes. */
    class Req {
        final HttpExchange ex;
        final byte[] raw;
        final JsonElement body;
        final JsonObject q;
        final String token;
        final JsonObject user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            // Multipart and empty bodies become an empty object; any other body must be JSON, or
            // the parse error turns into an err0000 reply.
            body = type != null && type.startsWith("multipart") || text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            q = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            String t = ex.getRequestHeaders().getFirst("token");
            // Only the text after the last comma of the token header is looked up, so "a,b" uses
            // b.
            token = t == null ? null : t.substring(t.lastIndexOf(',') + 1);
            user = token == null ? null : tokens.get(token);
        }

        String s(String key) {
            String v = str(q, key);
            return v == null ? "" : v;
        }

        int i(String key) {
            return num(q, key);
        }

        String uid() {
            return str(user, "userId");
        }
    }

    private StubServer(int port, int videoPort) throws Exception {
        String ks = System.getProperty("stub.keystore", System.getProperty("javax.net.ssl.trustStore", "target/stub-server.p12"));
        char[] pw = System.getProperty("stub.keystorePassword", System.getProperty("javax.net.ssl.trustStorePassword", "changeit")).toCharArray();
        if (new File(ks).isFile()) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                keys.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, pw);
            // Under Robolectric Conscrypt is the first provider, and SunJSSE cannot work beside it
            // (it takes its EC parameters from the first provider), so Conscrypt serves TLS there.
            Provider conscrypt = Security.getProvider("Conscrypt");
            SSLContext ssl = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", videoPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::video);
        } else {
            System.err.println("StubServer: no key store at " + ks + ", video platform not started");
            https = null;
        }
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8);
        // The placeholder is filled only after the HTTPS port is known, since the system may have
        // picked it; with no key store it becomes 0.
        store = JsonParser.parseString(seed.replace("${videoPort}", String.valueOf(videoPort()))).getAsJsonObject();
        for (JsonObject p : rows("problems")) {
            JsonObject item = first("items", "itemId", str(p, "itemId"));
            if (item != null && !p.has("leaderId")) p.addProperty("leaderId", str(item, "leaderId"));
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::app);
        http.start();
        if (https != null) https.start();
    }

    public static StubServer start(int port) throws Exception {
        return new StubServer(port, 0);
    }

    public static StubServer start(int port, int videoPort) throws Exception {
        return new StubServer(port, videoPort);
    }

    /** The app server's address, e.g. http://127.0.0.1:8089 (what EABConfig.setAppServer takes). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The video platform's HTTPS port (0 when no key store was found). */
    public int videoPort() {
        return https == null ? 0 : https.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? Integer.parseInt(args[1]) : 8443);
        System.out.println("StubServer: app server " + s.url() + ", video platform https://127.0.0.1:" + s.videoPort());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- store helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        String v = str(o, key);
        try {
            // Decimals truncate toward zero and unparsable text counts as 0: "7.9" gives 7, "abc"
            // gives 0.
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String norm(String v) {
        v = v.trim();
        // A whole number written with a zero fraction loses it, so "5.0" matches "5"; "5.5" stays
        // as it is.
        return v.matches("-?\\d+\\.0+") ? v.substring(0, v.indexOf('.')) : v;
    }

    static Set<String> set(String v) {
        Set<String> s = new LinkedHashSet<>();
        for (String x : v.split(",")) if (!x.trim().isEmpty()) s.add(norm(x));
        return s;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String now() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    JsonArray table(String name) {
        if (!store.has(name)) store.add(name, new JsonArray());
        return store.getAsJsonArray(name);
    }

    List<JsonObject> rows(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(name)) l.add(e.getAsJsonObject());
        return l;
    }

    /** The first row of the table whose key equals value (numbers compared as written, 5 = "5"). */
    public synchronized JsonObject first(String name, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : rows(name)) if (str(o, key) != null && norm(str(o, key)).equals(norm(value))) return o;
        return null;
    }

    JsonObject byId(String name, String key, String value) {
        JsonObject o = first(name, key, value);
        if (o == null) throw new Fail("err0000", "记录不存在");
        return o;
    }

    /**
     * The id is computed from the rows present, so removing the newest row lets its id be issued
     * again.
     */
    int nextId(String name, String key) {
        int max = 0;
        for (JsonObject o : rows(name)) max = Math.max(max, num(o, key));
        return max + 1;
    }

    JsonObject insert(String name, String key, JsonObject row) {
        row.addProperty(key, nextId(name, key));
        table(name).add(row);
        return row;
    }

    /** Copies every key of the body but the id into the row. */
    static JsonObject merge(JsonObject row, JsonObject body, String idKey) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!e.getKey().equals(idKey)) row.add(e.getKey(), e.getValue());
        return row;
    }

    /**
     * Rows matching each filter the body carries (empty values are no filter). A filter is
     * "reqKey" or "reqKey>rowKey": the row's value (itself a comma list or not) must share a code
     * with the request's comma list; "~key" matches a substring; "item.key" reads the row's item.
     */
    List<JsonObject> find(String name, JsonObject q, String... filters) {
        List<JsonObject> out = new ArrayList<>();
        rows:
        for (JsonObject o : rows(name)) {
            for (String f : filters) {
                boolean like = f.startsWith("~");
                String[] p = f.replace("~", "").split(">");
                String want = str(q, p[0]);
                if (want == null || want.trim().isEmpty()) continue;
                String field = p.length > 1 ? p[1] : p[0];
                JsonObject src = field.startsWith("item.") ? first("items", "itemId", str(o, "itemId")) : o;
                String have = str(src, field.replace("item.", ""));
                // Example: the filter "dealDeptId>nodeDealDepartId" with a request of "3,4" keeps
                // a row holding "4" and drops one holding "5"; with "~itemName" a row matches when
                // its name contains the trimmed request text.
                if (have == null || (like ? !have.contains(want.trim()) : Collections.disjoint(set(want), set(have)))) continue rows;
            }
            out.add(o);
        }
        return out;
    }

    /** problemCondition as ConventionalProblemsActivity's buttons send it (1 问题严重, 0 问题解决中, 3 正常推进), as the task's issueLevel (0, 1, 2). */
    static JsonObject condition(JsonObject q) {
        String c = str(q, "problemCondition");
        if (c == null || c.trim().isEmpty()) return q;
        JsonObject level = q.deepCopy();
        // Any other code becomes "-"; the change is made on a copy, so the caller's body keeps its
        // value.
        level.addProperty("problemCondition", c.equals("1") ? "0" : c.equals("0") ? "1" : c.equals("3") ? "2" : "-");
        return level;
    }

    static List<JsonObject> desc(List<JsonObject> l, final String key) {
        l.sort((a, b) -> num(b, key) - num(a, key));
        return l;
    }

    /** One page (pageNo from 1) when the body says page:true, else all; wrapped as {totalCount, list} or a bare list. */
    static JsonElement page(List<JsonObject> l, JsonObject q, boolean wrap) {
        int n = l.size(), size = num(q, "pageSize");
        if ("true".equals(str(q, "page")) && size > 0) {
            // Example: with 25 rows and pageSize 10, pageNo 3 gives rows 20 to 24, pageNo 5 gives
            // an empty page and pageNo 0 acts as 1; totalCount stays 25.
            int from = Math.min(n, (Math.max(1, num(q, "pageNo")) - 1) * size);
            l = l.subList(from, Math.min(n, from + size));
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return wrap ? obj("totalCount", n, "list", a) : a;
    }

    String deptName(String id) {
        JsonObject u = first("units", "departId", id);
        return u != null ? str(u, "departName") : deptName(table("departs"), id);
    }

    static String deptName(JsonArray tree, String id) {
        for (JsonElement e : tree) {
            JsonObject d = e.getAsJsonObject();
            if (norm(str(d, "departId")).equals(norm(id))) return str(d, "departName");
            String n = d.has("children") ? deptName(d.getAsJsonArray("children"), id) : null;
            if (n != null) return n;
        }
        return null;
    }

    // ---------------------------------------------------------------- app server

    void on(String route, Route r) {
        routes.put(route, r);
    }

    void app(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            // Files are served before the route lookup and the token check, so an upload link
            // works without logging in.
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                String name = path.substring(7);
                byte[] b;
                synchronized (this) {
                    b = files.get(name);
                }
                send(ex, b == null ? 404 : 200, b == null ? "text/plain" : fileTypes.get(name), b == null ? new byte[0] : b);
                return;
            }
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object data;
            synchronized (this) {
                Req r = new Req(ex);
                if (r.user == null && !path.equals("/services/users/login")) throw new Fail("err0002", "登录已过期，请重新登录");
                data = route.run(r);
            }
            reply(ex, "200", "成功", data);
        } catch (Fail f) {
            reply(ex, f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, "err0000", "服务异常: " + e, null);
        }
    }

    static void reply(HttpExchange ex, String code, String msg, Object data) throws IOException {
        JsonObject o = obj("errCode", code, "errMsg", msg);
        o.add("data", data == null ? null : GSON.toJsonTree(data));
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        // A length of -1 tells HttpServer that no body follows.
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    void routes() {
        // users
        on("POST /services/users/login", r -> {
            if (r.s("username").isEmpty() || r.s("passwd").isEmpty()) throw new Fail("err0004", "用户名或密码不能为空");
            JsonObject u = first("users", "userName", r.s("username"));
            if (u == null) throw new Fail("err0001", "用户账号不存在");
            if (!r.s("passwd").equals(str(u, "password"))) throw new Fail("err0005", "密码错误");
            // Each login adds a new token and keeps the earlier ones; the reply is a copy of the
            // user with no password field.
            String t = UUID.randomUUID().toString().replace("-", "");
            tokens.put(t, u);
            JsonObject d = u.deepCopy();
            d.remove("password");
            d.addProperty("token", t);
            return d;
        });
        on("GET /services/users/logout", r -> {
            tokens.remove(r.token);
            return null;
        });

        // home counts: tasks by issueLevel (5 severe, 0 overdue, 1 in hand, 2 normal), problems by overTime
        on("POST /services/item/countByStatus", r -> obj("badly", count("items", "issueLevel", "5"), "overtime", count("items", "issueLevel", "0"),
                "advance", count("items", "issueLevel", "1"), "normal", count("items", "issueLevel", "2")));
        on("POST /services/item/problem/countByStatus", r -> obj("badly", count("problems", "overTime", "0"), "overtime", count("problems", "overTime", "1"),
                "normal", count("problems", "overTime", "2"), "finish", count("problems", "overTime", "3")));
        on("POST /services/item/problem/countByDutyUnit", r -> byUnit("problems", "nodeDealDepartId"));
        on("POST /services/item/countByDutyUnit", r -> byUnit("stages", "stageUnit"));

        // tasks (items) and their parts
        on("POST /services/item/create", r -> {
            JsonObject it = merge(new JsonObject(), r.q, "itemId");
            if (r.s("issueLevel").isEmpty()) it.addProperty("issueLevel", "2");
            JsonArray units = new JsonArray();
            for (String id : set(r.s("dutyUnitId"))) units.add(obj("departId", id, "departName", deptName(id)));
            it.add("dutyUnit", units);
            JsonObject leader = first("leaders", "leaderId", r.s("leaderId"));
            it.addProperty("leaderName", leader == null ? "" : str(leader, "leaderName"));
            it.addProperty("issueReason", "");
            it.addProperty("dealDeptId", units.size() > 0 ? num(units.get(0).getAsJsonObject(), "departId") : 0);
            for (String k : new String[]{"createDt", "updateDt", "recordDt"}) it.addProperty(k, now());
            for (String k : new String[]{"outputHaveReals", "outputHavEmerges", "outputHavMovings", "itemArea"}) if (!it.has(k)) it.add(k, new JsonArray());
            return insert("items", "itemId", it);
        });
        on("POST /services/item/retrieve", r -> {
            List<JsonObject> l = find("items", r.q, "~itemName", "issueLevel", "itemType", "dutyUnitId", "leaderId");
            String co = r.s("cooperateUnitId"); // a cooperating unit (配合单位) holds one of the task's 分工期 (type 1) stages
            if (!co.isEmpty()) l.removeIf(o -> find("stages", obj("itemId", str(o, "itemId"), "stageType", "1", "stageUnit", co), "itemId", "stageType", "stageUnit").isEmpty());
            if (!r.q.has("uploadId")) { // "my" tasks: uploaded by me or led by my department
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : l)
                    if (r.uid().equals(norm(String.valueOf(str(o, "uploadId")))) || set(String.valueOf(str(o, "dutyUnitId"))).contains(str(r.user, "departmentId"))) mine.add(o);
                l = mine;
            }
            return page(desc(l, "itemId"), r.q, true);
        });
        on("POST /services/item/retrieveById", r -> {
            JsonObject it = byId("items", "itemId", r.s("itemId")).deepCopy();
            it.add("tInstructions", page(find("instructions", r.q, "itemId"), r.q, false));
            return it;
        });
        on("POST /services/item/invest/retrieve", r -> page(find("invests", r.q, "itemId"), r.q, false));
        on("POST /services/item/itemStage/retrieve", r -> page(find("stages", r.q, "itemId", "stageType"), r.q, true));
        on("POST /services/item/task/retrieve", r -> page(find("tasks", r.q, "stageId"), r.q, false));
        on("POST /services/item/task/retrieveById", r -> byId("tasks", "taskId", r.s("taskId")));
        on("POST /services/item/meeting/retrieve", r -> page(find("meetings", r.q, "itemId"), r.q, true));
        on("POST /services/item/itemStage/update", r -> merge(byId("stages", "stageId", r.s("stageId")), r.q, "stageId"));
        on("POST /services/item/task/update", r -> merge(byId("tasks", "taskId", r.s("taskId")), r.q, "taskId"));
        on("POST /services/item/device/getRecordDevice", r -> page(find("devices", r.q, "deviceFor"), r.q, false));
        on("POST /services/itemInstruction/create", r -> {
            byId("items", "itemId", r.s("itemId"));
            JsonObject in = merge(new JsonObject(), r.q, "instructionId");
            in.addProperty("createDt", System.currentTimeMillis());
            in.addProperty("leaderName", str(r.user, "realName"));
            return insert("instructions", "instructionId", in);
        });
        on("GET /services/item/unit/retrieve", r -> table("units"));
        on("GET /services/item/depart/getLeaderInfo", r -> table("leaders"));
        on("GET /services/item/depart/retrieve", r -> table("departs"));
        on("GET /services/item/getUploadId", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : rows("users")) a.add(obj("userId", str(u, "userId"), "userName", str(u, "realName")));
            return a;
        });

        // problems and their workflow
        String[] problemFilters = {"itemId", "problemStatus>nodeProblemStatus", "issueType", "issueLevel", "problemCondition>item.issueLevel",
                "overTime", "leaderId", "dealDeptId>nodeDealDepartId"};
        on("POST /services/item/problem/retrieve", r -> page(desc(find("problems", condition(r.q), problemFilters), "problemId"), r.q, true));
        on("POST /services/item/problem/retrieveById", r -> page(desc(find("problems", condition(r.q), problemFilters), "problemId"), r.q, false));
        on("POST /services/item/problem/retrieveByProblemId", r -> page(find("problems", r.q, "problemId"), r.q, false));
        on("POST /services/item/problem/create", r -> {
            JsonObject item = byId("items", "itemId", r.s("itemId"));
            JsonObject p = merge(new JsonObject(), r.q, "problemId");
            p.addProperty("itemName", str(item, "itemName"));
            p.addProperty("workUnit", str(item, "workUnit"));
            p.addProperty("leaderId", str(item, "leaderId"));
            p.addProperty("issueLevel", "2");
            p.addProperty("overTime", "2");
            p.addProperty("uploadName", str(r.user, "realName"));
            p.addProperty("departName", str(r.user, "departmentName"));
            p.addProperty("uploadDt", now());
            p.addProperty("deadlineDt", "");
            insert("problems", "problemId", p);
            return step(p, r, "0", "上报问题：" + r.s("problemDesc"));
        });
        on("POST /services/item/problem/assign", r -> {
            // problem() enforces the order: assign moves status 0 or 3 to 1, deal moves 1 or 4 to
            // 2, 3, 5 or 6, and check moves 2 to 7 on a pass or to 4 on a fail.
            JsonObject p = problem(r, "0", "3");
            if (r.i("dealDeptId") > 0) dealDept(p, r.s("dealDeptId"));
            p.addProperty("deadlineDt", r.s("deadlineDt"));
            p.addProperty("assignView", r.s("processDetail"));
            p.addProperty("assignName", str(r.user, "realName"));
            return step(p, r, "1", r.s("processDetail"));
        });
        on("POST /services/item/problem/deal", r -> {
            JsonObject p = problem(r, "1", "4");
            String to = r.s("problemStatus");
            if (!set("2,3,5,6").contains(to)) throw new Fail("err0000", "处理结果无效");
            if (r.i("dealDeptId") > 0) dealDept(p, r.s("dealDeptId"));
            p.addProperty("dealInstruction", r.s("processDetail"));
            p.addProperty("endFile", r.s("endFile"));
            p.addProperty("dealDt", now());
            return step(p, r, to, r.s("processDetail"));
        });
        on("POST /services/item/problem/check", r -> { // HeShiActivity sends "1" for 通过, "0" for 不通过
            JsonObject p = problem(r, "2");
            String result = r.s("checkResult");
            if (!result.equals("1") && !result.equals("0")) throw new Fail("err0000", "核查结果无效");
            for (String k : new String[]{"checkResult", "checkDesc", "checkFile"}) p.addProperty(k, r.s(k));
            p.addProperty("checkDt", now());
            if (result.equals("1")) p.addProperty("overTime", "3");
            return step(p, r, result.equals("1") ? "7" : "4", r.s("checkDesc"));
        });
        on("POST /services/item/problem/updateRank", r -> {
            byId("problems", "problemId", r.s("problemId")).addProperty("overTime", r.s("overTime"));
            return null;
        });
        on("POST /services/item/problem/delete", r -> {
            table("problems").remove(byId("problems", "problemId", r.s("problemId")));
            return null;
        });

        // supply and demand, public notices
        on("POST /services/item/supply/retrieve", r -> page(desc(find("supplies", r.q, "supplyType", "supplyKind"), "supplyId"), r.q, true));
        on("POST /services/item/supply/create", r -> {
            JsonObject s = merge(new JsonObject(), r.q, "supplyId");
            s.addProperty("submitId", r.s("submitId"));
            s.addProperty("submitName", str(r.user, "realName"));
            s.addProperty("supplyResult", "0"); // 未领取
            s.addProperty("createDt", now());
            s.addProperty("updateDt", now());
            return obj("supplyId", num(insert("supplies", "supplyId", s), "supplyId"));
        });
        on("POST /services/item/supply/update", r -> {
            JsonObject s = merge(byId("supplies", "supplyId", r.s("supplyId")), r.q, "supplyId");
            s.addProperty("updateDt", now());
            return null;
        });
        on("POST /services/information/retrieve", r -> page(desc(rows("infos"), "id"), r.q, false));
        on("POST /services/information/create", r -> {
            JsonObject in = merge(new JsonObject(), r.q, "id");
            in.addProperty("createDt", now());
            in.addProperty("uploadName", str(r.user, "realName"));
            return insert("infos", "id", in);
        });
        on("POST /services/information/delete", r -> {
            for (JsonElement id : r.q.getAsJsonArray("id")) table("infos").remove(byId("infos", "id", id.getAsString()));
            return null;
        });

        // river patrol
        on("POST /services/item/river/create", r -> {
            JsonObject v = merge(new JsonObject(), r.q, "riverId");
            v.addProperty("uploadName", str(r.user, "realName"));
            v.addProperty("riverDate", now("yyyy-MM-dd"));
            v.addProperty("riverStatus", "2");
            v.addProperty("riverDistance", "0");
            v.addProperty("planRiverDistance", "0");
            return insert("rivers", "riverId", v);
        });
        on("POST /services/item/river/retrieve", r -> page(desc(rows("rivers"), "riverId"), r.q, false));

        // files
        on("POST /services/file/upload", r -> {
            String type = r.ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets into
            // raw.
            String text = new String(r.raw, StandardCharsets.ISO_8859_1);
            // Walks the parts until the closing boundary followed by "--" and returns on the first
            // part with a filename.
            for (int i = text.indexOf(boundary); i >= 0 && !text.startsWith("--", i + boundary.length()); ) {
                int head = text.indexOf("\r\n\r\n", i), next = text.indexOf("\r\n" + boundary, head);
                String headers = new String(r.raw, i, head - i, StandardCharsets.UTF_8);
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (fn.find()) {
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                    // Names are a timestamp to the second, the file count modulo 1000 in three
                    // digits, and the sent name: with 7 files stored, a.jpg gets a name ending
                    // 007_a.jpg.
                    String name = now("yyyyMMddHHmmss") + String.format("%03d", files.size() % 1000) + "_" + fn.group(1);
                    files.put(name, Arrays.copyOfRange(r.raw, head + 4, next));
                    fileTypes.put(name, ct.find() ? ct.group(1).trim() : null);
                    String url = "http://" + r.ex.getRequestHeaders().getFirst("Host") + "/files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
                    return obj("file", url, "fileName", name);
                }
                i = next + 2;
            }
            throw new Fail("err0000", "没有文件");
        });
        on("POST /services/file/delete", r -> {
            for (JsonElement e : r.body.getAsJsonArray()) {
                String n = str(e.getAsJsonObject(), "fileName");
                // The name is tried as sent and then URL-decoded, so both a stored name and its
                // encoded form from a link remove the file.
                if (n != null && files.remove(n) == null) files.remove(n = URLDecoder.decode(n, "UTF-8"));
                fileTypes.remove(n);
            }
            return null;
        });
    }

    int count(String name, String key, String value) {
        return find(name, obj(key, value), key).size();
    }

    /** Per unit: rows finished, overdue (not finished) and normal, for the statistics charts. */
    JsonObject byUnit(String name, String unitKey) {
        JsonArray list = new JsonArray();
        int total = 0;
        String today = now("yyyy/MM/dd");
        for (JsonObject u : rows("units")) {
            int over = 0, normal = 0, finish = 0;
            for (JsonObject o : find(name, obj("u", str(u, "departId")), "u>" + unitKey)) {
                total++;
                // Problems at status 7 or 8 are finished, and otherwise overTime 0 or 1 is
                // overdue. Stages with stageStatus 4 are finished, and otherwise a stagEndDt that
                // sorts as text before today's yyyy/MM/dd is overdue. A missing date reads "null",
                // which sorts after digits and counts as normal.
                if (name.equals("problems")) {
                    if (set("7,8").contains(str(o, "nodeProblemStatus"))) finish++;
                    else if (set("0,1").contains(String.valueOf(str(o, "overTime")))) over++;
                    else normal++;
                } else if ("4".equals(str(o, "stageStatus"))) finish++;
                else if (String.valueOf(str(o, "stagEndDt")).compareTo(today) < 0) over++;
                else normal++;
            }
            list.add(obj("departId", str(u, "departId"), "dutyUnitName", str(u, "departName"), "overtime", over, "normal", normal, "finish", finish));
        }
        return obj("totalCount", String.valueOf(total), "list", list);
    }

    JsonObject problem(Req r, String... from) {
        JsonObject p = byId("problems", "problemId", r.s("problemId"));
        if (!Arrays.asList(from).contains(str(p, "nodeProblemStatus"))) throw new Fail("err0000", "问题当前状态不能进行此操作");
        return p;
    }

    void dealDept(JsonObject p, String id) {
        p.addProperty("nodeDealDepartId", norm(id));
        p.addProperty("nodeDealDepartName", deptName(id));
    }

    /** Moves the problem to status and adds the step to its processList. */
    JsonObject step(JsonObject p, Req r, String status, String detail) {
        int id = 0;
        // processId runs across all problems: one more than the largest in any processList.
        for (JsonObject o : rows("problems")) if (o.has("processList")) for (JsonElement e : o.getAsJsonArray("processList")) id = Math.max(id, num(e.getAsJsonObject(), "processId"));
        p.addProperty("nodeProblemStatus", status);
        p.addProperty("nodeProcessDetail", detail);
        p.addProperty("operaTime", now());
        if (!p.has("processList")) p.add("processList", new JsonArray());
        p.getAsJsonArray("processList").add(obj("processId", id + 1, "problemStatus", status, "processDetail", detail, "problemId", num(p, "problemId"),
                "dealDepartId", num(r.user, "departmentId"), "departName", str(r.user, "departmentName"), "dealUserId", r.uid(), "createDt", now()));
        return p;
    }

    // ---------------------------------------------------------------- video platform (HTTPS)

    void video(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String kv : query.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
        // When serial or code is missing, the key holds "null", e.g. "null_1".
        String path = ex.getRequestURI().getPath(), key = q.get("serial") + "_" + q.get("code");
        int status = 200;
        Object out = new JsonObject();
        synchronized (this) {
            // Snapshots skip the token check.
            if (path.startsWith("/snap/")) {
                send(ex, 200, "image/png", SNAP);
                return;
            } else if (path.equals("/api/v1/login")) {
                status = 401;
                out = obj("error", "用户名或密码错误");
                for (JsonObject u : rows("videoUsers"))
                    if (str(u, "username").equals(q.get("username")) && str(u, "password").equals(q.get("password"))) {
                        String t = UUID.randomUUID().toString().replace("-", "");
                        videoTokens.add(t);
                        status = 200;
                        out = obj("Token", t, "TokenTimeout", "604800", "AuthToken", t, "CookieToken", "token=" + t, "URLToken", "token=" + t);
                    }
            } else if (!videoTokens.contains(ex.getRequestHeaders().getFirst("token"))) {
                status = 401;
                out = obj("error", "token 无效");
            } else if (device(q.get("serial"), q.get("code")) == null) {
                status = 404;
                out = obj("error", "设备不存在");
            } else if (path.equals("/api/v1/stream/start")) {
                JsonObject d = device(q.get("serial"), q.get("code"));
                String base = "127.0.0.1:" + videoPort() + "/live/" + key;
                out = obj("StreamID", key, "DeviceID", q.get("serial"), "ChannelID", q.get("code"), "ChannelName", str(d, "channelName"),
                        "RTMP", "rtmp://" + base, "RTSP", "rtsp://" + base, "HLS", "https://" + base + ".m3u8", "FLV", "https://" + base + ".flv",
                        "SnapURL", "/snap/" + key + ".png", "StartAt", now(), "Transport", "TCP", "Ondemand", true);
                streams.put(key, (JsonObject) out);
            } else if (path.equals("/api/v1/control/ptz") && PTZ.contains(q.get("command"))) {
                ptz.add(key + " " + q.get("command"));
            } else if (path.equals("/api/v1/stream/stop")) {
                streams.remove(key);
            } else {
                status = 400;
                out = obj("error", "bad request");
            }
        }
        send(ex, status, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The device with this serial and channel among the tasks' video lists. */
    JsonObject device(String serial, String code) {
        for (JsonObject it : rows("items"))
            for (String k : new String[]{"outputHaveReals", "outputHavEmerges", "outputHavMovings"})
                if (it.has(k)) for (JsonElement e : it.getAsJsonArray(k)) {
                    JsonObject d = e.getAsJsonObject();
                    if (str(d, "deviceNo").equals(serial) && str(d, "channelNo").equals(code)) return d;
                }
        return null;
    }
}
