package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN GAME SERVER — a plain stand-in written for this build, not the game's real server.
 * <p>
 * One program: an HTTP server (com.sun.net.httpserver) for the {@code api/...} and other HTTP paths, and the TCP
 * servers (login, resource, game) that the {@code Tcp*} classes of this package add as {@link Part}s. All state is
 * in memory ({@link StandInState}) and every answer is computed from the request and that state.
 * <p>
 * Run: {@code mvn -q -B compile exec:java -Dexec.mainClass=standin.StandInServer} (ports: {@code http=N login=N resource=N
 * game=N} as arguments, defaults below; 0 = a free port). Tests: {@code StandInServer.startOnFreePorts()} ...
 * {@code stop()}.
 * <p>
 * Other parts add HTTP handlers in their own files with {@link #handle(String, HttpHandler)} (a path prefix, as
 * com.sun.net.httpserver matches them) and TCP servers with {@link #addPart(Part)}; {@link #installAll()} holds the
 * one registration line of each.
 */
public class StandInServer {

    public static final int DEFAULT_HTTP_PORT = 18000;
    public static final int DEFAULT_LOGIN_PORT = 18001;
    public static final int DEFAULT_RESOURCE_PORT = 18002;
    public static final int DEFAULT_GAME_PORT = 18003;

    /** The host every part binds to and announces to the client (resource host, room_ip). */
    public static final String HOST = "127.0.0.1";

    /** A TCP server (or anything else) started and stopped with the stand-in. */
    public interface Part {
        /** Opens its sockets through {@link StandInServer#bind(String)} and starts its threads. */
        void start(StandInServer server) throws IOException;

        void stop();
    }

    private static final Gson GSON = new Gson();

    public final StandInState state;
    private final Map<String, Integer> wantedPorts = new LinkedHashMap<>();
    private final Map<String, Integer> ports = new LinkedHashMap<>();
    private final Map<String, HttpHandler> handlers = new LinkedHashMap<>();
    private final List<Part> parts = new ArrayList<>();
    private final List<ServerSocket> sockets = new ArrayList<>();
    private HttpServer http;
    private ExecutorService httpPool;

    public StandInServer() {
        this(new StandInState());
    }

    public StandInServer(StandInState state) {
        this.state = state;
        wantedPorts.put("http", DEFAULT_HTTP_PORT);
        wantedPorts.put("login", DEFAULT_LOGIN_PORT);
        wantedPorts.put("resource", DEFAULT_RESOURCE_PORT);
        wantedPorts.put("game", DEFAULT_GAME_PORT);
    }

    /** Sets the port a named server binds to (0 = a free port); call before {@link #start()}. */
    public StandInServer port(String name, int port) {
        wantedPorts.put(name, port);
        return this;
    }

    /** Every port 0: what tests use. */
    public StandInServer freePorts() {
        for (String name : new ArrayList<>(wantedPorts.keySet())) {
            wantedPorts.put(name, 0);
        }
        return this;
    }

    /** Registers an HTTP handler for a path prefix ("/api/user/", "/passport/"...). Before or after start. */
    public synchronized StandInServer handle(String pathPrefix, HttpHandler handler) {
        handlers.put(pathPrefix, handler);
        if (http != null) {
            http.createContext(pathPrefix, handler);
        }
        return this;
    }

    /** Adds a TCP server or other part; started by {@link #start()} (at once when already running). */
    public synchronized StandInServer addPart(Part part) throws IOException {
        parts.add(part);
        if (http != null) {
            part.start(this);
        }
        return this;
    }

    /**
     * Registers every handler and part of the stand-in: one line each. Called by {@link #main} and
     * {@link #startOnFreePorts()}.
     */
    public StandInServer installAll() throws IOException {
        handle("/api/user/", new UserHandler(state));
        PassportHandler passport = new PassportHandler(state);
        handle("/passport/", passport);
        handle("/api/user/check-nick", passport);
        handle("/log/", new LogUploadHandler());
        handle("/stat", new StatisticsHandler());
        RoomListHandler.install(this);
        RoomCreateHandler.install(this);
        ChatRelayHandler chat = new ChatRelayHandler(state);
        handle("/im/", chat);
        handle("/api/user/im-token", chat);
        handle("/api/imgroup/e_join", chat);
        FriendHandler friends = new FriendHandler(state);
        friends.relay = chat;
        ImGroupHandler groups = new ImGroupHandler(state, chat, friends);
        handle("/api/friend/", friends).handle("/api/imgroup/e_create", groups).handle("/api/imgroup/e_glist", groups).handle("/api/imgroup/e_remove", groups);
        ProfileHandler profile = new ProfileHandler(state);
        handle("/api/customer/", profile).handle("/upload/head", profile).handle("/dzfile/img/", profile);
        ChipHandler chips = new ChipHandler(state);
        handle("/api/chip/", chips).handle("/api/task/", chips);
        handle("/", new PayHandler(state));
        handle("/download/", new VersionCheck.Download());
        handle("/api/user/unread-msg", new UnreadMsgHandler(state, friends, this));
        handle("/api/imgroup/e_mlist", groups).handle("/api/imgroup/e_leave", groups).handle("/api/imgroup/e_dismiss", groups).handle("/api/imgroup/e_setting", groups);
        RecordHandler records = new RecordHandler(state);
        handle("/api/report/", records);
        handle("/api/data/", records);
        handle("/share/spectrum", records);
        ClubHandler clubs = new ClubHandler(state);
        clubs.relay = chat;
        clubs.install(this);
        SystemMessageHandler.install(this);
        addPart(new TcpLoginServer(state));
        addPart(new TcpResourceServer(state));
        addPart(new TcpGameServer(state));
        return this;
    }

    /** The first part of a type (e.g. the resource server), null when there is none. */
    public synchronized <T extends Part> T part(Class<T> type) {
        for (Part p : parts) {
            if (type.isInstance(p)) {
                return type.cast(p);
            }
        }
        return null;
    }

    /** Starts the HTTP server and every part. */
    public synchronized StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), wantedPorts.get("http")), 50);
        httpPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(httpPool);
        for (Map.Entry<String, HttpHandler> e : handlers.entrySet()) {
            http.createContext(e.getKey(), e.getValue());
        }
        http.start();
        ports.put("http", http.getAddress().getPort());
        for (Part p : parts) {
            p.start(this);
        }
        return this;
    }

    /** A running stand-in with every handler and part, all on free ports (for tests). */
    public static StandInServer startOnFreePorts() throws IOException {
        return new StandInServer().freePorts().installAll().start();
    }

    /** Stops the parts, closes the sockets bound through {@link #bind} and the HTTP server. */
    public synchronized void stop() {
        for (Part p : parts) {
            try {
                p.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        for (ServerSocket s : sockets) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        sockets.clear();
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (httpPool != null) {
            httpPool.shutdownNow();
            httpPool = null;
        }
    }

    /** Opens the TCP server socket of a named server ("login", "resource", "game") on its port; records the port. */
    public synchronized ServerSocket bind(String name) throws IOException {
        Integer wanted = wantedPorts.get(name);
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getByName(HOST), wanted == null ? 0 : wanted), 50);
        sockets.add(s);
        ports.put(name, s.getLocalPort());
        return s;
    }

    /** The port a named server listens on, or -1 when it is not running. */
    public synchronized int getPort(String name) {
        Integer p = ports.get(name);
        return p == null ? -1 : p;
    }

    public int getHttpPort() {
        return getPort("http");
    }

    public int getLoginPort() {
        return getPort("login");
    }

    public int getResourcePort() {
        return getPort("resource");
    }

    public int getGamePort() {
        return getPort("game");
    }

    /** "http://127.0.0.1:PORT/" — what the client's base host is set to. */
    public String getBaseUrl() {
        return "http://" + HOST + ":" + getHttpPort() + "/";
    }

    // ---------------------------------------------------------------- helpers for HTTP handlers

    /** Query parameters and, for a form-encoded POST, the body's parameters (UTF-8). */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), out);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && type != null
                && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body(ex), out);
        }
        return out;
    }

    /** Parses "a=1&b=2" (URL-encoded, UTF-8) into the map. */
    public static void parseForm(String query, Map<String, String> out) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The request body as UTF-8 text (read once). */
    public static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    /** The body parsed as a JSON object, or null when it is not one. */
    public static JsonObject jsonBody(HttpExchange ex) throws IOException {
        try {
            JsonElement e = JsonParser.parseString(body(ex));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Sends a JSON reply (a Map, JsonElement or any Gson-serialisable object). */
    public static void replyJson(HttpExchange ex, int httpCode, Object json) throws IOException {
        String text = json instanceof JsonElement ? json.toString() : GSON.toJson(json);
        reply(ex, httpCode, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a reply with the given type and bytes. */
    public static void reply(HttpExchange ex, int httpCode, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(httpCode, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A JSON reply {"status": status} plus the given fields at the root, as the client's api/... readers expect. */
    public static Map<String, Object> status(int status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        return m;
    }

    // ---------------------------------------------------------------- command line

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq > 0) {
                server.port(a.substring(0, eq), Integer.parseInt(a.substring(eq + 1)));
            }
        }
        server.installAll().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in game server (a stand-in, not the real server) on " + HOST + ": "
                + server.ports);
        try {
            new java.util.concurrent.CountDownLatch(1).await();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
