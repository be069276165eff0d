// A stand-in of the platform's server for this build (not part of the app): a small HTTP server on
// 127.0.0.1 that speaks the app's protocol (MainRetrofit, SessionApi, CommonApi): the oAuth2
// handshake, then the resources endpoint, whose request is encrypted with the app's CipherUtils
// and names the endpoint in its uri; answered from in-memory state seeded from seed.json.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavito.common.util.crypto.CipherUtils;
import com.quavito.onepurse.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: {@code PlatformServer.start(0)} (a free port) in tests, {@code main} with a port from the
 * command line. The app reaches it through its own server setting (AppConstants.configureServer).
 * <p>
 * Endpoints of the resources request: one {@link Endpoint} per uri, registered by a group class
 * (see {@link MainEndpoints}); add a group's register call in the constructor.
 */
public final class PlatformServer {

    /** The name of the session cookie the app sends (CommonApi, UserApi). */
    public static final String SESSION_COOKIE = "136a3d03-9748-4f83-a54f-9b2a93f979a1";
    private static final String OAUTH = "/p2p/oAuth2/";

    private final HttpServer http;
    private final ExecutorService executor;
    private final State state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private volatile boolean verbose;
    private final AtomicLong served = new AtomicLong();

    private PlatformServer(int port) throws IOException {
        state = State.load();
        MainEndpoints.register(this);
        InvestEndpoints.register(this);
        UserEndpoints.register(this);
        MoneyEndpoints.register(this);
        DiscoverEndpoints.register(this);
        ProjectEndpoints.register(this);
        BidEndpoints.register(this);
        HoldingsEndpoints.register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-platform-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.createContext(MoneyEndpoints.PAY, MoneyEndpoints.payPages(state));
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port (see getPort). */
    public static PlatformServer start(int port) throws IOException {
        PlatformServer server = new PlatformServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: stubserver.PlatformServer <port>");
            System.exit(2);
        }
        PlatformServer server = start(Integer.parseInt(args[0]));
        server.verbose = true;
        System.out.println(server.getBaseUrl());
    }

    /** Serves uri with the endpoint, in place of any endpoint it had. */
    public void register(String uri, Endpoint endpoint) {
        synchronized (endpoints) {
            endpoints.put(uri, endpoint);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getHost() {
        return http.getAddress().getAddress().getHostAddress();
    }

    /** http://127.0.0.1:port/ */
    public String getBaseUrl() {
        return "http://" + getHost() + ":" + getPort() + "/";
    }

    /** The server's data, for tests that arrange it before a call or check it after. */
    public State state() {
        return state;
    }

    /** Prints each resources request and its outcome (as main does). */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** The number of HTTP requests answered so far (a caller can wait until it stops growing). */
    public long servedCount() {
        return served.get();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------- HTTP ----------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            int at = path.lastIndexOf(OAUTH);
            String name = at < 0 ? "" : path.substring(at + OAUTH.length());
            if ("GET".equals(method) && name.equals("authorize")) {
                authorize(ex, query(ex));
            } else if ("POST".equals(method) && name.equals("accessToken")) {
                accessToken(ex, form(body(ex)));
            } else if ("GET".equals(method) && name.equals("clientRandom")) {
                clientRandom(ex, query(ex));
            } else if (at < 0 && "GET".equals(method) && state.isImagePath(path)) {
                sendImage(ex);
            } else if (at < 0 && "GET".equals(method) && state.download(path) != null) {
                sendDownload(ex, state.download(path));
            } else if (name.equals("resources") && ("GET".equals(method) || "POST".equals(method))) {
                Map<String, String> q = query(ex);
                Map<String, ApiRequest.Part> files = "POST".equals(method) ? multipart(ex) : null;
                send(ex, 200, resources(q.get("access_token"), q.get("json"), sessionId(ex), files, serverUrl(ex)).toJson());
            } else {
                send(ex, 404, oauthError("not_found", method + " " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 500, oauthError("server_error", String.valueOf(e)));
        } finally {
            ex.close();
            served.incrementAndGet();
        }
    }

    // ---------- oAuth2 ----------

    private void authorize(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!"code".equals(q.get("response_type"))) {
            send(ex, 400, oauthError("unsupported_response_type", q.get("response_type")));
        } else if (!state.client.id.equals(q.get("client_id"))) {
            send(ex, 400, oauthError("unauthorized_client", q.get("client_id")));
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("code", state.issueCode(q.get("client_id")));
            send(ex, 200, o.toString());
        }
    }

    private void accessToken(HttpExchange ex, Map<String, String> f) throws IOException {
        if (!"authorization_code".equals(f.get("grant_type"))) {
            send(ex, 400, oauthError("unsupported_grant_type", f.get("grant_type")));
        } else if (!state.client.id.equals(f.get("client_id")) || !state.client.secret.equals(f.get("client_secret"))) {
            send(ex, 401, oauthError("invalid_client", f.get("client_id")));
        } else if (!state.redeemCode(f.get("code"), f.get("client_id"))) {
            send(ex, 400, oauthError("invalid_grant", "unknown or used code"));
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("access_token", state.issueToken());
            send(ex, 200, o.toString());
        }
    }

    private void clientRandom(HttpExchange ex, Map<String, String> q) throws IOException {
        String[] randoms = state.randoms(q.get("access_token"));
        if (randoms == null) {
            send(ex, 401, oauthError("invalid_token", "unknown access_token"));
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("decryptRandom", randoms[0]);
            o.addProperty("encryptRandom", randoms[1]);
            send(ex, 200, o.toString());
        }
    }

    private static String oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o.toString();
    }

    // ---------- resources ----------

    private ApiReply resources(String token, String json, String sessionId, Map<String, ApiRequest.Part> files,
                               String serverUrl) {
        if (!state.isToken(token)) {
            return log("?", ApiReply.fail(ApiReply.ERR_TOKEN, "令牌无效，请重新获取"));
        }
        ApiRequest request;
        try {
            String plain = CipherUtils.decrypt(json, AppConstants.encryptKey);
            request = new ApiRequest(JsonParser.parseString(plain).getAsJsonObject(), token, sessionId, files, serverUrl);
        } catch (RuntimeException e) {
            return log("?", ApiReply.fail(ApiReply.ERR_BAD_REQUEST, "请求无法解析"));
        }
        Endpoint endpoint;
        synchronized (endpoints) {
            endpoint = endpoints.get(request.uri);
        }
        if (endpoint == null) {
            return log(request.uri, ApiReply.fail(ApiReply.ERR_UNKNOWN_URI, "接口不存在：" + request.uri));
        }
        try {
            synchronized (state) {
                return log(request.uri, endpoint.handle(request, state));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return log(request.uri, ApiReply.fail(ApiReply.ERR_SERVER, "服务器繁忙，请稍后再试"));
        }
    }

    private ApiReply log(String uri, ApiReply reply) {
        if (verbose) {
            System.out.println("resources " + uri + " -> " + (reply.isSuccess() ? "ok" : reply.getErrCode() + " " + reply.getErrMsg()));
        }
        return reply;
    }

    /** http://host:port as the request addressed this server. */
    private String serverUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : getHost() + ":" + getPort());
    }

    /** The session id in the app's Cookie header; null when absent or empty. */
    private static String sessionId(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header == null) {
            return null;
        }
        for (String pair : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(SESSION_COOKIE)) {
                String value = pair.substring(eq + 1).trim();
                // the app sends "null" before it has a session
                return value.isEmpty() || value.equals("null") ? null : value;
            }
        }
        return null;
    }

    // ---------- request parsing ----------

    private static Map<String, String> query(HttpExchange ex) {
        return form(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(bytes(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, ApiRequest.Part> multipart(HttpExchange ex) throws IOException {
        Map<String, ApiRequest.Part> parts = new LinkedHashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : BOUNDARY.matcher(type);
        if (m == null || !m.find()) {
            return parts;
        }
        byte[] body = bytes(ex.getRequestBody());
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2; // past the delimiter and its CRLF
            int next = indexOf(body, delimiter, headStart);
            if (next < 0 || headStart > body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            Matcher n = NAME.matcher(head);
            if (n.find()) {
                Matcher f = FILE_NAME.matcher(head);
                parts.put(n.group(1), new ApiRequest.Part(n.group(1), f.find() ? f.group(1) : null, data));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The one plain placeholder picture served for every image path of the state (a grey PNG). */
    private static final byte[] PLACEHOLDER = placeholder();

    private static byte[] placeholder() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, 0xCCCCCC);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void sendImage(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, PLACEHOLDER.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(PLACEHOLDER);
        }
    }

    /** A file the platform offers for download (the app's update package). */
    private static void sendDownload(HttpExchange ex, byte[] file) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file);
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
