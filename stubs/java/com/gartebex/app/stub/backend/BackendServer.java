// Stand-in for the app's backend (ConstantsCommon.BASE_URL): a loopback HTTP server answering the
// paths of the app's Retrofit services in the Result envelope, with state kept in memory.
package com.gartebex.app.stub.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * start(), then run the app with the system property gartebex.base_url set to baseUrl(); stop() ends it.
 * The seed is stubs/backend-seed.json of the working directory, the file named by the system property
 * gartebex.backend_seed, or backend-seed.json on the class path.
 */
public class BackendServer {
    /** Who may call a path: anyone; anyone, but a sent token must be valid; a logged-in user. */
    static final int PUBLIC = 0, OPTIONAL = 1, USER = 2;

    interface Handler {
        Object handle(Req r) throws Reply;
    }

    static class Route {
        final int auth;
        final Handler handler;

        Route(int auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** An envelope {code, msg, data}, thrown to end a handler early; code 0 sends data without the envelope. */
    static class Reply extends Exception {
        final int code;
        final Object data;

        Reply(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }

        Reply(int code, String msg) {
            this(code, msg, null);
        }
    }

    /** Answered with HTTP 401, which makes the app refresh its token. */
    static class Unauthorized extends RuntimeException {
    }

    /** One request; query, form and multipart fields are all in params. */
    static class Req {
        String method, path, token, session, body;
        boolean newSession;
        JsonObject user;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String str(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String need(String name) throws Reply {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) throw new Reply(500, "缺少参数: " + name);
            return v.trim();
        }

        double num(String name) throws Reply {
            try {
                return Double.parseDouble(need(name));
            } catch (NumberFormatException e) {
                throw new Reply(500, "参数错误: " + name);
            }
        }

        int integer(String name) throws Reply {
            return (int) num(name);
        }

        int id() throws Reply {
            return integer("id");
        }

        int uid() {
            return user.get("id").getAsInt();
        }

        int page() throws Reply {
            return str("page") == null ? 1 : Math.max(1, integer("page"));
        }

        List<String> list(String name) {
            return params.containsKey(name) ? params.get(name) : new ArrayList<>();
        }

        void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private HttpServer server;
    private ExecutorService executor;
    private BackendState state;
    private String baseUrl;

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer().start();
        System.out.println("Backend stand-in at " + backend.baseUrl() + " (run the app with -Dgartebex.base_url=" + backend.baseUrl() + ")");
        new CountDownLatch(1).await();
    }

    public synchronized BackendServer start() throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String seed = readSeed().replace("${base}", baseUrl);
        state = new BackendShop(baseUrl, seed, new JsonParser().parse(seed).getAsJsonObject());
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** The base URL with its trailing slash, e.g. http://127.0.0.1:40123/ */
    public String baseUrl() {
        return baseUrl;
    }

    /** Makes every issued access token expire; refresh tokens stay valid. */
    public void expireTokens() {
        synchronized (state) {
            state.expireTokens();
        }
    }

    /** Moves an order on as the shop would: 2 accepted, 3 under way, 4 finished, 7 refunded. */
    public void setOrderStatus(int orderId, int status) {
        synchronized (state) {
            state.setOrderStatus(orderId, status);
        }
    }

    /** The last verification code sent to a phone number, or null. */
    public String lastVerifyCode(String tel) {
        synchronized (state) {
            return state.lastCode(tel);
        }
    }

    private static String readSeed() throws IOException {
        String named = System.getProperty("gartebex.backend_seed");
        File file = new File(named != null ? named : System.getProperty("user.dir") + "/stubs/backend-seed.json");
        if (file.isFile()) return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend-seed.json")) {
            if (in == null) throw new IOException("backend seed not found: " + file);
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Reply out;
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        try {
            if (r.path.startsWith("files/") && "GET".equals(r.method)) {
                byte[] file;
                synchronized (state) {
                    file = state.file(r.path.substring(6));
                }
                String type = r.path.matches("(?i).*\\.png") ? "image/png" : r.path.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                send(ex, file == null ? 404 : 200, type, file == null ? new byte[0] : file, null);
                return;
            }
            readParams(ex, r);
            Route route = state.routes.get(r.path);
            if (route == null) {
                status = 404;
                throw new Reply(404, "no such path: " + r.path);
            }
            synchronized (state) {
                r.user = route.auth == PUBLIC ? null : state.userOf(r.token);
                if (route.auth != PUBLIC && r.user == null && (r.token != null || route.auth == USER)) throw new Unauthorized();
                Object data = route.handler.handle(r);
                out = data instanceof Reply ? (Reply) data : new Reply(200, null, data);
            }
        } catch (Reply e) {
            out = e;
        } catch (Unauthorized e) {
            status = 401;
            out = new Reply(401, "登录已过期,请重新登录");
        } catch (RuntimeException e) {
            out = new Reply(500, "参数错误: " + e);
        }
        JsonElement body = BackendState.j(out.data);
        if (out.code != 0) body = BackendState.o("code", out.code, "msg", out.getMessage(), "data", out.data);
        System.out.println("[backend] " + r.method + " /" + r.path + " -> " + status + " code " + out.code);
        String cookie = r.newSession ? "SESSIONID=" + r.session + "; Path=/; HttpOnly" : null;
        byte[] bytes = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(body).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", bytes, cookie);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes, String cookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().set("Set-Cookie", cookie);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void readParams(HttpExchange ex, Req r) throws IOException {
        r.token = ex.getRequestHeaders().getFirst("Authorization");
        if (r.token != null && r.token.trim().isEmpty()) r.token = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : cookies == null ? new String[0] : cookies.split(";")) {
            if (c.trim().startsWith("SESSIONID=")) r.session = c.trim().substring(10);
        }
        parseForm(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        } else if (type.contains("multipart/")) {
            parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else if (body.length > 0) {
            r.body = new String(body, StandardCharsets.UTF_8);
        }
    }

    private static void parseForm(String raw, Req r) throws IOException {
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            r.add(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body: parts with a filename go to files, the others to params. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1), delimiter = "--" + boundary;
        for (int at = text.indexOf(delimiter); at >= 0 && !text.startsWith("--", at + delimiter.length()); ) {
            int headEnd = text.indexOf("\r\n\r\n", at), next = text.indexOf("\r\n" + delimiter, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = text.substring(at + delimiter.length(), headEnd);
            byte[] content = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                r.files.put(name, content);
                String fileName = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                r.fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                r.add(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }
}
