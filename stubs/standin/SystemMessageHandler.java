package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN: the game server's system messages (not the real server), kept per user in memory. GET
 * {@code api/message/system?user_id=N&lang=L} (request 184, SystemInfoRequest): the user's latest message,
 * {@code {"status":0,"title":T,"message":M,"url":U,"time":"yyyy-MM-dd HH:mm"}}; status 3 while the user has
 * none, 2 for no such user. The operators' side is {@link #post}.
 */
public class SystemMessageHandler implements HttpHandler {

    public static final int NO_MESSAGE = 3;

    private static final Map<StandInServer, SystemMessageHandler> INSTALLED = java.util.Collections.synchronizedMap(
            new WeakHashMap<StandInServer, SystemMessageHandler>());

    private final StandInState state;
    /** Each user's messages, oldest first. */
    final Map<Integer, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public SystemMessageHandler(StandInState state) {
        this.state = state;
    }

    public static void install(StandInServer server) {
        SystemMessageHandler h = new SystemMessageHandler(server.state);
        server.handle("/api/message/system", h);
        INSTALLED.put(server, h);
    }

    /** The handler installed on a server, or null. */
    public static SystemMessageHandler of(StandInServer server) {
        return INSTALLED.get(server);
    }

    /** Sends a user a system message (it becomes the one the user's next 184 gets). */
    public void post(int userId, String title, String message, String url) {
        Map<String, Object> m = StandInServer.status(UserHandler.OK);
        m.put("title", title);
        m.put("message", message);
        m.put("url", url);
        m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        m.put("msg_id", String.valueOf(nextId.getAndIncrement()));
        of(userId).add(m);
    }

    /** The user's message list (made when first asked). */
    List<Map<String, Object>> of(int userId) {
        List<Map<String, Object>> list = messages.get(userId);
        if (list == null) {
            messages.putIfAbsent(userId, new CopyOnWriteArrayList<Map<String, Object>>());
            list = messages.get(userId);
        }
        return list;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int uid;
        try {
            uid = Integer.parseInt(StandInServer.params(ex).get("user_id"));
        } catch (NumberFormatException e) {
            StandInServer.replyJson(ex, 200, StandInServer.status(UserHandler.BAD_REQUEST));
            return;
        }
        if (state.user(uid) == null) {
            StandInServer.replyJson(ex, 200, StandInServer.status(UserHandler.NO_USER));
            return;
        }
        List<Map<String, Object>> list = of(uid);
        StandInServer.replyJson(ex, 200, list.isEmpty() ? StandInServer.status(NO_MESSAGE) : list.get(list.size() - 1));
    }
}
