/*
 * Backend stand-in: a small working replacement of the app's API server (the paths of
 * com.r747223875.nfu.api.Api) and of the OSS object store the upload fragments put videos to.
 * It serves HTTP on 127.0.0.1 (a free port), keeps its state in memory, seeded from
 * stubs/backend/data.json, and knows the user from the "token" header the app sends.
 * Start it with Backend.start() (returns the base URL) or its main.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Backend {

    public static final String DATA_FILE = "stubs/backend/data.json";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer sServer;
    private static String sBaseUrl;
    private static Routes sRoutes;
    private static ExecutorService sExecutor;

    /** Starts the server on 127.0.0.1 and a free port; returns its base URL ("http://127.0.0.1:PORT/"). */
    public static synchronized String start() throws IOException {
        if (sServer != null) return sBaseUrl;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        sBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Store store = new Store(sBaseUrl, readData());
        final Routes routes = new Routes(store);
        sRoutes = routes;
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(routes, exchange);
            }
        });
        sExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(sExecutor);
        server.start();
        sServer = server;
        return sBaseUrl;
    }

    public static synchronized void stop() {
        if (sServer == null) return;
        sServer.stop(0);
        sExecutor.shutdownNow();
        sServer = null;
        sExecutor = null;
        sBaseUrl = null;
        sRoutes = null;
    }

    /** The last verification code sent to the mobile by code/phone; there is no SMS here, so tests read it. */
    public static String codeFor(String mobile) {
        Routes routes = sRoutes;
        if (routes == null) return null;
        synchronized (routes) {
            return routes.codeFor(mobile);
        }
    }

    /** A copy of the stand-in's rows of one kind (as data.json names them), for tests to see what was stored. */
    public static List<JsonObject> rows(String kind) {
        List<JsonObject> out = new ArrayList<>();
        Routes routes = sRoutes;
        if (routes == null) return out;
        synchronized (routes) {
            for (JsonObject o : routes.store().all(kind)) out.add(o.deepCopy());
        }
        return out;
    }

    public static synchronized String url() {
        return sBaseUrl;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static JsonObject readData() throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    private static void serve(Routes routes, HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        Map<String, String> headers = new HashMap<>();
        try {
            Req req = new Req(ex);
            Routes.Reply reply;
            synchronized (routes) {
                reply = routes.handle(req);
            }
            if (reply == null) {
                status = 404;
                out = GSON.toJson(Routes.refuse(404, "没有这个接口: " + req.path)).getBytes(StandardCharsets.UTF_8);
            } else if (reply.bytes != null) {
                out = reply.bytes;
                type = reply.type;
                headers.putAll(reply.headers);
            } else {
                out = GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(Routes.refuse(500, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
        ex.close();
    }

    /** One request: method, path (no leading or trailing slash), query, JSON or form body, multipart parts, token. */
    public static class Req {
        public final String method;
        public final String path;
        public final String rawPath;
        public final String token;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<Part>> parts = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            rawPath = ex.getRequestURI().getRawPath();
            String p = URLDecoder.decode(rawPath, "UTF-8");
            while (p.startsWith("/")) p = p.substring(1);
            while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            path = p;
            token = ex.getRequestHeaders().getFirst("token");
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            body = readAll(ex.getRequestBody());
            parseQuery(ex.getRequestURI().getRawQuery());
            if (contentType.startsWith("multipart/")) {
                parseMultipart();
            } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (contentType.contains("json") && body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            }
        }

        private void parseQuery(String q) throws IOException {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                params.put(k, v);
            }
        }

        private void parseMultipart() {
            int b = contentType.indexOf("boundary=");
            if (b < 0) return;
            String boundary = contentType.substring(b + 9).replace("\"", "");
            int sc = boundary.indexOf(';');
            if (sc >= 0) boundary = boundary.substring(0, sc);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2;
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                Part part = new Part();
                part.name = headerAttr(head, "name");
                part.filename = headerAttr(head, "filename");
                part.data = data;
                if (part.filename == null) {
                    params.put(part.name, new String(data, StandardCharsets.UTF_8));
                } else {
                    List<Part> list = parts.get(part.name);
                    if (list == null) parts.put(part.name, list = new ArrayList<>());
                    list.add(part);
                }
                pos = next;
            }
        }

        private static String headerAttr(String head, String attr) {
            String key = " " + attr + "=\"";
            int i = head.indexOf(key);
            if (i < 0) i = head.indexOf(";" + attr + "=\"");
            if (i < 0) return null;
            int s = head.indexOf('"', i) + 1;
            return head.substring(s, head.indexOf('"', s));
        }

        /** A parameter from the query, the form or the JSON body; null when absent or empty. */
        public String s(String name) {
            String v = params.get(name);
            if (v == null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        public int i(String name, int def) {
            String v = s(name);
            if (v == null) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double d(String name, double def) {
            String v = s(name);
            if (v == null) return def;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public List<Part> files() {
            List<Part> all = new ArrayList<>();
            for (List<Part> l : parts.values()) all.addAll(l);
            return all;
        }
    }

    public static class Part {
        public String name;
        public String filename;
        public byte[] data;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A solid-colour PNG of the given size, built by hand (no imaging library needed). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = new byte[13];
            putInt(ihdr, 0, w);
            putInt(ihdr, 4, h);
            ihdr[8] = 8;
            ihdr[9] = 2;
            chunk(png, "IHDR", ihdr);
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    static JsonElement tree(Object o) {
        if (o == null) return JsonNull.INSTANCE;
        if (o instanceof JsonElement) return (JsonElement) o;
        if (o instanceof String) return new JsonPrimitive((String) o);
        if (o instanceof Number) return new JsonPrimitive((Number) o);
        if (o instanceof Boolean) return new JsonPrimitive((Boolean) o);
        if (o instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) o) a.add(tree(x));
            return a;
        }
        return GSON.toJsonTree(o);
    }
}
