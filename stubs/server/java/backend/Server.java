// Stand-in for the app's backend: a small in-process HTTP server answering the app's API paths.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

/**
 * The backend stand-in. {@code Server.start(0)} binds 127.0.0.1 on a free port; every request is routed by its
 * path (double slashes folded, case ignored), whatever host the app named. All state lives in {@link #store()}.
 */
public final class Server {

    /** Envelope status codes. */
    static final int OK = 1000;
    static final int NEED_LOGIN = 1001;   // missing, unknown or expired access token
    static final int PAID = 1002;         // insurance order already paid (App/checkOrder, Insure/checkOrder)
    static final int FAILED = 1003;       // any other refusal

    static final Gson GSON = new Gson();
    private static JsonObject catalogue;

    interface Route {
        JsonObject handle(Req req) throws Exception;
    }

    /** A refused request: a handler throws it, and its route answers it in the envelope shape its callers read. */
    static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService pool;
    final Path uploads;

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        uploads = Files.createTempDirectory("backend-uploads");
        ContentApi.register(this);
        AccountApi.register(this);
        AddressApi.register(this);
        BabyApi.register(this);
        OrderApi.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts a server on {@code port} (0 = any free port) and prints its address. */
    public static Server start(int port) {
        try {
            Server s = new Server(port);
            s.http.start();
            System.out.println("backend stand-in listening on " + s.url());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] kept = uploads.toFile().listFiles();
        for (File f : kept == null ? new File[0] : kept) {
            f.delete();
        }
        uploads.toFile().delete();
    }

    /** Forgets all users and their state. */
    public void reset() {
        synchronized (store) {
            store.clear();
        }
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    /** A route whose refusals answer {"data":{"message":...}}. */
    void route(String path, Route r) {
        route(path, Server::fail, r);
    }

    /** A route whose refusals answer in the shape {@code refusal} makes of (status, message). */
    void route(String path, BiFunction<Integer, String, JsonObject> refusal, Route r) {
        routes.put(normalise(path), req -> {
            try {
                return r.handle(req);
            } catch (Refused e) {
                return refusal.apply(e.status, e.getMessage());
            }
        });
    }

    static String normalise(String path) {
        String p = ("/" + path).replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            // A path starting with "//" reads as an authority; put it back.
            String path = normalise((uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "")
                    + uri.getPath());
            if (path.startsWith("/uploads/") && "GET".equals(ex.getRequestMethod())) {
                serveUpload(ex, path.substring("/uploads/".length()));
                return;
            }
            Route r = routes.get(path);
            if (r == null) {
                send(ex, 404, fail(404, "not found: " + path));
                return;
            }
            Req req = new Req(this, ex);
            JsonObject answer;
            synchronized (store) {
                answer = r.handle(req);
            }
            send(ex, 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, fail(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        File f = uploads.resolve(new File(name).getName()).toFile();
        if (!f.isFile()) {
            send(ex, 404, fail(404, "not found"));
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- envelopes

    /** {"status":1000,"data":data}; data may be a JsonElement, a String or anything Gson writes. */
    static JsonObject ok(Object data) {
        return envelope(OK, data);
    }

    /** Success whose data is {"message": message}. */
    static JsonObject okMessage(String message) {
        return ok(obj("message", message));
    }

    /** Refusal in the shape most callers read: {"status":status,"data":{"message":message}}. */
    static JsonObject fail(int status, String message) {
        return envelope(status, obj("message", message));
    }

    /** Refusal whose data is the text itself. */
    static JsonObject failText(int status, String text) {
        return envelope(status, text);
    }

    static JsonObject envelope(int status, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** A JSON object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    // ---------------------------------------------------------------- catalogue

    /**
     * The data file (resource /catalogue.json): the settings (version, register_url, des_keys: the DES key strings
     * the app's callers of User/common_smssend pass) and the catalogue; loaded once, callers copy before changing it.
     */
    static synchronized JsonObject catalogue() {
        if (catalogue == null) {
            try (InputStream in = Server.class.getResourceAsStream("/catalogue.json")) {
                catalogue = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read catalogue.json", e);
            }
        }
        return catalogue;
    }

    // ---------------------------------------------------------------- requests

    /** One uploaded file part. */
    static final class FilePart {
        final String filename;
        final byte[] bytes;

        FilePart(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A parsed request: query, urlencoded and multipart fields alike. */
    static final class Req {
        final Server server;
        final Store store;
        final Map<String, String> params = new HashMap<>();
        final Map<String, FilePart> files = new HashMap<>();

        Req(Server server, HttpExchange ex) throws IOException {
            this.server = server;
            this.store = server.store;
            parseUrlEncoded(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null) {
                return;
            }
            String lower = type.toLowerCase(Locale.ROOT);
            if (lower.startsWith("multipart/form-data")) {
                parseMultipart(body, headerParam(type, "boundary"));
            } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The field's value, or "" when it was not sent. */
        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** The user whose access token came with the request; without one the request is refused. */
        Store.User user() {
            return user("access_token");
        }

        /** The user whose token came in this field; without one the request is refused. */
        Store.User user(String tokenField) {
            Store.User u = store.userByToken(get(tokenField));
            if (u == null) {
                throw new Refused(NEED_LOGIN, "登录信息已过期，请重新登录");
            }
            return u;
        }

        String baseUrl() {
            return server.url();
        }

        private void parseUrlEncoded(String s) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            if (boundary == null) {
                return;
            }
            // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the bytes.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delim = "--" + boundary;
            int pos = text.indexOf(delim);
            while (pos >= 0) {
                int start = pos + delim.length();
                if (text.startsWith("--", start)) {
                    break;
                }
                start = text.indexOf("\r\n", start) + 2;
                int next = text.indexOf("\r\n" + delim, start);
                if (start < 2 || next < 0) {
                    break;
                }
                int headEnd = text.indexOf("\r\n\r\n", start);
                if (headEnd >= 0 && headEnd < next) {
                    addPart(text.substring(start, headEnd), Arrays.copyOfRange(body, headEnd + 4, next));
                }
                pos = next + 2;
            }
        }

        private void addPart(String headers, byte[] content) {
            String disposition = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    disposition = new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
            }
            if (disposition == null) {
                return;
            }
            String name = headerParam(disposition, "name");
            String filename = headerParam(disposition, "filename");
            if (name == null) {
                return;
            }
            if (filename != null) {
                files.put(name, new FilePart(filename, content));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }

        /** The value of {@code key=...} or {@code key="..."} in a header, or null. */
        private static String headerParam(String header, String key) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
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
    }
}
