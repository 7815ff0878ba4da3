// Local stand-in for the app's servers (portal gateway, auth SDK server under auth/, face-compare
// server under face/, security gateway under gw/): one JDK HttpServer on this machine that answers
// from stubs/server/data.json (or -Dlocalserver.data=<file>) and serves the files beside it.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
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
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class LocalServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public final JsonObject data;
    public final File dir;
    /** Files the app uploaded during this run, by their path under files/. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    public final PortalApi portal;
    public final AuthApi auth;
    public final FaceApi face;
    public final GatewayApi gateway;
    private HttpServer http;

    public LocalServer(File dataFile) throws IOException {
        dir = dataFile.getAbsoluteFile().getParentFile();
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        portal = new PortalApi(this);
        auth = new AuthApi(this);
        face = new FaceApi(this);
        gateway = new GatewayApi(this);
    }

    /** Starts on 127.0.0.1:port (0 = a free port); stop() ends it. */
    public static LocalServer start(int port) throws IOException {
        LocalServer s = new LocalServer(dataFile());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::exchange);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    static File dataFile() {
        String p = System.getProperty("localserver.data");
        return new File(p != null ? p : System.getProperty("user.dir") + "/stubs/server/data.json");
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Local server at " + s.baseUrl() + " (portal), auth/, face/, gw/ ; data " + dataFile());
    }

    // ---- requests and replies ----

    public static class Req {
        public String method, path, host;
        public Headers headers = new Headers();
        public boolean viaGateway;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        /** First non-empty value among the names, or null. */
        public String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        /** Like p, but a missing value ends the request with the caller's error reply. */
        public String need(String... names) {
            String v = p(names);
            if (v == null) throw new Missing(names[0]);
            return v;
        }

        public String base() {
            return "http://" + host + "/";
        }
    }

    public static class Missing extends RuntimeException {
        Missing(String name) {
            super(name);
        }
    }

    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON object from key/value pairs (String, Number, Boolean or JsonElement values). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public JsonArray arr(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = new Req();
            q.method = ex.getRequestMethod();
            q.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            q.host = ex.getRequestHeaders().getFirst("Host");
            if (q.host == null) q.host = "127.0.0.1:" + port();
            q.headers = ex.getRequestHeaders();
            readQuery(ex.getRequestURI().getRawQuery(), q.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = q.headers.getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), q);
            else if (type != null && type.startsWith("application/json") && body.length > 0)
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                    q.form.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            else if (body.length > 0) readQuery(new String(body, StandardCharsets.UTF_8), q.form);
            q.params.putAll(q.form);
            r = handle(q);
        } catch (Exception e) {
            e.printStackTrace();
            r = json(500, obj("result", "false", "code", "500", "message", "服务器内部错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(r.body);
        }
    }

    /** Routes by the first path segment; the gateway calls it again with the forwarded path. */
    public Reply handle(Req q) {
        String p = q.path;
        if (p.startsWith("auth/")) {
            q.path = p.substring(5);
            return auth.handle(q);
        }
        if (p.startsWith("face/")) {
            q.path = p.substring(5);
            return face.handle(q);
        }
        if (p.startsWith("gw/")) {
            q.path = p.substring(3);
            return gateway.handle(q);
        }
        if (p.startsWith("files/") && !p.contains("..")) return file(p.substring(6));
        return portal.handle(q);
    }

    Reply file(String name) {
        byte[] b = uploads.get(name);
        File f = new File(dir, "files/" + name);
        try {
            if (b == null && f.isFile()) b = Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            b = null;
        }
        if (b == null) return json(404, obj("result", "false", "code", "404", "message", "文件不存在: " + name));
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : name.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
        return new Reply(200, type, b);
    }

    /** Absolute URL for a data path like "files/x.png" (other values are returned as they are). */
    static String abs(Req q, String path) {
        return path.startsWith("files/") ? q.base() + path : path;
    }

    static void readQuery(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void multipart(byte[] b, String boundary, Req q) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, d, 0);
        while (i >= 0) {
            int start = i + d.length + 2;
            int next = indexOf(b, d, start);
            int headEnd = indexOf(b, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null && fileName != null) {
                q.files.put(name, content);
                q.fileNames.put(name, fileName);
            } else if (name != null) {
                q.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String head, String a) {
        Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    public static String hash(String algorithm, byte[] b) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(b)) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small RGBA PNG from ARGB pixels (captcha pictures). */
    static byte[] png(int w, int h, int[] argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
                raw.write(c >>> 24);
            }
        }
        Deflater z = new Deflater(9);
        z.setInput(raw.toByteArray());
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!z.finished()) idat.write(buf, 0, z.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 6, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        int n = d.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(d, 0, d.length);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
