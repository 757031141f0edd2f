package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the app's backend server, which can't be had here. It runs on a local port
 * and answers the app's requests: a form field "param" holding {"Method": ..., "Param": {...}}
 * posted to Constants.SERVER_ADDRESS_RELEASE, and multipart uploads.
 *
 * Each Method's reply comes from data/METHOD.json: the reply object itself, with
 * MessageList {code, message} (1000 is success), ServerInfo and whatever else the calling code
 * parses. Keys starting with "_" steer the stand-in and are not sent:
 *   "_page": "ServerInfo"        dotted path of a list that is paged by the request's
 *                                curPage/pageIndex/page/pageindex (from 1) and pageSize/pagesize/
 *                                count (default "_size", else 10)
 *   "_keep": {"into": "M", "item": {...}}     the item, with ${Param.x}, ${id} and ${now}
 *                                filled in, is put first in Method M's paged list; the same
 *                                ${...} in the reply itself are filled too (${id}: the id the
 *                                kept item got)
 *   "_remove": {"from": "M", "key": "ID", "param": "id"}   drops M's items whose key equals
 *                                (or, for a list field, holds) the request's Param value; with
 *                                "all": [""] a Param value in that list (""; absent) drops them all
 *   "_keep": {..., "key": "TopicID", "param": "topicID"}   an edit: when the list holds an item
 *                                whose key equals that Param value, the filled item is put over
 *                                it in place (${id}: that item's id) instead of being added;
 *                                "_keep" may also be a list of such objects (one item, many lists);
 *                                "with": {"from": "M", "key": "Id", "param": "productId"} names an
 *                                item of M's list whose fields ${item.Title} fill in ("_set" takes
 *                                it too); without "from" the file's "_items" are searched; with
 *                                "match": "pattern" the item's key is a regular expression the
 *                                Param value matches; a list of them: the first item found (each
 *                                "with" finds its own: a later _keep's or _set's replaces it)
 *   "_set": {"in": "M", "key": "TopicID", "param": "topicID", "item": {...}}   puts the filled
 *                                item's fields over M's items whose key equals the Param value;
 *                                with "split": "," the Param value is a list ("3,1,"): the items
 *                                it names are set and move, in its order, ahead of the others
 *   "_filter": [{"key": "BoardID", "param": "boardID", "all": ["0"], "match": "contains"}]
 *                                the paged list keeps only items whose key (a field, or a list of
 *                                fields for "contains") equals, contains or, for a list field,
 *                                holds the Param value; an absent Param value or one of "all"
 *                                keeps every item; with "at": ["ServerInfo.A.Datas", ...] the
 *                                lists at those paths of the reply are filtered instead; with
 *                                "of": {"from": "M", "key": "UserName", "user": "UserName", "value": "_uid"}
 *                                the item's key is matched not with the Param value but with the
 *                                "value"s of M's items whose "key" is the signed-in user's "user"
 *                                field (${user.x}; no user: none), and "count": "A.B" puts how many
 *                                those are, as text, at that path of the reply
 *   "_empty": "ServerInfo.List"  a page with no items sets that path of the reply to null (a
 *                                server that sends no list when there is none)
 *   "_count": "Count"            puts the number of the paged list's items (all pages) at that
 *                                path of the reply
 *   "_first": {"key": "Id", "param": "ID"}   the paged list starts with the item asked for
 *   "_after": {"key": "Id", "param": "lasttime"}   when the list holds the item asked for (the
 *                                last one the app has), the paged list is the items after it, from
 *                                their first page
 *   "_near": {"param": ["lat", "lng"], "key": ["_lat", "_lng"], "none": -1,
 *             "here": ["ccoo.location.lat", "ccoo.location.lng"]}   the paged list is ordered
 *                                nearest first to the request's point; a Param equal to "none"
 *                                (no point: where the request comes from) is taken from the system
 *                                properties "here" (this machine's position); none set: the
 *                                list's own order
 *   "_detail": {"param": "newsID", "at": "ServerInfo.NewsInfo.0", "key": "NewsID",
 *               "from": {"M": "Id"}, "copy": {"Body": "Description"}, "message": "..."}
 *                                answers the item asked for. The object at "at" is the template;
 *                                unless its own "key" equals the Param value, the first item of
 *                                the file's "_items" (by "key") or of M's list (by M's field) that
 *                                equals it has the fields the template has, of the same kind
 *                                (list, object or value), and the "copy" ones, renamed, put over
 *                                it; "key" is set to the value asked for. None found: code 1001
 *                                and "message", or without "message" the template
 *                                "mine": {"key": "UserID", "at": "Extend.IsEditPower"} sets the
 *                                value at "at" to 1 when the answered item's "key" is the signed-in
 *                                user's (see ${user.x}), else 0
 *   "_login": {"user": {"loginName": "UserName"}, "pass": {"userPWD": "passWord", "mdPWD": "MdPWD"},
 *              "add": {...}, "set": {...}, "message": "..."}
 *                                finds the user of data/users.json whose "user" fields equal the
 *                                request's Param fields and one of whose "pass" fields (if given)
 *                                equals its non-empty Param field (an MD5 in either case); with "add", finding one is the
 *                                error and the filled "add" user is added to users.json instead;
 *                                "set" fields are filled and put over the user found; ServerInfo
 *                                (or its first item) is the file's with that user's fields (but
 *                                passWord, the other "pass" ones save MdPWD, and "_" ones) put
 *                                over it; no such user: code 1001 (or "code") and "message"
 *   "_tags": {"param": "content", "pattern": "\\[:(\\d+)_[a-z]+\\d+:]", "from": "M", "ask": "pid",
 *             "at": "ServerInfo", "key": "Tag", "value": "Image", "into": "_Expression"}
 *                                each part of the request's Param text that matches "pattern" and is
 *                                the "key" of an item at "at" of M's reply to {"ask": the pattern's
 *                                first group} is taken out of that text; those items' "value"s,
 *                                joined by "|", are the Param "into" (${Param._Expression}): an
 *                                expression sent as its tag becomes the reply's picture
 * ${...} fills whole values, parts of strings, and keys: ${id}, ${now} (or in a form of its own:
 * ${now.yyyy/MM/dd HH:mm:ss}, a SimpleDateFormat pattern), ${Param.a.b} (a dotted
 * Param path), ${md5.Param.pwd} (upper-case hex MD5, as the app's MdPWD), ${user.Nick} (a field of the
 * users.json user whose UserID is the request's userID/userId/uID/..., or without one whose
 * UserName is its userName), ${item.x} (see "with"), and any of them as ${Param.image/,/|}: its
 * text with each "," replaced by "|", or as ${Param.image/,}: the list of its non-empty parts
 * between commas. Fields starting with "_" inside items are
 * not sent either (a filter may use them). What is kept lasts while the server runs.
 * data/METHOD.KEY=VALUE.json, where there is one for a Param of the request, answers in place of
 * data/METHOD.json (one Method that answers each "type" its own way).
 * ${server} in a data file stands for this server's url() (its pictures are in data/files), ${host}
 * for its host and port alone (a city's wap address, which the app puts after "http://").
 * A Method with no data file gets code 1001. Uploads are kept and answered with their address;
 * GET /files/NAME serves an upload or data/files/NAME (e.g. the city list file, a .txt with
 * ${server} and ${host} filled in); any other GET without a param (a page of the city's wap site)
 * gets a plain HTML page naming the address asked for.
 */
public class StandInServer {

    private final HttpServer http;
    private final File dataDir;
    private final File uploadDir;
    private final Map<String, JsonObject> replies = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100000);
    private static final Pattern NAME = Pattern.compile("\\$\\{([^}]+)}");
    /** The id of what this request keeps or edits (${id}), and the item its "with" found (${item.x}). */
    private String current;
    private JsonObject item;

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
        return "http://" + host() + "/";
    }

    /** The host and port alone, e.g. 127.0.0.1:PORT */
    public String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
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
                byte[] bytes = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
                if (f.getName().endsWith(".txt") && !f.getParentFile().equals(uploadDir)) {
                    bytes = fillAddress(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
                send(ex, f.isFile() ? 200 : 404, bytes);
            } else if (type.startsWith("multipart/form-data")) {
                send(ex, 200, upload(body, type).getBytes(StandardCharsets.UTF_8));
            } else {
                String form = new String(body, StandardCharsets.UTF_8);
                String query = ex.getRequestURI().getRawQuery();
                String param = field(form.isEmpty() && query != null ? query : form, "param");
                if (param == null && "GET".equals(ex.getRequestMethod())) {
                    ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    send(ex, 200, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>"
                            + ex.getRequestURI() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                    return;
                }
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
        for (JsonElement t : all(data.get("_tags"))) {
            tags(t.getAsJsonObject(), p);
        }
        current = null;
        item = null;
        if (data.has("_login")) {
            return login(data, p);
        }
        for (JsonElement keep : all(data.get("_keep"))) {
            with(data, keep.getAsJsonObject().get("with"), p);
            keep(keep.getAsJsonObject(), p);
        }
        for (JsonElement set : all(data.get("_set"))) {
            JsonObject o = set.getAsJsonObject();
            with(data, o.get("with"), p);
            JsonObject fields = fill(o.get("item"), p).getAsJsonObject();
            JsonArray list = list(data(o.get("in").getAsString()));
            String value = text(p, o.get("param").getAsString());
            JsonArray named = new JsonArray();
            for (String one : o.has("split") ? value.split(Pattern.quote(o.get("split").getAsString())) : new String[] {value}) {
                for (JsonElement e : list) {
                    if (e.isJsonObject() && text(e.getAsJsonObject(), o.get("key").getAsString()).equals(one) && !named.contains(e)) {
                        putAll(e.getAsJsonObject(), fields);
                        named.add(e);
                    }
                }
            }
            if (o.has("split")) {
                for (JsonElement e : list) {
                    if (!named.contains(e)) {
                        named.add(e);
                    }
                }
                clear(list);
                list.addAll(named);
            }
        }
        for (JsonElement r : all(data.get("_remove"))) {
            JsonObject remove = r.getAsJsonObject();
            JsonArray list = list(data(remove.get("from").getAsString()));
            String value = text(p, remove.get("param").getAsString());
            boolean every = false;
            for (JsonElement a : all(remove.get("all"))) {
                every |= a.getAsString().equals(value);
            }
            JsonArray left = new JsonArray();
            for (JsonElement e : list) {
                JsonElement key = e.isJsonObject() ? e.getAsJsonObject().get(remove.get("key").getAsString()) : null;
                boolean hit = every;
                for (JsonElement k : key == null || key.isJsonNull() ? new JsonArray() : all(key)) {
                    hit |= k.isJsonPrimitive() && k.getAsString().equals(value);
                }
                if (!hit) {
                    left.add(e);
                }
            }
            clear(list);
            list.addAll(left);
        }
        JsonObject reply = fill(copyReply(data), p).getAsJsonObject();
        if (data.has("_detail") && !detail(data, p, reply)) {
            JsonObject d = data.getAsJsonObject("_detail");
            return status(1001, d.get("message").getAsString());
        }
        for (JsonElement f : all(data.get("_filter"))) {
            for (JsonElement path : all(f.getAsJsonObject().get("at"))) {
                JsonElement list = at(reply, path.getAsString());
                if (list != null && list.isJsonArray()) {
                    put(reply, path.getAsString(), filter(list.getAsJsonArray(), f, p, false));
                }
            }
        }
        if (data.has("_page")) {
            JsonArray all = filter(list(data), data.get("_filter"), p, true);
            if (data.has("_count")) {
                put(reply, data.get("_count").getAsString(), new JsonPrimitive(all.size()));
            }
            if (data.has("_near")) {
                all = near(all, data.getAsJsonObject("_near"), p);
            }
            if (data.has("_first")) {
                JsonObject first = data.getAsJsonObject("_first");
                JsonArray ordered = filter(all, first, p, true);
                ordered.addAll(all);
                all = new JsonArray();
                for (JsonElement e : ordered) {
                    if (!all.contains(e)) {
                        all.add(e);
                    }
                }
            }
            int page = Math.max(1, number(p, 1, "curPage", "pageIndex", "page", "pageindex", "PageIndex", "CurPage"));
            JsonObject after = data.has("_after") ? data.getAsJsonObject("_after") : new JsonObject();
            for (int i = 0; after.has("key") && i < all.size(); i++) {
                if (all.get(i).isJsonObject() && text(all.get(i).getAsJsonObject(), after.get("key").getAsString()).equals(text(p, after.get("param").getAsString()))) {
                    JsonArray rest = new JsonArray();
                    for (int j = i + 1; j < all.size(); j++) {
                        rest.add(all.get(j));
                    }
                    all = rest;
                    page = 1;
                    break;
                }
            }
            int size = Math.max(1, number(p, data.has("_size") ? data.get("_size").getAsInt() : 10, "pageSize", "pagesize", "PageSize", "count"));
            JsonArray slice = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                slice.add(all.get(i));
            }
            put(reply, data.get("_page").getAsString(), slice);
            if (slice.size() == 0 && data.has("_empty")) {
                put(reply, data.get("_empty").getAsString(), JsonNull.INSTANCE);
            }
            for (JsonElement f : all(data.get("_filter"))) {
                List<String> of = f.getAsJsonObject().has("count") ? values(f.getAsJsonObject(), p) : null;
                if (of != null) {
                    put(reply, f.getAsJsonObject().get("count").getAsString(), new JsonPrimitive(String.valueOf(of.size())));
                }
            }
        }
        return strip(reply).getAsJsonObject();
    }

    /** _keep: adds the filled item first in the list, or puts it over the item it edits. */
    private void keep(JsonObject keep, JsonObject p) {
        JsonArray list = list(data(keep.get("into").getAsString()));
        JsonObject old = null;
        if (keep.has("key")) {
            String value = text(p, keep.get("param").getAsString());
            for (JsonElement e : list) {
                if (old == null && !value.isEmpty() && e.isJsonObject()
                        && text(e.getAsJsonObject(), keep.get("key").getAsString()).equals(value)) {
                    old = e.getAsJsonObject();
                }
            }
        }
        if (old != null) {
            current = text(old, keep.get("key").getAsString());
            putAll(old, fill(keep.get("item"), p).getAsJsonObject());
            return;
        }
        if (current == null) {
            current = String.valueOf(ids.incrementAndGet());
        }
        JsonArray kept = new JsonArray();
        kept.add(fill(keep.get("item"), p));
        kept.addAll(list);
        clear(list);
        list.addAll(kept);
    }

    /** _tags: takes the tags of a Param text that M's list names out of it, and puts their values in another Param. */
    private void tags(JsonObject tags, JsonObject p) {
        String param = tags.get("param").getAsString();
        String text = text(p, param);
        List<String> values = new ArrayList<>();
        Matcher m = Pattern.compile(tags.get("pattern").getAsString()).matcher(text);
        while (m.find()) {
            JsonObject request = new JsonObject();
            request.addProperty("Method", tags.get("from").getAsString());
            request.add("Param", new JsonObject());
            request.getAsJsonObject("Param").addProperty(tags.get("ask").getAsString(), m.group(1));
            for (JsonElement e : all(at(answer(request.toString()), tags.get("at").getAsString()))) {
                if (e.isJsonObject() && text(e.getAsJsonObject(), tags.get("key").getAsString()).equals(m.group())) {
                    values.add(text(e.getAsJsonObject(), tags.get("value").getAsString()));
                    p.addProperty(param, text(p, param).replace(m.group(), ""));
                }
            }
        }
        p.addProperty(tags.get("into").getAsString(), String.join("|", values));
    }

    /** "with": the first item, of the lists named in turn, whose key equals (or, a pattern, matches) the Param value. */
    private void with(JsonObject data, JsonElement withs, JsonObject p) {
        item = withs == null ? item : null;
        for (JsonElement w : all(withs)) {
            JsonObject with = w.getAsJsonObject();
            String value = text(p, with.get("param").getAsString());
            boolean pattern = with.has("match") && with.get("match").getAsString().equals("pattern");
            for (JsonElement e : with.has("from") ? list(data(with.get("from").getAsString())) : all(data.get("_items"))) {
                String key = e.isJsonObject() ? text(e.getAsJsonObject(), with.get("key").getAsString()) : "";
                if (item == null && e.isJsonObject() && (pattern ? value.matches(key) : key.equals(value))) {
                    item = e.getAsJsonObject();
                }
            }
        }
    }

    /** _detail: puts the asked item's fields over the template; false when there is none and a message. */
    private boolean detail(JsonObject data, JsonObject p, JsonObject reply) {
        JsonObject d = data.getAsJsonObject("_detail");
        String value = text(p, d.get("param").getAsString());
        JsonObject template = at(reply, d.get("at").getAsString()).getAsJsonObject();
        String key = d.has("key") ? d.get("key").getAsString() : null;
        JsonObject found = key != null && text(template, key).equals(value) ? template : null;
        for (JsonElement e : all(data.get("_items"))) {
            if (found == null && text(e.getAsJsonObject(), key).equals(value)) {
                found = e.getAsJsonObject();
            }
        }
        for (Map.Entry<String, JsonElement> from : d.has("from") ? d.getAsJsonObject("from").entrySet() : new JsonObject().entrySet()) {
            for (JsonElement e : list(data(from.getKey()))) {
                if (found == null && e.isJsonObject() && text(e.getAsJsonObject(), from.getValue().getAsString()).equals(value)) {
                    found = e.getAsJsonObject();
                }
            }
        }
        if (found == null && d.has("message")) {
            return false;
        }
        found = found == template ? null : found;
        for (Map.Entry<String, JsonElement> e : found == null ? new JsonObject().entrySet() : found.entrySet()) {
            JsonElement was = template.get(e.getKey());
            if (was != null && was.isJsonArray() == e.getValue().isJsonArray() && was.isJsonObject() == e.getValue().isJsonObject()) {
                template.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> c : d.has("copy") && found != null ? d.getAsJsonObject("copy").entrySet() : new JsonObject().entrySet()) {
            if (found.has(c.getValue().getAsString())) {
                template.add(c.getKey(), found.get(c.getValue().getAsString()).deepCopy());
            }
        }
        if (d.has("mine")) {
            String field = d.getAsJsonObject("mine").get("key").getAsString();
            String own = text(user(p), field);
            put(reply, d.getAsJsonObject("mine").get("at").getAsString(),
                    new JsonPrimitive(!own.isEmpty() && own.equals(text(template, field)) ? 1 : 0));
        }
        if (key != null) {
            template.addProperty(key, value);
        }
        return true;
    }

    /** _filter: the items of the list that match each filter (the paged list's, or those with "at"). */
    private JsonArray filter(JsonArray list, JsonElement filters, JsonObject p, boolean paged) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : list) {
            boolean in = true;
            for (JsonElement f : all(filters)) {
                if (f.getAsJsonObject().has("at") != paged) {
                    in &= matches(item, f.getAsJsonObject(), p);
                }
            }
            if (in) {
                kept.add(item);
            }
        }
        return kept;
    }

    /** _near: the items ordered nearest first to the request's point, or to the settings' point where the request gives "none". */
    private static JsonArray near(JsonArray list, JsonObject near, JsonObject p) {
        double[] point = new double[2];
        for (int i = 0; i < 2; i++) {
            String value = text(p, near.getAsJsonArray("param").get(i).getAsString());
            if (!value.isEmpty() && near.has("none") && Double.parseDouble(value) == near.get("none").getAsDouble()) {
                value = System.getProperty(near.getAsJsonArray("here").get(i).getAsString(), "");
            }
            if (value.isEmpty()) {
                return list;
            }
            point[i] = Double.parseDouble(value);
        }
        List<JsonElement> sorted = new ArrayList<>();
        list.forEach(sorted::add);
        JsonArray key = near.getAsJsonArray("key");
        sorted.sort(Comparator.comparingDouble(e -> {
            double north = Double.parseDouble(text(e.getAsJsonObject(), key.get(0).getAsString())) - point[0];
            double east = (Double.parseDouble(text(e.getAsJsonObject(), key.get(1).getAsString())) - point[1]) * Math.cos(Math.toRadians(point[0]));
            return north * north + east * east;
        }));
        JsonArray nearest = new JsonArray();
        sorted.forEach(nearest::add);
        return nearest;
    }

    /** The values a filter matches items with: the Param value, or with "of" those of M's items that are the user's; null: it keeps every item. */
    private List<String> values(JsonObject f, JsonObject p) {
        String value = text(p, f.get("param").getAsString());
        for (JsonElement a : all(f.get("all"))) {
            value = a.getAsString().equals(value) ? "" : value;
        }
        if (value.isEmpty() || !f.has("of")) {
            return value.isEmpty() ? null : List.of(value);
        }
        JsonObject of = f.getAsJsonObject("of");
        String me = text(user(p), of.get("user").getAsString());
        List<String> values = new ArrayList<>();
        for (JsonElement e : list(data(of.get("from").getAsString()))) {
            if (!me.isEmpty() && e.isJsonObject() && text(e.getAsJsonObject(), of.get("key").getAsString()).equals(me)) {
                values.add(text(e.getAsJsonObject(), of.get("value").getAsString()));
            }
        }
        return values;
    }

    private boolean matches(JsonElement item, JsonObject f, JsonObject p) {
        List<String> values = values(f, p);
        if (values == null) {
            return true;
        }
        boolean contains = f.has("match") && f.get("match").getAsString().equals("contains");
        for (JsonElement k : all(f.get("key"))) {
            JsonElement v = item.isJsonObject() ? item.getAsJsonObject().get(k.getAsString()) : null;
            for (JsonElement one : v == null || v.isJsonNull() ? new JsonArray() : all(v)) {
                String s = one.isJsonPrimitive() ? one.getAsString() : one.toString();
                for (String value : values) {
                    if (contains ? s.contains(value) : s.equals(value)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** _login: finds (or, with "add", adds) the user and answers with its fields. */
    private JsonObject login(JsonObject data, JsonObject p) {
        JsonObject login = data.getAsJsonObject("_login");
        JsonObject user = findUser(p, login.getAsJsonObject("user"), login.getAsJsonObject("pass"));
        String message = login.has("message") ? login.get("message").getAsString() : "用户名或密码错误";
        int code = login.has("code") ? login.get("code").getAsInt() : 1001;
        if (login.has("add")) {
            if (user != null) {
                return status(code, message);
            }
            current = String.valueOf(ids.incrementAndGet());
            user = fill(login.get("add"), p).getAsJsonObject();
            data("users").getAsJsonArray("users").add(user);
        }
        if (user == null) {
            return status(code, message);
        }
        if (login.has("set")) {
            putAll(user, fill(login.get("set"), p).getAsJsonObject());
        }
        JsonObject reply = fill(copyReply(data), p).getAsJsonObject();
        JsonElement info = reply.get("ServerInfo");
        if (info != null && info.isJsonArray() && info.getAsJsonArray().size() > 0) {
            info = info.getAsJsonArray().get(0);
        }
        if (info != null && info.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : user.entrySet()) {
                boolean secret = e.getKey().equals("passWord");
                for (Map.Entry<String, JsonElement> k : login.has("pass") ? login.getAsJsonObject("pass").entrySet() : new JsonObject().entrySet()) {
                    secret |= e.getKey().equals(k.getValue().getAsString()) && !e.getKey().equals("MdPWD");
                }
                if (!secret) {
                    info.getAsJsonObject().add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        return strip(reply).getAsJsonObject();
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
                replies.put(method, JsonParser.parseString(fillAddress(new String(Files.readAllBytes(f.toPath()),
                        StandardCharsets.UTF_8))).getAsJsonObject());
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
                String kept = text(u, k.getValue().getAsString());
                passed |= !given.isEmpty() && (given.equals(kept) || kept.matches("[0-9A-F]{32}") && given.equalsIgnoreCase(kept));
            }
            if (found && passed) {
                return u;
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

    private JsonElement fill(JsonElement template, JsonObject p) {
        if (template.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                o.add(fill(new JsonPrimitive(e.getKey()), p).getAsString(), fill(e.getValue(), p));
            }
            return o;
        }
        if (template.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : template.getAsJsonArray()) {
                a.add(fill(e, p));
            }
            return a;
        }
        if (template.isJsonPrimitive() && template.getAsJsonPrimitive().isString()) {
            Matcher m = NAME.matcher(template.getAsString());
            if (m.matches()) {
                JsonElement v = value(m.group(1), p);
                return v == null ? template.deepCopy() : v;
            }
            StringBuilder out = new StringBuilder();
            while (m.find()) {
                JsonElement v = value(m.group(1), p);
                m.appendReplacement(out, Matcher.quoteReplacement(v == null ? m.group()
                        : v.isJsonPrimitive() ? v.getAsString() : v.toString()));
            }
            m.appendTail(out);
            return new JsonPrimitive(out.toString());
        }
        return template.deepCopy();
    }

    /** The value of one ${name}, or null for a name the stand-in doesn't know. */
    private JsonElement value(String name, JsonObject p) {
        if (name.equals("now") || name.startsWith("now.")) {
            return new JsonPrimitive(new SimpleDateFormat(name.length() > 4 ? name.substring(4) : "yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        if (name.matches("[^/]+/[^/]+(/[^/]*)?")) {
            String[] r = name.split("/", -1);
            JsonElement v = value(r[0], p);
            if (v == null || r.length == 3) {
                return v == null ? null : new JsonPrimitive(v.getAsString().replace(r[1], r[2]));
            }
            JsonArray parts = new JsonArray();
            for (String part : v.getAsString().split(Pattern.quote(r[1]))) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
            return parts;
        }
        if (name.equals("id")) {
            String id = current != null ? current : String.valueOf(ids.get());
            return id.matches("-?\\d{1,9}") ? new JsonPrimitive(Integer.parseInt(id)) : new JsonPrimitive(id);
        }
        if (name.startsWith("md5.")) {
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(value(name.substring(4), p).getAsString().getBytes(StandardCharsets.UTF_8));
                return new JsonPrimitive(String.format("%032X", new BigInteger(1, md5)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        if (name.startsWith("Param.") || name.startsWith("user.") || name.startsWith("item.")) {
            JsonObject from = name.startsWith("Param.") ? p : name.startsWith("user.") ? user(p) : item;
            JsonElement v = from == null ? null : at(from, name.substring(name.indexOf('.') + 1));
            return v == null || v.isJsonNull() ? new JsonPrimitive("") : v.deepCopy();
        }
        return null;
    }

    /** The users.json user that the request names by its userID (or userId, UserID, ...), else by its userName. */
    private JsonObject user(JsonObject p) {
        String id = "";
        for (String k : new String[] {"userID", "userId", "UserID", "userid", "uID", "uid"}) {
            id = id.isEmpty() ? text(p, k) : id;
        }
        String name = text(p, "userName");
        for (JsonElement e : data("users").getAsJsonArray("users")) {
            if (id.isEmpty() ? !name.isEmpty() && text(e.getAsJsonObject(), "UserName").equals(name)
                    : text(e.getAsJsonObject(), "UserID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The element at a dotted path of object keys and list indexes, or null. */
    private static JsonElement at(JsonElement root, String path) {
        JsonElement e = root;
        for (String part : path.split("\\.")) {
            if (e != null && e.isJsonObject()) {
                e = e.getAsJsonObject().get(part);
            } else if (e != null && e.isJsonArray() && part.matches("\\d+") && Integer.parseInt(part) < e.getAsJsonArray().size()) {
                e = e.getAsJsonArray().get(Integer.parseInt(part));
            } else {
                return null;
            }
        }
        return e;
    }

    /** A list of the element's items: none for null, the element itself when it is no list. */
    private static JsonArray all(JsonElement e) {
        JsonArray a = new JsonArray();
        if (e != null && e.isJsonArray()) {
            a.addAll(e.getAsJsonArray());
        } else if (e != null) {
            a.add(e);
        }
        return a;
    }

    private static void putAll(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
    }

    /** A copy without the keys that start with "_", at any depth. */
    private static JsonElement strip(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> k : e.getAsJsonObject().entrySet()) {
                if (!k.getKey().startsWith("_")) {
                    o.add(k.getKey(), strip(k.getValue()));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(strip(x));
            }
            return a;
        }
        return e;
    }

    private static String text(JsonObject p, String key) {
        JsonElement v = at(p, key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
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

    /** text with ${server} and ${host} standing for this server's addresses. */
    private String fillAddress(String text) {
        return text.replace("${server}", url()).replace("${host}", host());
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
