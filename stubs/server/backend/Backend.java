/*
 * Stand-in for the app's backend (a server that commands other machines and can't be had here): a plain
 * replacement that lets the app's code run, computing answers from the request and its in-memory state.
 * Core: HTTP server on 127.0.0.1:8080 for every host name, routing, state seeded from stubs/server/seed.json,
 * verification codes, uploaded files and the session rule. The areas' handlers register themselves below.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {

    /** Answers one operation. */
    public interface Handler {
        Answer handle(Request r) throws Exception;
    }

    /** Adds keys to the data of another area's successful answer (see {@link #extend}). */
    public interface Extension {
        void extend(Request r, JsonObject data) throws Exception;
    }

    /** The whole state: the seed's top-level keys ("users", "messages", ...), changed in place. */
    public final JsonObject state;
    public final Random random = new Random();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<Extension>> extensions = new HashMap<>();
    private final Map<String, String> sent = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, Request.Upload> files = new HashMap<>();
    private int counter = 5000;

    public static Backend start() {
        try {
            return new Backend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Backend() throws IOException {
        state = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        AccountApi.register(this);
        // the other areas' register lines go here: LockApi.register(this); EnterpriseApi.register(this);
        LockApi.register(this);
        EnterpriseApi.register(this);
        server = HttpServer.create(new InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 8080), 50);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        server.start();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Routes an operation by the last two segments of its path (e.g. "user/getUserLogin"), or a one-segment path. */
    public void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    public void extend(String key, Extension extension) {
        List<Extension> list = extensions.get(key);
        if (list == null) {
            list = new ArrayList<>();
            extensions.put(key, list);
        }
        list.add(extension);
    }

    private void exchange(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Request r = new Request(this, ex);
            synchronized (this) {
                answer = dispatch(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.of(500, "服务器错误：" + e, new JsonObject());
        }
        byte[] body = answer.body();
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Answer dispatch(Request r) throws Exception {
        if (r.path.startsWith("/files/")) {
            return file(r.path.substring("/files/".length()));
        }
        Handler handler = routes.get(r.key);
        if (handler == null) {
            System.out.println("[backend] no handler for " + r.method + " " + r.path);
            return Answer.notFound(r.path);
        }
        String[] session = sessions.get(r.has("grantorId") ? r.p("grantorId") : r.p("userId"));
        if (session != null && r.token != null && !device(session[0]).equals(device(r.token))) {
            return Answer.kicked(session[1]);
        }
        JsonObject signedIn = session == null || r.token == null ? null : user(r.has("grantorId") ? r.p("grantorId") : r.p("userId"));
        if (signedIn != null && signedIn.has("locked") && signedIn.get("locked").getAsBoolean()) {
            return Answer.kicked("");
        }
        Answer answer = handler.handle(r);
        List<Extension> list = extensions.get(r.key);
        if (list != null && answer.isOk() && answer.data() != null) {
            for (Extension e : list) {
                e.extend(r, answer.data());
            }
        }
        return answer;
    }

    /** The app appends "_<userId>" to its device token once it knows the user: the device part tells one login from another. */
    private static String device(String token) {
        int i = token.indexOf('_');
        return i < 0 ? token : token.substring(0, i);
    }

    /** Remembers the token a user logged in with; older tokens are answered 500103 from now on. */
    public void signIn(String userId, String token) {
        sessions.put(userId, new String[]{token, now()});
    }

    public String[] session(String userId) {
        return sessions.get(userId);
    }

    // ---- state ----

    public JsonArray list(String key) {
        JsonElement e = state.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            state.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** The first object of list {@code key} whose {@code field} reads as {@code value}; null for none or "". */
    public JsonObject find(String key, String field, String value) {
        List<JsonObject> all = findAll(key, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    public List<JsonObject> findAll(String key, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        if (value == null || value.isEmpty()) {
            return found;
        }
        for (JsonElement e : list(key)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    public JsonObject user(String userId) {
        return find("users", "user_id", userId);
    }

    /** A new id each time: prefix + counter (seed ids stay below 5000). */
    public String newId(String prefix) {
        return prefix + (++counter);
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A member as a string, "" when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public void addMessage(String userId, int push, String deviceCode, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", newId("m"));
        m.addProperty("user_id", userId);
        m.addProperty("push", push);
        m.addProperty("device_code", deviceCode);
        m.addProperty("content", content);
        m.addProperty("add_time2", now());
        m.addProperty("status", 0);
        list("messages").add(m);
    }

    // ---- codes sent by SMS or e-mail: logged, since nothing leaves this machine ----

    public String sendCode(String to) {
        return send(to, "code", String.format("%06d", random.nextInt(1000000)));
    }

    public String send(String to, String what, String secret) {
        sent.put(to, secret);
        System.out.println("[backend] " + what + " for " + to + ": " + secret);
        return secret;
    }

    public boolean checkCode(String to, String code) {
        return !code.isEmpty() && code.equals(sent.get(to));
    }

    /** The last code (or password) sent to a phone or address, for tests. */
    public synchronized String lastCode(String to) {
        return sent.get(to);
    }

    // ---- files ----

    /** Keeps an upload under {@code name}; returns the URL it is served at. */
    public String keep(String name, Request.Upload upload) {
        files.put(name, upload);
        return fileUrl(name);
    }

    /** Names starting with "head-" or "logo-" show a placeholder until something is uploaded under them. */
    public String fileUrl(String name) {
        return "http://api.example:8080/files/" + name;
    }

    private Answer file(String name) throws IOException {
        Request.Upload u = files.get(name);
        if (u != null) {
            return Answer.bytes(u.type, u.data);
        }
        if (name.startsWith("head-") || name.startsWith("logo-")) {
            return Answer.bytes("image/png", png(48, name.startsWith("head-") ? 0x9E9E9E : 0x3F7FBF));
        }
        return Answer.notFound("/files/" + name);
    }

    static byte[] png(int size, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        for (int y = 0; y < size; y++) {
            z.write(0);
            for (int x = 0; x < size; x++) {
                z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        z.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
