// Stand-in for the app's server (BaliCalendar.baseHost + apiPath): answers the app's endpoints from server/data/*.json plus what is posted to it.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A local HTTP server on 127.0.0.1 that stands in for the app's own server. It loads its data from
 * the class path (/server/data/*.json) once per instance and keeps everything posted to it in
 * memory, so later answers include what was posted.
 *
 * Use: {@code ApiServer s = ApiServer.start(); s.url(); ... s.stop();}
 */
public class ApiServer {

    private static final String DATA = "/server/data/";
    private static final int NEWS_PAGE_SIZE = 10;
    private static final int COMMENT_PAGE_SIZE = 15;
    private static final int PURA_PAGE_SIZE = 20;
    private static final int NEARBY_PAGE_SIZE = 10;
    private static final double EARTH_RADIUS_M = 6371000d;

    private static ApiServer instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Object lock = new Object();

    private HttpServer http;
    private ExecutorService executor;

    private JsonObject app;
    private JsonObject holidays;
    private List<JsonObject> news;
    private List<JsonObject> comments;
    private List<JsonObject> users;
    private List<JsonObject> puras;

    private ApiServer() {
        app = load("app.json").getAsJsonObject();
        holidays = load("holidays.json").getAsJsonObject();
        news = list(load("news.json"));
        comments = list(load("comments.json"));
        users = list(load("users.json"));
        puras = list(load("puras.json"));
    }

    /** Starts the server on a free port, or returns the one already running. */
    public static ApiServer start() throws IOException {
        return start(0);
    }

    /** Starts the server on the given port (0 = a free port), or returns the one already running. */
    public static synchronized ApiServer start(int port) throws IOException {
        if (instance != null) return instance;
        final ApiServer server = new ApiServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        server.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ApiServer");
                t.setDaemon(true);
                return t;
            }
        });
        server.http.setExecutor(server.executor);
        server.http.start();
        instance = server;
        return server;
    }

    /** The running server, or null. */
    public static synchronized ApiServer get() {
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", to be used as BaliCalendar.baseHost. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Sets the app version that /versioncheck.php reports, e.g. a newer one than the app's. */
    public void setAppVersion(String version) {
        synchronized (lock) {
            app.addProperty("version", version);
        }
    }

    public void stop() {
        synchronized (ApiServer.class) {
            if (instance == this) instance = null;
        }
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = start(port);
        System.out.println(server.url());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            if (post) params.putAll(parseBody(exchange));
            Reply reply;
            synchronized (lock) {
                reply = route(path, post, params);
            }
            send(exchange, reply);
        } catch (RuntimeException e) {
            send(exchange, new Reply(500, "text/plain", String.valueOf(e)));
        }
    }

    private Reply route(String path, boolean post, Map<String, String> p) {
        if (path.equals("/versioncheck.php")) return text(app.get("version").getAsString());
        if (path.equals("/libur/national_holiday.php")) return nationalHoliday(p);
        if (path.equals("/pura_list_paging.php") || path.equals("/v3/pura_list_paging.php")) return puraList(p);
        if (!path.startsWith("/v3/")) return notFound();
        String name = path.substring(4);
        if (name.equals("news_list.php")) return newsList(p);
        if (name.equals("news_search.php")) return newsSearch(p);
        if (name.equals("news_detail.php")) return newsDetail(p);
        if (name.equals("comment_list.php")) return commentList(p);
        if (name.equals("comment_refresh_list.php")) return commentRefresh(p);
        if (name.equals("about.php")) return about();
        if (name.equals("pura_nearby_list_dev.php")) return puraNearby(p);
        if (name.equals("comment_add.php")) return post ? commentAdd(p) : notAllowed();
        if (name.equals("fb_login_save.php")) return post ? loginSave(p, 1) : notAllowed();
        if (name.equals("google_login_save.php")) return post ? loginSave(p, 2) : notAllowed();
        if (name.equals("pura_add.php")) return post ? puraAdd(p) : notAllowed();
        if (name.equals("pura_add_info.php")) return post ? puraAddInfo(p) : notAllowed();
        if (name.equals("pura_add_location.php")) return post ? puraAddLocation(p) : notAllowed();
        return notFound();
    }

    // ---------------------------------------------------------------- holidays

    /** "false" when the client already has this year's version or there is no data for it. */
    private Reply nationalHoliday(Map<String, String> p) {
        String year = str(p, "thn");
        JsonObject data = holidays.has(year) ? holidays.getAsJsonObject(year) : null;
        if (data == null || data.get("version").getAsString().equals(str(p, "versi"))) return text("false");

        // One entry per month, January first, each day once: several holidays on one day are
        // joined with "|" (the app reads only the first entry of a day and splits ket on "|").
        List<Map<Integer, JsonObject>> months = new ArrayList<Map<Integer, JsonObject>>();
        for (int m = 0; m < 12; m++) months.add(new TreeMap<Integer, JsonObject>());
        for (JsonElement e : data.getAsJsonArray("dat")) {
            JsonObject h = e.getAsJsonObject();
            String[] ymd = h.get("date").getAsString().split("-");
            int month = Integer.parseInt(ymd[1]), day = Integer.parseInt(ymd[2]);
            String desc = h.has("desc") ? h.get("desc").getAsString() : "";
            JsonObject d = months.get(month - 1).get(day);
            if (d == null) {
                d = new JsonObject();
                d.addProperty("tgl", day);
                d.addProperty("ket", h.get("ket").getAsString());
                d.addProperty("libur", h.get("libur").getAsInt());
                d.addProperty("desc", desc);
                months.get(month - 1).put(day, d);
            } else {
                d.addProperty("ket", d.get("ket").getAsString() + "|" + h.get("ket").getAsString());
                d.addProperty("libur", Math.max(d.get("libur").getAsInt(), h.get("libur").getAsInt()));
                if (d.get("desc").getAsString().length() == 0) d.addProperty("desc", desc);
            }
        }
        JsonArray bln = new JsonArray();
        for (int m = 0; m < 12; m++) {
            JsonObject month = new JsonObject();
            month.addProperty("bln", m + 1);
            JsonArray dat = new JsonArray();
            for (JsonObject d : months.get(m).values()) dat.add(d);
            month.add("dat", dat);
            bln.add(month);
        }
        JsonObject out = new JsonObject();
        out.addProperty("thn", Integer.parseInt(year));
        out.addProperty("version", data.get("version").getAsString());
        out.add("bln", bln);
        return json(out);
    }

    // ---------------------------------------------------------------- news

    /** Newest first, paged from page 0; with lastid only the newer items, oldest first. */
    private Reply newsList(Map<String, String> p) {
        int cat = num(p, "cat", 0);
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject n : news) {
            if (n.get("cat").getAsInt() == cat) items.add(n);
        }
        if (p.containsKey("lastid")) {
            int lastId = num(p, "lastid", 0);
            List<JsonObject> newer = new ArrayList<JsonObject>();
            for (JsonObject n : sortById(items, "id", false)) {
                if (n.get("id").getAsInt() > lastId) newer.add(n);
            }
            return json(newsArray(newer));
        }
        items = sortById(items, "id", true);
        return json(newsArray(page(items, num(p, "page", 0), num(p, "pagesize", NEWS_PAGE_SIZE))));
    }

    /** Items whose title or content (without tags) holds the text, case-insensitive; newest first, paged from page 0. */
    private Reply newsSearch(Map<String, String> p) {
        String q = str(p, "search").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (q.length() > 0) {
            for (JsonObject n : sortById(news, "id", true)) {
                String text = (n.get("title").getAsString() + " " + n.get("content").getAsString())
                        .replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
                if (text.contains(q)) found.add(n);
            }
        }
        return json(newsArray(page(found, num(p, "page", 0), num(p, "pagesize", NEWS_PAGE_SIZE))));
    }

    /** One news item by id, e.g. the fetchUrl of a push notification. */
    private Reply newsDetail(Map<String, String> p) {
        JsonObject n = findById(news, "id", num(p, "id", -1));
        if (n == null) return notFound();
        return json(newsJson(n));
    }

    private JsonArray newsArray(List<JsonObject> items) {
        JsonArray arr = new JsonArray();
        for (JsonObject n : items) arr.add(newsJson(n));
        return arr;
    }

    private JsonObject newsJson(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.get("id").getAsInt());
        o.addProperty("title", n.get("title").getAsString());
        o.addProperty("date", n.get("date").getAsString());
        o.addProperty("content", n.get("content").getAsString());
        o.addProperty("excerpt", n.get("excerpt").getAsString());
        o.addProperty("url", n.get("url").getAsString());
        o.addProperty("imgfull", n.get("imgfull").getAsString());
        o.addProperty("imgthumb", n.get("imgthumb").getAsString());
        return o;
    }

    // ---------------------------------------------------------------- comments

    /** Newest first, paged from page 0. */
    private Reply commentList(Map<String, String> p) {
        List<JsonObject> items = sortById(comments, "msgid", true);
        return json(commentArray(page(items, num(p, "page", 0), num(p, "pagesize", COMMENT_PAGE_SIZE))));
    }

    /** Comments newer than lastid, oldest first (the app prepends them one by one). */
    private Reply commentRefresh(Map<String, String> p) {
        int lastId = num(p, "lastid", 0);
        List<JsonObject> newer = new ArrayList<JsonObject>();
        for (JsonObject c : sortById(comments, "msgid", false)) {
            if (c.get("msgid").getAsInt() > lastId) newer.add(c);
        }
        return json(commentArray(newer));
    }

    /** Stores the comment and answers 1; an empty name or text is refused with 0. */
    private Reply commentAdd(Map<String, String> p) {
        String name = str(p, "name").trim();
        String isi = str(p, "isi").trim();
        if (name.length() == 0 || isi.length() == 0) return text("0");
        JsonObject c = new JsonObject();
        c.addProperty("msgid", nextId(comments, "msgid"));
        c.addProperty("userid", num(p, "userid", 0));
        c.addProperty("name", name);
        c.addProperty("createddate", System.currentTimeMillis() / 1000);
        c.addProperty("isi", isi);
        c.addProperty("os", 2);
        comments.add(c);
        return text("1");
    }

    private JsonArray commentArray(List<JsonObject> items) {
        JsonArray arr = new JsonArray();
        for (JsonObject c : items) {
            JsonObject user = findById(users, "userid", c.get("userid").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("msgid", c.get("msgid").getAsInt());
            o.addProperty("name", c.get("name").getAsString());
            o.addProperty("createddate", c.get("createddate").getAsLong());
            o.addProperty("isi", c.get("isi").getAsString());
            o.addProperty("os", c.get("os").getAsInt());
            o.addProperty("userid", c.get("userid").getAsInt());
            o.addProperty("fbid", user == null ? "" : user.get("ext_id").getAsString());
            o.addProperty("pp", user == null ? "" : user.get("avatar").getAsString());
            o.addProperty("via", user == null ? 0 : user.get("via").getAsInt());
            arr.add(o);
        }
        return arr;
    }

    // ---------------------------------------------------------------- login

    /**
     * Stores (or updates) the Facebook (via 1) or Google (via 2) user, keyed by its Facebook or
     * Google id, and answers it as the app's UserObject fields.
     */
    private Reply loginSave(Map<String, String> p, int via) {
        String prefix = via == 1 ? "fb" : "g";
        String extId = str(p, prefix + "id");
        if (extId.length() == 0) return new Reply(400, "text/plain", "missing " + prefix + "id");
        JsonObject user = null;
        for (JsonObject u : users) {
            if (u.get("via").getAsInt() == via && u.get("ext_id").getAsString().equals(extId)) user = u;
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userid", nextId(users, "userid"));
            user.addProperty("via", via);
            user.addProperty("ext_id", extId);
            users.add(user);
        }
        user.addProperty("name", str(p, prefix + "name"));
        user.addProperty("email", str(p, prefix + "email"));
        user.addProperty("token", str(p, prefix + "token"));
        user.addProperty("avatar", str(p, prefix + "avatarurl"));

        JsonObject o = new JsonObject();
        o.addProperty("userid", String.valueOf(user.get("userid").getAsInt()));
        o.addProperty("fb_id", extId);
        o.addProperty("fb_token", user.get("token").getAsString());
        o.addProperty("fb_username", user.get("name").getAsString());
        o.addProperty("fb_avatar", user.get("avatar").getAsString());
        o.addProperty("via", via);
        return json(o);
    }

    // ---------------------------------------------------------------- about

    private Reply about() {
        JsonObject a = app.getAsJsonObject("about");
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escape(a.get("title").getAsString())).append("</title></head><body>")
                .append("<h2>").append(escape(a.get("title").getAsString())).append("</h2>")
                .append("<p>Versi terbaru: ").append(escape(app.get("version").getAsString())).append("</p>");
        for (JsonElement para : a.getAsJsonArray("paragraphs")) {
            html.append("<p>").append(escape(para.getAsString())).append("</p>");
        }
        html.append("<p>Kontak: <a href=\"mailto:").append(escape(a.get("contact").getAsString())).append("\">")
                .append(escape(a.get("contact").getAsString())).append("</a></p></body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString());
    }

    // ---------------------------------------------------------------- pura

    /** The puras of one province by name, paged from page 0. */
    private Reply puraList(Map<String, String> p) {
        int propId = num(p, "propid", -1);
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject pura : puras) {
            if (pura.get("propid").getAsInt() == propId) items.add(pura);
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = a.get("p_name").getAsString().compareToIgnoreCase(b.get("p_name").getAsString());
                return c != 0 ? c : a.get("id").getAsInt() - b.get("id").getAsInt();
            }
        });
        JsonArray arr = new JsonArray();
        for (JsonObject pura : page(items, num(p, "page", 0), num(p, "pagesize", PURA_PAGE_SIZE))) arr.add(pura);
        return json(arr);
    }

    /**
     * The puras with a location within radius metres of latlong, nearest first, in pages of
     * NEARBY_PAGE_SIZE; next_page_token is the offset of the next page, or null.
     */
    private Reply puraNearby(Map<String, String> p) {
        String[] latLng = str(p, "latlong").split(",");
        if (latLng.length != 2) return new Reply(400, "text/plain", "latlong=lat,lng");
        final double lat, lng;
        try {
            lat = Double.parseDouble(latLng[0].trim());
            lng = Double.parseDouble(latLng[1].trim());
        } catch (NumberFormatException e) {
            return new Reply(400, "text/plain", "latlong=lat,lng");
        }
        double radius = num(p, "radius", 5000);
        final Map<JsonObject, Double> distance = new HashMap<JsonObject, Double>();
        List<JsonObject> inside = new ArrayList<JsonObject>();
        for (JsonObject pura : puras) {
            double pLat = dbl(pura.get("lat").getAsString()), pLng = dbl(pura.get("lng").getAsString());
            if (pLat == 0 && pLng == 0) continue;
            double d = haversine(lat, lng, pLat, pLng);
            if (d <= radius) {
                distance.put(pura, d);
                inside.add(pura);
            }
        }
        Collections.sort(inside, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance.get(a), distance.get(b));
            }
        });
        int offset = Math.max(0, num(p, "pagetoken", 0));
        int end = Math.min(inside.size(), offset + NEARBY_PAGE_SIZE);
        JsonArray results = new JsonArray();
        for (int i = offset; i < end; i++) {
            JsonObject pura = inside.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(pura.get("id").getAsInt()));
            o.addProperty("name", pura.get("p_name").getAsString());
            o.addProperty("place_id", "pura-" + pura.get("id").getAsInt());
            o.addProperty("vicinity", pura.get("p_alamat").getAsString() + ", " + pura.get("p_kab").getAsString());
            o.addProperty("reference", "pura-" + pura.get("id").getAsInt());
            o.add("photo_reference", JsonNull.INSTANCE);
            o.addProperty("lat", dbl(pura.get("lat").getAsString()));
            o.addProperty("lng", dbl(pura.get("lng").getAsString()));
            results.add(o);
        }
        JsonObject out = new JsonObject();
        if (end < inside.size()) out.addProperty("next_page_token", String.valueOf(end));
        else out.add("next_page_token", JsonNull.INSTANCE);
        out.add("results", results);
        return json(out);
    }

    /**
     * Stores a new pura. The app sends wuku, purnama/tilem and sasih as 0-based spinner positions
     * and pancawara already in the server's numbering; wuku and purnama/tilem are kept 1-based, as
     * the list is read.
     */
    private Reply puraAdd(Map<String, String> p) {
        String name = str(p, "p_nama").trim();
        int propId = num(p, "p_prop", -1);
        if (name.length() == 0 || propId < 0) return new Reply(400, "text/plain", "p_nama and p_prop are required");
        int odaType = num(p, "oda_type", 0);
        JsonObject user = findById(users, "userid", num(p, "userid", 0));
        JsonObject pura = new JsonObject();
        pura.addProperty("id", nextId(puras, "id"));
        pura.addProperty("createddate", System.currentTimeMillis() / 1000);
        pura.addProperty("p_name", name);
        pura.addProperty("p_alamat", str(p, "p_alamat"));
        pura.addProperty("p_kab", str(p, "p_kab"));
        pura.addProperty("p_telp", str(p, "p_telp"));
        pura.addProperty("p_pemangku", str(p, "p_pemangku"));
        pura.addProperty("p_email", str(p, "p_email"));
        pura.addProperty("p_note", str(p, "p_note"));
        pura.addProperty("by_name", user == null ? "" : user.get("name").getAsString());
        pura.addProperty("oda_type", odaType);
        pura.addProperty("oda_panca", odaType == 1 ? num(p, "oda_pancawara", 0) : 0);
        pura.addProperty("oda_sapta", odaType == 1 ? num(p, "oda_saptawara", 0) : 0);
        pura.addProperty("oda_wuku", odaType == 1 ? num(p, "oda_wuku", 0) + 1 : 0);
        pura.addProperty("oda_purnama_tilem", odaType == 2 ? num(p, "oda_purnama", 0) + 1 : 0);
        pura.addProperty("oda_sasih", odaType == 2 ? num(p, "oda_sasih", 0) : 0);
        pura.addProperty("propid", propId);
        pura.addProperty("lat", coordinate(str(p, "lat")));
        pura.addProperty("lng", coordinate(str(p, "lng")));
        puras.add(pura);
        return text("1");
    }

    /** Adds the posted note to the pura's notes. */
    private Reply puraAddInfo(Map<String, String> p) {
        JsonObject pura = findById(puras, "id", num(p, "p_id", -1));
        if (pura == null) return notFound();
        String note = str(p, "p_note").trim();
        if (note.length() == 0) return new Reply(400, "text/plain", "p_note is required");
        String old = pura.get("p_note").getAsString();
        pura.addProperty("p_note", old.length() == 0 ? note : old + "\n" + note);
        return text("1");
    }

    /** Sets the pura's location. */
    private Reply puraAddLocation(Map<String, String> p) {
        JsonObject pura = findById(puras, "id", num(p, "puraid", -1));
        if (pura == null) return notFound();
        String lat = coordinate(str(p, "lat")), lng = coordinate(str(p, "lng"));
        if (lat.equals("0") && lng.equals("0")) return new Reply(400, "text/plain", "lat and lng are required");
        pura.addProperty("lat", lat);
        pura.addProperty("lng", lng);
        return text("1");
    }

    // ---------------------------------------------------------------- helpers

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** A coordinate as the string the list carries; "null" or anything unparsable becomes "0". */
    private static String coordinate(String s) {
        double d = dbl(s);
        return d == 0 ? "0" : String.valueOf(d);
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> page(List<JsonObject> items, int page, int size) {
        if (page < 0 || size <= 0) return new ArrayList<JsonObject>();
        int from = (int) Math.min(items.size(), (long) page * size);
        int to = Math.min(items.size(), from + size);
        return items.subList(from, to);
    }

    private static List<JsonObject> sortById(List<JsonObject> items, final String key, final boolean descending) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(items);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Integer.compare(a.get(key).getAsInt(), b.get(key).getAsInt());
                return descending ? -c : c;
            }
        });
        return sorted;
    }

    private static JsonObject findById(List<JsonObject> items, String key, int id) {
        for (JsonObject o : items) {
            if (o.get(key).getAsInt() == id) return o;
        }
        return null;
    }

    private static int nextId(List<JsonObject> items, String key) {
        int max = 0;
        for (JsonObject o : items) max = Math.max(max, o.get(key).getAsInt());
        return max + 1;
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(str(p, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonElement load(String name) {
        InputStream in = ApiServer.class.getResourceAsStream(DATA + name);
        if (in == null) throw new IllegalStateException("missing resource " + DATA + name);
        try {
            // Lenient parsing, so the comment line at the top of each file is skipped.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    private static List<JsonObject> list(JsonElement arr) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : arr.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<String, String>();
        if (raw == null || raw.length() == 0) return out;
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The fields of a multipart/form-data body (what the app sends), or of a urlencoded one. */
    private static Map<String, String> parseBody(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null) return new HashMap<String, String>();
        if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            return parseQuery(new String(body, StandardCharsets.UTF_8));
        }
        Map<String, String> out = new HashMap<String, String>();
        int b = type.indexOf("boundary=");
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || b < 0) return out;
        String boundary = type.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        // ISO-8859-1 keeps one char per byte, so the values can be turned back into UTF-8 bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            String part = text.substring(start, next);
            if (part.startsWith("\r\n")) part = part.substring(2);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String name = partName(part.substring(0, split));
                if (name != null) {
                    byte[] value = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                    out.put(name, new String(value, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
        return out;
    }

    private static String partName(String headers) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            int n = line.indexOf("name=\"");
            if (n < 0) return null;
            int end = line.indexOf('"', n + 6);
            return end < 0 ? null : line.substring(n + 6, end);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int r;
        while ((r = in.read(buf)) != -1) out.write(buf, 0, r);
        return out.toByteArray();
    }

    private Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(e));
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s);
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "not found");
    }

    private static Reply notAllowed() {
        return new Reply(405, "text/plain", "POST only");
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        if (bytes.length > 0) out.write(bytes);
        out.close();
    }

    private static class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }
}
