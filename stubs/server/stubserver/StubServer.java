// Part of the stand-in for the app's backend, which cannot be had here (see README, stubs/server).
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.*;

/**
 * Replacement backend for the app: state in memory seeded from seed.json; {@code POST Api/Gr} takes the
 * AES-encrypted action JSON in form field {@code para}, the other paths are plain forms / multipart;
 * answers are plain JSON {@code {"result":1,"msg":...,"data":...}}. GET serves pictures, uploads, the APK,
 * invoice PDFs and small HTML pages.
 */
public class StubServer {
    static final int PAGE = 10;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Action { Object run(Req r) throws Refuse; }

    static class Refuse extends Exception {
        Refuse(String msg) { super(msg); }
    }

    static class Part {
        String name, filename;
        byte[] data;
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    final String aesKey, base;
    final int port;
    final JsonObject db;
    final File files;
    final Map<String, Action> actions = new HashMap<>();
    final Set<String> bare = new HashSet<>();
    final Accounts accounts;
    final Houses houses;
    final Pay pay;
    private HttpServer http;
    private int fileNo;

    public StubServer(int port, String aesKey) {
        this.port = port;
        this.aesKey = aesKey;
        base = "http://127.0.0.1:" + port + "/";
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
            files = Files.createTempDirectory("stubserver").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        accounts = new Accounts(this);
        houses = new Houses(this);
        pay = new Pay(this);
        new Shop(this);
        new Content(this);
        for (JsonObject u : all("users")) accounts.welcome(i(u, "uid"));
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    // ---- test hooks ----

    /** The last SMS code issued for this phone by mobile/common/sendcode (null if none). */
    public synchronized String lastCode(String phone) {
        for (JsonObject c : all("codes")) if (s(c, "phone").equals(phone)) return s(c, "code");
        return null;
    }

    /** What the payment provider's notification would do: order (order_sn or order_id) paid, its bills paid, coupons granted. */
    public synchronized boolean markOrderPaid(String orderNo) {
        return pay.markPaid(orderNo);
    }

    /** The whole in-memory model (seed tables plus users, houses, addresses, user_coupons, carts, records, orders, payments, codes). */
    public JsonObject state() {
        return db;
    }

    /** goods_id → goods_num of the cart of this user (0 = not logged in) at this seller. */
    public synchronized Map<Integer, Integer> cart(int uid, int sellerId) {
        Map<Integer, Integer> m = new HashMap<>();
        for (JsonObject c : all("carts")) if (i(c, "uid") == uid && i(c, "seller_id") == sellerId) m.put(i(c, "goods_id"), i(c, "goods_num"));
        return m;
    }

    // ---- wiring used by the action groups ----

    void on(String action, Action a) { actions.put(action, a); }

    void bare(String path, Action a) { actions.put(path, a); bare.add(path); }

    /** One request: its parameters (decrypted JSON, form fields or multipart text parts) and file parts. */
    static class Req {
        final StubServer server;
        final JsonObject p;
        final List<Part> parts;

        Req(StubServer server, JsonObject p, List<Part> parts) {
            this.server = server;
            this.p = p;
            this.parts = parts;
        }

        String s(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int i(String k) throws Refuse {
            try {
                return (int) Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                throw new Refuse("参数错误: " + k);
            }
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String k) { return !s(k).isEmpty(); }

        JsonObject user() throws Refuse {
            if (!has("uid")) throw new Refuse("请先登录");
            JsonObject u = server.find("users", "uid", i("uid"));
            if (u == null) throw new Refuse("用户不存在");
            return u;
        }

        int uid() throws Refuse { return StubServer.i(user(), "uid"); }

        /** 0 when not logged in. */
        int uidOr0() throws Refuse { return has("uid") ? uid() : 0; }

        List<Part> files(String name) {
            List<Part> l = new ArrayList<>();
            for (Part x : parts) if (x.name.equals(name)) l.add(x);
            return l;
        }
    }

    // ---- table helpers ----

    JsonArray t(String table) {
        JsonArray a = db.getAsJsonArray(table);
        if (a == null) db.add(table, a = new JsonArray());
        return a;
    }

    List<JsonObject> all(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : t(table)) l.add(e.getAsJsonObject());
        return l;
    }

    List<JsonObject> where(String table, String key, int v) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all(table)) if (i(o, key) == v) l.add(o);
        return l;
    }

    JsonObject find(String table, String key, int v) {
        for (JsonObject o : all(table)) if (i(o, key) == v) return o;
        return null;
    }

    JsonObject get(String table, String key, int v, String msg) throws Refuse {
        JsonObject o = find(table, key, v);
        if (o == null) throw new Refuse(msg);
        return o;
    }

    int next(String table, String key) {
        int max = 0;
        for (JsonObject o : all(table)) max = Math.max(max, i(o, key));
        return max + 1;
    }

    String url(String path) { return base + path; }

    /** Stores an uploaded picture as a file and returns its URL on this server. */
    String store(byte[] data, String ext) {
        String name = "f" + (++fileNo) + "." + ext;
        try {
            Files.write(new File(files, name).toPath(), data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return url("files/" + name);
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** JsonObject from key/value pairs. */
    static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

    /** A new object with these members of src copied as they are. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k) : new JsonPrimitive(""));
        return o;
    }

    /** Adds key/value pairs to o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray page(List<JsonObject> l, int pageId) {
        JsonArray a = new JsonArray();
        for (int k = Math.max(0, (pageId - 1) * PAGE); k < Math.min(l.size(), pageId * PAGE); k++) a.add(l.get(k));
        return a;
    }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date()); }

    static String date(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    static String distance(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                serve(ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            List<Part> parts = new ArrayList<>();
            JsonObject p = ct.startsWith("multipart/") ? multipart(body, ct, parts) : form(new String(body, StandardCharsets.UTF_8));
            String key = path;
            JsonElement out;
            try {
                if (path.equals("/Api/Gr")) {
                    p = decrypt(p.has("para") ? p.get("para").getAsString() : "");
                    key = p.has("action") ? p.get("action").getAsString() : "";
                }
                Action a = actions.get(key);
                if (a == null) {
                    if (!path.equals("/Api/Gr")) {
                        send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    throw new Refuse("未知的action: " + key);
                }
                Object data;
                synchronized (this) {
                    data = a.run(new Req(this, p, parts));
                }
                out = bare.contains(key) ? GSON.toJsonTree(data) : obj("result", 1, "msg", "success", "data", data);
            } catch (Refuse e) {
                out = obj(bare.contains(key) ? "status" : "result", 0, "msg", e.getMessage(), "data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(obj("result", 0, "msg", "服务器错误: " + e, "data", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] b = null;
        String type = "application/octet-stream";
        synchronized (this) {
            if (path.startsWith("/img/")) {
                b = png(name);
                type = "image/png";
            } else if (path.startsWith("/files/") && new File(files, name).isFile()) {
                b = Files.readAllBytes(new File(files, name).toPath());
                type = name.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.equals("/download/" + s(db.getAsJsonObject("app_version"), "file"))) {
                b = apk();
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/invoice/")) {
                b = pay.invoice(name.replace(".pdf", ""));
                type = "application/pdf";
            } else if (path.startsWith("/page/")) {
                String q = ex.getRequestURI().getQuery();
                String html = Content.html(this, name, q == null ? "" : q);
                b = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        }
        if (b == null) send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static JsonObject form(String body) throws IOException {
        JsonObject p = new JsonObject();
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            p.addProperty(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    /** multipart/form-data: text parts go into the returned params, parts with a filename into {@code files}. */
    private static JsonObject multipart(byte[] body, String ct, List<Part> files) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject p = new JsonObject();
        for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = chunk.substring(0, headEnd);
            String data = chunk.substring(headEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Part part = new Part();
            part.name = attr(head, "name");
            part.filename = attr(head, "filename");
            part.data = data.getBytes(StandardCharsets.ISO_8859_1);
            if (part.filename != null) files.add(part);
            else if (part.name != null) p.addProperty(part.name, part.text());
        }
        return p;
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    /** Base64 (standard) of AES/ECB/PKCS5Padding over the UTF-8 JSON; plain JSON is taken as is. */
    private JsonObject decrypt(String para) throws Refuse {
        String text = para.trim();
        try {
            if (!text.startsWith("{")) {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
                byte[] raw = Base64.getDecoder().decode(text.replace(' ', '+').replaceAll("\\s", ""));
                text = new String(c.doFinal(raw), StandardCharsets.UTF_8);
            }
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            throw new Refuse("参数解密失败");
        }
    }

    /** The same cipher the app uses, for tests that post by hand. */
    public String encrypt(String json) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- generated files ----

    /** A 32x32 single-colour PNG whose colour follows the name. */
    static byte[] png(String name) throws IOException {
        int w = 32, rgb = name.hashCode() & 0xFFFFFF;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(w);
        h.writeInt(w);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A small zip standing for the APK named by appVersionUpdate. */
    private byte[] apk() throws IOException {
        // The zip holds only a JAR-style META-INF/MANIFEST.MF carrying version_name from
        // app_version. It has no AndroidManifest.xml, classes.dex or signature, so Android's
        // package installer would reject it as an app. It serves only as a downloadable body.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            z.write(("Manifest-Version: 1.0\r\nVersion-Name: " + s(db.getAsJsonObject("app_version"), "version_name") + "\r\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return b.toByteArray();
    }

    /** A one-page PDF (Helvetica, so ASCII lines) built by hand with a correct xref table. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 18 TL 60 780 Td\n");
        for (String l : lines) text.append('(').append(l.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            offsets[k] = pdf.length();
            pdf.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format(Locale.US, "%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
