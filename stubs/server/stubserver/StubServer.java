// Server stand-in (test code): the app's servers. One HTTPS server on 127.0.0.1:443 (key from
// target/stub-keystore.p12, made by the build) and plain HTTP on :80, answering every call the app
// makes from the plain files in stubs/data and from what the app sent. stubs/hosts points the app's
// hosts here; tests start it in their own JVM (StubServerRule).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer implements HttpHandler {
    private static final String DATA = "stubs/data/", CDN = "https://cdn.ebookstore.example", IMAGES = "https://images.example";
    private static final Gson GSON = new Gson();

    private final List<Map<String, String>> users = table("users"), elibs = table("elibraries"), beacons = table("beacons"),
            library = table("library"), reviews = table("reviews"), profiles = table("profiles"), places = table("places");
    private final Map<String, Book> books = Book.load(Path.of(DATA + "books.txt"));
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StubServer() throws Exception {
    }

    /** Starts both servers; waits up to a minute for the ports while another run holds them. */
    public static StubServer start() throws Exception {
        StubServer stub = new StubServer();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-keystore.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        stub.listen(https, 443);
        stub.listen(HttpServer.create(), 80);
        return stub;
    }

    private void listen(HttpServer server, int port) throws Exception {
        for (long end = System.currentTimeMillis() + 60_000; ; Thread.sleep(250)) {
            try {
                server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
        server.createContext("/", this);
        server.setExecutor(pool);
        server.start();
        servers.add(server);
    }

    /** A column of an account as the server holds it now (tests check what the app sent); null for no such account. */
    public synchronized String user(String id, String column) {
        Map<String, String> u = find(users, "id", id);
        return u == null ? null : u.get(column);
    }

    /** For tests that put a book on the device as a download leaves it: the file the download link serves. */
    public static byte[] bookFile(String bookId, String encryptKey) throws Exception {
        return Book.load(Path.of(DATA + "books.txt")).get(bookId).file(encryptKey);
    }

    public void stop() {
        servers.forEach(s -> s.stop(0));
        pool.shutdownNow();
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        Reply r;
        try {
            Request q = new Request(x);
            synchronized (this) {
                r = route(q);
            }
        } catch (Exception e) {
            r = new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8), null);
        }
        x.getResponseHeaders().set("Content-Type", r.type);
        if (r.bookKey != null) x.getResponseHeaders().set("Book-Key", r.bookKey);
        x.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        x.getResponseBody().write(r.body);
        x.close();
    }

    private Reply route(Request q) throws Exception {
        String p = q.path;
        Map<String, String> f = q.f, u = f.containsKey("login_key") ? find(users, "login_key", f.get("login_key"))
                : find(users, "id", f.get("user_id"));
        if (q.host.equals("images.example")) return image(p);
        if (q.host.equals("cdn.ebookstore.example")) return download(p);
        if (!q.host.contains("api") && !q.host.startsWith("textbooks")) return page(q);
        if (p.endsWith("/api2/login_check")) return text(String.valueOf(signIn(f) != null));
        if (p.endsWith("/devlogin/login")) return signIn(f) == null ? text("failed") : json(200, account(signIn(f)));
        if (p.endsWith("/devlogin/find_fb_user")) {
            Map<String, String> fb = find(users, "fbid", f.get("user_fbid"));
            return fb == null ? text("failed") : json(200, account(fb));
        }
        if (p.endsWith("/api/logout")) return text(u != null && users.remove(u) ? "OK" : "failed");
        if (p.endsWith("/auth/api_forgot_password")) return text(find(users, "username", f.get("login")) != null ? "success" : "failed");
        if (p.endsWith("/devlogin/signup") || p.endsWith("/register")) return newAccount(f, p.endsWith("/register"));
        if (p.endsWith("/states")) return json(200, places("state", null, null));
        Matcher ppd = Pattern.compile(".*/ppd/(\\d+)").matcher(p);
        if (ppd.matches()) return json(200, places("district", "state", ppd.group(1)));
        if (p.endsWith("/schools/search")) return json(200, schools(JsonParser.parseString(q.body).getAsJsonObject()));
        if (p.endsWith("/get_library_synopsis")) {
            if (u == null) return text("invalid");
            return json(200, library.stream().filter(r -> r.get("user_id").equals(u.get("id")))
                    .map(r -> item(r.get("book_id"), r, "")).collect(Collectors.toList()));
        }
        if (p.endsWith("/tabdata") || p.endsWith("/tabdata/editors_choice")) {
            String list = p.endsWith("/tabdata") ? "bestseller" : "editors_choice";
            return json(200, Map.of(list, books.keySet().stream().filter(id -> books.get(id).get("lists").contains(list)).map(id -> {
                Map<String, String> item = item(id, u == null ? null : own(u, id), "");
                item.put("s3_cover", id); // this list's covers are https://images.example/<s3_cover>-medium.jpg
                return item;
            }).collect(Collectors.toList())));
        }
        if (p.endsWith("/beacon/e_library")) {
            Map<String, String> zone = find(beacons, "beacon_id", f.get("beacon_id"));
            if (zone == null || u == null) return text("invalid");
            if (!zone.get("portal").equals("-")) return json(200, Map.of("url", zone.get("portal")));
            return json(200, books.keySet().stream().filter(id -> books.get(id).get("beacon").equals(zone.get("beacon_id")))
                    .map(id -> item(id, own(u, id), zone.get("beacon_id"))).collect(Collectors.toList()));
        }
        if (p.endsWith("/beacon/add_book")) return borrow(u, f);
        if (p.endsWith("/api/get_reviews")) {
            List<Map<String, String>> list = reviews.stream().filter(r -> r.get("book_id").equals(f.get("book_id"))).map(r -> {
                Map<String, String> review = new LinkedHashMap<>(r);
                Map<String, String> by = find(users, "id", r.get("user_id"));
                review.put("fullname", by == null ? "A reader" : by.get("fullname"));
                return review;
            }).collect(Collectors.toList());
            return list.isEmpty() ? text("false") : json(200, list);
        }
        if (p.endsWith("/api/send_review")) return sendReview(u, f);
        if (p.endsWith("/api/getbookc")) {
            if (u == null || !u.get("username").equals(f.get("username"))) return new Reply(403, "text/plain", bytes("invalid login"), null);
            Book b = books.get(f.get("book_id"));
            if (b == null || own(u, f.get("book_id")) == null) return text("Book not found");
            String type = b.get("type"), url = CDN + "/" + u.get("id") + "/" + f.get("book_id")
                    + (type.equals("audio") ? "/manifest.json" : type.equals("pdf") && b.key() == null ? ".pdf" : ".zip");
            return new Reply(200, "text/plain", bytes(url), b.key());
        }
        if (p.endsWith("/profile") || p.endsWith("/profile/photo") || p.endsWith("/profile/photo/upload")) {
            if (u == null) return json(401, Map.of("status", "failed", "error", "invalid login_key"));
            if (p.endsWith("/profile")) return json(200, profile(u));
            if (p.endsWith("/upload")) {
                if (!q.raw.containsKey("photo_file")) return json(400, Map.of("status", "failed", "error", "no photo_file"));
                String path = "/photo/" + u.get("id") + "-" + (photos.size() + 1) + ".jpg";
                photos.put(path, q.raw.get("photo_file").getBytes(StandardCharsets.ISO_8859_1));
                u.put("photo", IMAGES + path);
            }
            return json(200, Map.of("id", Integer.parseInt(u.get("id")), "photo", photo(u), "status", "success", "error", ""));
        }
        if (p.endsWith("/messaging_token") || p.endsWith("/jwt")) {
            if (u == null) return json(401, Map.of("status", "failed", "error", "invalid login_key"));
            if (p.endsWith("/jwt")) return json(200, Map.of("token", jwt(u)));
            u.put("messaging_token", f.get("messaging_token"));
            return json(200, Map.of("status", "success"));
        }
        return new Reply(404, "text/plain", bytes("no such call: " + p), null);
    }

    private Map<String, String> signIn(Map<String, String> f) {
        Map<String, String> u = find(users, "username", f.get("username"));
        return u != null && u.get("password").equals(f.get("password")) ? u : null;
    }

    private Map<String, Object> account(Map<String, String> u) {
        Map<String, Object> a = new LinkedHashMap<>();
        for (String k : new String[]{"id", "username", "login_key", "encrypt_key", "fullname", "email", "contact_no"}) a.put(k, u.get(k));
        a.put("lib", elibs.stream().filter(l -> ("," + u.get("libs") + ",").contains("," + l.get("lib_id") + ",")).collect(Collectors.toList()));
        return a;
    }

    /** Sign-up (plain form) and register (stepper; username = email). */
    private Reply newAccount(Map<String, String> f, boolean stepper) {
        if (blank(f.get("username")) || blank(f.get("email")) || blank(f.get("password")))
            return json(200, Map.of("error", "Username, email and password are required"));
        if (find(users, "username", f.get("username")) != null || find(users, "email", f.get("email")) != null)
            return json(200, Map.of("error", stepper ? "Email already in use" : "Username or email already registered"));
        String id = String.valueOf(users.stream().mapToInt(r -> Integer.parseInt(r.get("id"))).max().orElse(100) + 1);
        users.add(row("id", id, "username", f.get("username"), "password", f.get("password"), "fullname", f.getOrDefault("fullname", ""),
                "email", f.get("email"), "contact_no", f.getOrDefault("contact_no", ""), "encrypt_key", random().substring(0, 16),
                "login_key", "lk-" + id + "-" + random().substring(0, 8), "fbid", "-", "libs", ""));
        return json(200, stepper ? Map.of("user_id", id, "username", f.get("username"), "password", "saved")
                : Map.of("status", "success", "user_id", id));
    }

    private List<Map<String, Object>> places(String kind, String parentKey, String parent) {
        return places.stream().filter(r -> r.get("kind").equals(kind) && (parent == null || r.get(parentKey).equals(parent)))
                .map(r -> Map.<String, Object>of("id", Integer.parseInt(r.get("id")), "name", r.get("name"))).collect(Collectors.toList());
    }

    /** Filters by each non-null field of the query whose name holds "state", "district" or "name"/"keyword". */
    private List<Map<String, Object>> schools(JsonObject query) {
        return places.stream().filter(r -> r.get("kind").equals("school")).filter(r -> query.entrySet().stream().allMatch(e -> {
            String k = e.getKey().toLowerCase(), v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null;
            if (v == null || v.isEmpty()) return true;
            if (k.contains("state")) return r.get("state").equals(v);
            if (k.contains("district")) return r.get("district").equals(v);
            return !(k.contains("name") || k.contains("keyword")) || r.get("name").toLowerCase().contains(v.toLowerCase());
        })).map(r -> Map.<String, Object>of("id", Integer.parseInt(r.get("id")), "name", r.get("name"),
                "city", Map.of("id", Integer.parseInt(r.get("city_id")), "name", r.get("city")))).collect(Collectors.toList());
    }

    private Map<String, String> own(Map<String, String> u, String bookId) {
        return library.stream().filter(r -> r.get("user_id").equals(u.get("id")) && r.get("book_id").equals(bookId)).findFirst().orElse(null);
    }

    /** A library list entry; own = the user's library row, or null for a book the user doesn't have. */
    private Map<String, String> item(String id, Map<String, String> own, String beacon) {
        Book b = books.get(id);
        return row("book_id", id, "title", b.get("title"), "a_name", b.get("author"), "p_name", b.get("publisher"), "isbn", b.get("isbn"),
                "synopsis", b.get("synopsis"), "cover_img", IMAGES + "/" + id + "-big.jpg", "s3_cover", IMAGES + "/" + id + "-medium.jpg",
                "category_id", b.get("category"), "epub_type", b.get("type"), "language", "en", "share", b.get("share"), "beacon_id", beacon,
                "borrowed_to", own == null ? "null" : own.get("borrowed_to"), "borrowed_from", own == null ? "" : own.get("borrowed_from"));
    }

    /** Borrows a book of a beacon zone for 14 days. */
    private Reply borrow(Map<String, String> u, Map<String, String> f) {
        Book b = books.get(f.get("book_id"));
        Map<String, String> zone = find(beacons, "beacon_id", f.get("beacon_id"));
        if (u == null || b == null || zone == null || !b.get("beacon").equals(zone.get("beacon_id")))
            return json(200, Map.of("status", "failed", "message", "This book cannot be borrowed here"));
        if (own(u, f.get("book_id")) != null) return json(200, Map.of("status", "failed", "message", "The book is already in your library"));
        String until = LocalDate.now().plusDays(14).toString();
        library.add(row("user_id", u.get("id"), "book_id", f.get("book_id"), "borrowed_to", until, "borrowed_from", zone.get("name"), "progress", "0"));
        return json(200, Map.of("status", "success", "message", "Borrowed until " + until));
    }

    private Reply sendReview(Map<String, String> u, Map<String, String> f) {
        if (u == null || !books.containsKey(f.get("book_id"))) return text("Unknown user or book");
        if (blank(f.get("title")) || blank(f.get("content")) || !String.valueOf(f.get("star")).matches("[0-5](\\.\\d+)?"))
            return text("A rating, a title and a review are required");
        if (reviews.stream().anyMatch(r -> r.get("book_id").equals(f.get("book_id")) && r.get("user_id").equals(u.get("id"))))
            return text("You have already reviewed this book");
        reviews.add(row("book_id", f.get("book_id"), "user_id", u.get("id"), "star", f.get("star"),
                "review_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "title", f.get("title"), "content", f.get("content")));
        return text("success");
    }

    private Map<String, Object> profile(Map<String, String> u) {
        Map<String, String> st = find(profiles, "user_id", u.get("id"));
        Map<String, String> s = st == null ? Map.of() : st;
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", Integer.parseInt(u.get("id")));
        for (String k : new String[]{"fullname", "email", "username"}) p.put(k, u.get(k));
        p.put("photo", photo(u));
        p.put("today_page_reads", num(s, "today"));
        p.put("month_page_reads", num(s, "month"));
        p.put("lifetime_page_reads", num(s, "lifetime"));
        String badge = s.getOrDefault("badge", "Newcomer");
        p.put("badge", Map.of("icon", IMAGES + "/badge/" + badge + ".png", "text", badge));
        p.put("book_progress", library.stream().filter(r -> r.get("user_id").equals(u.get("id"))).map(r -> {
            Book b = books.get(r.get("book_id"));
            return Map.ofEntries(Map.entry("img", IMAGES + "/" + r.get("book_id") + "-medium.jpg"), Map.entry("title", b.get("title")),
                    Map.entry("percentage", Double.parseDouble(r.get("progress"))), Map.entry("author", b.get("author")),
                    Map.entry("isbn", b.get("isbn")), Map.entry("format", b.get("type")), Map.entry("publisher", b.get("publisher")),
                    Map.entry("book_id", Integer.parseInt(r.get("book_id"))), Map.entry("completed", r.get("progress").equals("100") ? 1 : 0),
                    Map.entry("total_pages", b.chapters.size()), Map.entry("permalink", "https://store.ebookstore.example/book/" + r.get("book_id")));
        }).collect(Collectors.toList()));
        p.put("reviews", reviews.stream().filter(r -> r.get("user_id").equals(u.get("id"))).map(r -> Map.of("review_title", r.get("title"),
                "content", r.get("content"), "review_date", r.get("review_date"), "star", r.get("star"))).collect(Collectors.toList()));
        List<Map<String, Object>> health = new ArrayList<>();
        for (String day : s.getOrDefault("health", "").split(";"))
            if (!day.isEmpty()) {
                String[] d = day.split(":");
                health.add(Map.of("date", d[0], "flips", Integer.parseInt(d[1]), "progress", Integer.parseInt(d[2])));
            }
        p.put("health_report", health);
        p.put("weekly_report", List.of());
        int minutes = num(s, "week_minutes"), pages = num(s, "week_pages");
        p.put("this_week", Map.of("time_spent", minutes, "pages_read", pages, "minutes_per_page", pages == 0 ? 0.0 : (double) minutes / pages));
        return p;
    }

    private static String photo(Map<String, String> u) {
        return u.getOrDefault("photo", IMAGES + "/photo/" + u.get("id") + ".png");
    }

    private String jwt(Map<String, String> u) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String token = b64.encodeToString(bytes("{\"alg\":\"HS256\",\"typ\":\"JWT\"}")) + "."
                + b64.encodeToString(bytes(GSON.toJson(Map.of("uid", u.get("id"), "iat", now, "exp", now + 3600))));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(bytes("stub-server-secret"), "HmacSHA256"));
        return token + "." + b64.encodeToString(mac.doFinal(bytes(token)));
    }

    /** Covers (a PNG of the book's colour, whatever the extension says), badges and profile photos. */
    private Reply image(String p) throws Exception {
        if (photos.containsKey(p)) return new Reply(200, "image/jpeg", photos.get(p), null);
        Book b = books.get(p.replaceAll("^/(\\d+)-.*", "$1"));
        return new Reply(200, "image/png", Book.png(b == null ? p : b.get("title")), null);
    }

    /** Book files: /<user>/<book>.pdf|.zip, and for an audiobook /<user>/<book>/manifest.json and /<user>/<book>/NN.wav. */
    private Reply download(String p) throws Exception {
        Matcher m = Pattern.compile("/(\\d+)/(\\d+)(\\.pdf|\\.zip|/manifest\\.json|/(\\d+)\\.wav)").matcher(p);
        Map<String, String> u = m.matches() ? find(users, "id", m.group(1)) : null;
        if (u == null || own(u, m.group(2)) == null) return new Reply(404, "text/plain", bytes("not found"), null);
        Book b = books.get(m.group(2));
        if (m.group(4) != null) {
            byte[] wav = Book.wav(Integer.parseInt(m.group(4)));
            return new Reply(200, "audio/wav", b.key() == null ? wav : BookCrypt.encrypt(wav, b.key(), u.get("encrypt_key")), null);
        }
        if (m.group(3).endsWith(".json")) {
            List<Map<String, Object>> sections = new ArrayList<>();
            for (int i = 1; i <= b.chapters.size(); i++) {
                String name = String.format("%02d.wav", i);
                sections.add(Map.of("title", b.chapters.get(i - 1)[0], "heading_level", "1", "audio_file",
                        Map.of("remote_path", CDN + p.replace("manifest.json", name), "path", name, "length", "1")));
            }
            return json(200, Map.of("sections", sections));
        }
        return new Reply(200, m.group(3).equals(".pdf") ? "application/pdf" : "application/zip", b.file(u.get("encrypt_key")), null);
    }

    /** Store, book fair, e-library, Sophia and publisher pages; /loginapi/(mobile|msearch)/<login key>/<ts>/<md5(ts + encrypt key)>[/..] signs in. */
    private Reply page(Request q) throws Exception {
        Matcher m = Pattern.compile("/loginapi/(mobile|msearch)/([^/]+)/(\\d+)/(\\w+)(?:/(.*))?").matcher(q.path);
        String text = "";
        if (m.matches()) {
            Map<String, String> u = find(users, "login_key", URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
            if (u == null || !md5(m.group(3) + u.get("encrypt_key")).equalsIgnoreCase(m.group(4))) text = "Sign-in failed.";
            else if (m.group(5) == null) text = "Signed in as " + u.get("fullname") + ".";
            else if (m.group(1).equals("msearch")) text = "Results for " + m.group(5) + ": " + books.values().stream()
                    .map(b -> b.get("title")).filter(t -> t.toLowerCase().contains(m.group(5).toLowerCase())).collect(Collectors.joining(", "));
            else text = books.containsKey(m.group(5)) ? books.get(m.group(5)).get("title") : "Signed in as " + u.get("fullname") + ".";
        } else if (q.host.startsWith("bookfair")) {
            Map<String, String> u = find(users, "id", q.path.substring(1));
            text = u == null ? "Book fair" : "Book fair for " + u.get("fullname");
        }
        return new Reply(200, "text/html; charset=utf-8", bytes("<html><head><title>" + q.host + "</title></head><body><h1>" + q.host
                + "</h1><p>" + Book.esc(text) + "</p><p><a href=\"/myaccount/library\">My library</a></p></body></html>"), null);
    }

    private static List<Map<String, String>> table(String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] head = null;
        for (String line : Files.readAllLines(Path.of(DATA + name + ".txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cells = line.split("\\|", -1);
            if (head == null) head = cells;
            else {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < head.length; i++) row.put(head[i], i < cells.length ? cells[i] : "");
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        return rows.stream().filter(r -> value != null && value.equals(r.get(key))).findFirst().orElse(null);
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
        return row;
    }

    private static int num(Map<String, String> row, String key) {
        return Integer.parseInt(row.getOrDefault(key, "0"));
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes(s))));
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", bytes(s), null);
    }

    private static Reply json(int code, Object o) {
        return new Reply(code, "application/json; charset=utf-8", bytes(GSON.toJson(o)), null);
    }

    private record Reply(int code, String type, byte[] body, String bookKey) {
    }

    /** What the app sent: form, multipart (raw = each part's bytes as ISO-8859-1 text) or JSON body, and query parameters. */
    private static final class Request {
        final String host, path, body;
        final Map<String, String> f = new HashMap<>(), raw = new HashMap<>();

        Request(HttpExchange x) throws IOException {
            host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            path = x.getRequestURI().getPath();
            byte[] data = x.getRequestBody().readAllBytes();
            body = new String(data, StandardCharsets.UTF_8);
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("multipart/.*boundary=\"?([^\";]+)").matcher(type);
            if (boundary.find()) {
                for (String part : new String(data, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary.group(1)))) {
                    int head = part.indexOf("\r\n\r\n");
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                    if (head < 0 || !name.find() || name.start() > head) continue;
                    String value = part.substring(head + 4, part.length() - 2);
                    raw.put(name.group(1), value);
                    f.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            } else if (!type.contains("json")) form(body);
            form(x.getRequestURI().getRawQuery());
        }

        private void form(String s) {
            if (s != null) for (String pair : s.split("&"))
                if (pair.indexOf('=') > 0) f.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
        }
    }
}
