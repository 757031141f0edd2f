package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain stand-in for the app's backend server, which can't be had here. It runs on a local port
 * and answers the app's requests: a form field "param" holding {"Method": ..., "Param": {...}}
 * posted to Constants.SERVER_ADDRESS_RELEASE, and multipart uploads.
 *
 * Each Method's reply comes from data/METHOD.json: the reply object itself, with
 * MessageList {code, message} (1000 is success), ServerInfo and whatever else the calling code
 * parses. Keys starting with "_" steer the stand-in and are not sent:
 *   "_page": "ServerInfo"        dotted path of a list that is paged by the request's
 *                                curPage/pageIndex/page/pageindex (from 1) and pageSize/pagesize
 *                                (default 10)
 *   "_keep": {"into": "M", "item": {...}}     the item, with ${Param.x}, ${id} and ${now}
 *                                filled in, is put first in Method M's paged list; the same
 *                                ${...} in the reply itself are filled too (${id}: the id the
 *                                kept item got)
 *   "_remove": {"from": "M", "key": "ID", "param": "id"}   drops M's items whose key equals
 *                                the request's Param value
 *   "_login": {"user": {"loginName": "UserName"}, "pass": {"userPWD": "passWord", "mdPWD": "MdPWD"}}
 *                                finds the user of data/users.json whose "user" fields equal the
 *                                request's Param fields and one of whose "pass" fields (if given)
 *                                equals its non-empty Param field; ServerInfo is the file's
 *                                ServerInfo with that user's fields (but passWord) put over it;
 *                                no such user: code 1001 and "message" (if given)
 * data/METHOD.KEY=VALUE.json, where there is one for a Param of the request, answers in place of
 * data/METHOD.json (one Method that answers each "type" its own way).
 * ${server} in a data file stands for this server's url() (its pictures are in data/files).
 * A Method with no data file gets code 1001. Uploads are kept and answered with their address;
 * GET /files/NAME serves an upload or data/files/NAME (e.g. the city list file).
 */
public class StandInServer {

    private final HttpServer http;
    private final File dataDir;
    private final File uploadDir;
    private final Map<String, JsonObject> replies = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.uploadDir = Files.createTempDirectory("standin-uploads").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the given port (0: a free one) with the data of stubs/server/data. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, new File(System.getProperty("ccoo.server.data", "stubs/server/data")));
    }

    /** The address the app posts to, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("/files/")) {
                File f = new File(uploadDir, new File(path).getName());
                if (!f.isFile()) {
                    f = new File(new File(dataDir, "files"), new File(path).getName());
                }
                send(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
            } else if (type.startsWith("multipart/form-data")) {
                send(ex, 200, upload(body, type).getBytes(StandardCharsets.UTF_8));
            } else {
                String form = new String(body, StandardCharsets.UTF_8);
                String query = ex.getRequestURI().getRawQuery();
                String param = field(form.isEmpty() && query != null ? query : form, "param");
                send(ex, 200, answer(param).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The reply to one request's param JSON. */
    public synchronized JsonObject answer(String param) {
        if (param == null) {
            return status(1002, "no param");
        }
        JsonObject request = JsonParser.parseString(param).getAsJsonObject();
        String method = request.has("Method") ? request.get("Method").getAsString() : "";
        JsonObject p = request.has("Param") && request.get("Param").isJsonObject()
                ? request.getAsJsonObject("Param") : new JsonObject();
        JsonObject data = method.equals("users") ? null : data(variant(method, p));
        if (data == null) {
            return status(1001, "unknown Method " + method);
        }
        if (data.has("_login")) {
            JsonObject login = data.getAsJsonObject("_login");
            JsonObject user = findUser(p, login.getAsJsonObject("user"), login.getAsJsonObject("pass"));
            if (user == null) {
                return status(1001, login.has("message") ? login.get("message").getAsString() : "用户名或密码错误");
            }
            JsonObject reply = copyReply(data);
            JsonObject info = reply.has("ServerInfo") && reply.get("ServerInfo").isJsonObject()
                    ? reply.getAsJsonObject("ServerInfo") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : user.entrySet()) {
                info.add(e.getKey(), e.getValue());
            }
            reply.add("ServerInfo", info);
            return reply;
        }
        if (data.has("_keep")) {
            JsonObject keep = data.getAsJsonObject("_keep");
            JsonArray list = list(data(keep.get("into").getAsString()));
            JsonArray kept = new JsonArray();
            kept.add(fill(keep.get("item"), p, true));
            kept.addAll(list);
            clear(list);
            list.addAll(kept);
        }
        if (data.has("_remove")) {
            JsonObject remove = data.getAsJsonObject("_remove");
            JsonArray list = list(data(remove.get("from").getAsString()));
            String value = text(p, remove.get("param").getAsString());
            JsonArray left = new JsonArray();
            for (JsonElement e : list) {
                JsonElement key = e.isJsonObject() ? e.getAsJsonObject().get(remove.get("key").getAsString()) : null;
                if (key == null || !key.getAsString().equals(value)) {
                    left.add(e);
                }
            }
            clear(list);
            list.addAll(left);
        }
        JsonObject reply = fill(copyReply(data), p, false).getAsJsonObject();
        if (data.has("_page")) {
            JsonArray all = list(data);
            int page = Math.max(1, number(p, 1, "curPage", "pageIndex", "page", "pageindex", "PageIndex", "CurPage"));
            int size = Math.max(1, number(p, 10, "pageSize", "pagesize", "PageSize"));
            JsonArray slice = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                slice.add(all.get(i));
            }
            put(reply, data.get("_page").getAsString(), slice);
        }
        return reply;
    }

    private String variant(String method, JsonObject p) {
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            String name = method + "." + e.getKey() + "=" + (e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "");
            if (!name.contains("/") && new File(dataDir, name + ".json").isFile()) {
                return name;
            }
        }
        return method;
    }

    private JsonObject data(String method) {
        if (!replies.containsKey(method)) {
            File f = new File(dataDir, method + ".json");
            if (method.isEmpty() || method.contains("/") || !f.isFile()) {
                return null;
            }
            try {
                replies.put(method, JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                        StandardCharsets.UTF_8).replace("${server}", url())).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return replies.get(method);
    }

    private JsonObject findUser(JsonObject p, JsonObject user, JsonObject pass) {
        for (JsonElement e : data("users").getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean found = true;
            for (Map.Entry<String, JsonElement> k : user.entrySet()) {
                found &= text(p, k.getKey()).equals(text(u, k.getValue().getAsString()));
            }
            boolean passed = pass == null;
            for (Map.Entry<String, JsonElement> k : passed ? new JsonObject().entrySet() : pass.entrySet()) {
                String given = text(p, k.getKey());
                passed |= !given.isEmpty() && given.equals(text(u, k.getValue().getAsString()));
            }
            if (found && passed) {
                JsonObject copy = u.deepCopy();
                copy.remove("passWord");
                return copy;
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject data) {
        JsonElement e = data;
        for (String part : data.get("_page").getAsString().split("\\.")) {
            e = e.getAsJsonObject().get(part);
        }
        return e.getAsJsonArray();
    }

    private static void put(JsonObject reply, String path, JsonElement value) {
        String[] parts = path.split("\\.");
        JsonObject o = reply;
        for (int i = 0; i < parts.length - 1; i++) {
            o = o.getAsJsonObject(parts[i]);
        }
        o.add(parts[parts.length - 1], value);
    }

    private static void clear(JsonArray list) {
        while (list.size() > 0) {
            list.remove(0);
        }
    }

    private static JsonObject copyReply(JsonObject data) {
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                reply.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return reply;
    }

    private JsonElement fill(JsonElement template, JsonObject p, boolean newId) {
        if (template.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                o.add(e.getKey(), fill(e.getValue(), p, newId));
            }
            return o;
        }
        if (template.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : template.getAsJsonArray()) {
                a.add(fill(e, p, newId));
            }
            return a;
        }
        if (template.isJsonPrimitive() && template.getAsJsonPrimitive().isString()) {
            String s = template.getAsString();
            if (s.equals("${id}")) {
                return new JsonPrimitive(newId ? ids.incrementAndGet() : ids.get());
            }
            if (s.startsWith("${Param.") && s.endsWith("}")) {
                JsonElement v = p.get(s.substring(8, s.length() - 1));
                return v == null ? new JsonPrimitive("") : v.deepCopy();
            }
            if (s.equals("${now}")) {
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
        }
        return template.deepCopy();
    }

    private static String text(JsonObject p, String key) {
        JsonElement v = p.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int number(JsonObject p, int fallback, String... keys) {
        for (String k : keys) {
            JsonElement v = p.get(k);
            if (v != null && v.isJsonPrimitive()) {
                try {
                    return Integer.parseInt(v.getAsString().trim());
                } catch (NumberFormatException ignored) {
                    // not a number: try the next key
                }
            }
        }
        return fallback;
    }

    static JsonObject status(int code, String message) {
        JsonObject list = new JsonObject();
        list.addProperty("code", code);
        list.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("MessageList", list);
        reply.addProperty("ServerInfo", "");
        return reply;
    }

    /** Keeps the first file of a multipart body and answers its address. */
    private String upload(byte[] body, String type) throws IOException {
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int head = text.indexOf("\r\n\r\n");
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), head);
        String headers = text.substring(0, head);
        int n = headers.indexOf("filename=\"");
        String name = n < 0 ? "upload" : new File(headers.substring(n + 10, headers.indexOf('"', n + 10))).getName();
        String stored = ids.incrementAndGet() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        try (OutputStream out = Files.newOutputStream(new File(uploadDir, stored).toPath())) {
            out.write(body, head + 4, Math.max(0, end - 2 - (head + 4)));
        }
        return url() + "files/" + stored;
    }

    private static String field(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
