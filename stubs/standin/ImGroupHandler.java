package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN: the game server's chat-group API (not the real server), with groups in memory. Registered under
 * {@code /api/imgroup/}; every change of membership also goes to the chat relay's group
 * ({@link ChatRelayHandler#members}), so the members get the group's messages. POST bodies (JSON) come
 * sealed as app.network.DataFetcher sends them, or plain (ApiConfig.joinGroup); the answer is in the same form,
 * {@code {"status":0,...}} when done, 1 on bad input, 2 when the user may not do it:
 * <ul>
 * <li>{@code e_create} {owner, name, members[]}: a new group owned by owner, {@code data.gid};</li>
 * <li>{@code e_glist} {uid}: {@code data[{gid, name, owner, logo, notice, topic}]}, the groups uid is in;</li>
 * <li>{@code e_mlist} {uid, gid}: {@code data[{uid, nick, avatar, type}]}, the members (type 1 for the owner);</li>
 * <li>{@code e_join} {gid, uid?, members[]}: the members join (a group not known yet is made, without owner);</li>
 * <li>{@code e_leave} {uid, gid}: uid leaves (2 when not a member);</li>
 * <li>{@code e_dismiss} {gid, owner}: the owner ends the group (2 for anyone else);</li>
 * <li>{@code e_remove} {gid, owner, members[]}: the owner removes members;</li>
 * <li>{@code e_setting} {uid, gid, name, notice}: a member renames the group and sets its notice value.</li>
 * </ul>
 */
public class ImGroupHandler implements HttpHandler {

    /** One group. */
    public static class Group {
        public final String gid;
        public String owner;
        public String name;
        public int notice;
        /** Member ids in joining order. */
        public final Set<String> members = new LinkedHashSet<>();

        Group(String gid, String owner, String name) {
            this.gid = gid;
            this.owner = owner;
            this.name = name;
        }
    }

    private final StandInState state;
    private final ChatRelayHandler relay;
    private final AtomicInteger nextId = new AtomicInteger(20001);
    /** Group id → group. */
    public final Map<String, Group> groups = new ConcurrentHashMap<>();

    public ImGroupHandler(StandInState state, ChatRelayHandler relay) {
        this.state = state;
        this.relay = relay;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        String body = StandInServer.body(ex);
        ApiCrypto crypto = null;
        JsonObject in;
        try {
            in = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException notPlain) {
            try {
                crypto = ApiCrypto.load();
                in = JsonParser.parseString(crypto.open(body)).getAsJsonObject();
            } catch (Exception e) {
                answer(ex, null, StandInServer.status(UserHandler.BAD_REQUEST));
                return;
            }
        }
        Map<String, Object> out;
        synchronized (this) {
            out = apply(op, in);
        }
        answer(ex, crypto, out);
    }

    private Map<String, Object> apply(String op, JsonObject in) {
        String gid = str(in, "gid");
        Group g = gid == null ? null : groups.get(gid);
        if (op.equals("e_create")) {
            String owner = str(in, "owner");
            if (owner == null) {
                return StandInServer.status(UserHandler.BAD_REQUEST);
            }
            g = new Group(String.valueOf(nextId.getAndIncrement()), owner, str(in, "name"));
            groups.put(g.gid, g);
            join(g, owner);
            for (String m : list(in, "members")) {
                join(g, m);
            }
            Map<String, Object> out = StandInServer.status(UserHandler.OK);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gid", g.gid);
            out.put("data", data);
            return out;
        }
        if (op.equals("e_glist")) {
            String uid = str(in, "uid");
            List<Map<String, Object>> data = new ArrayList<>();
            for (Group each : groups.values()) {
                if (each.members.contains(uid)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("gid", each.gid);
                    m.put("name", each.name == null ? "" : each.name);
                    m.put("owner", each.owner == null ? "" : each.owner);
                    m.put("logo", "");
                    m.put("notice", each.notice);
                    m.put("topic", "");
                    data.add(m);
                }
            }
            Map<String, Object> out = StandInServer.status(UserHandler.OK);
            out.put("data", data);
            return out;
        }
        if (op.equals("e_join")) {
            if (gid == null) {
                return StandInServer.status(UserHandler.BAD_REQUEST);
            }
            if (g == null) {
                g = new Group(gid, null, gid);
                groups.put(gid, g);
            }
            for (String m : list(in, "members")) {
                join(g, m);
            }
            return StandInServer.status(UserHandler.OK);
        }
        if (g == null) {
            return StandInServer.status(UserHandler.BAD_REQUEST);
        }
        if (op.equals("e_mlist")) {
            List<Map<String, Object>> data = new ArrayList<>();
            for (String uid : g.members) {
                Map<String, Object> m = new LinkedHashMap<>();
                StandInState.User u = user(uid);
                m.put("uid", uid);
                m.put("nick", u == null ? uid : u.nick);
                m.put("avatar", u == null ? "" : u.headPicName);
                m.put("type", uid.equals(g.owner) ? 1 : 2);
                data.add(m);
            }
            Map<String, Object> out = StandInServer.status(UserHandler.OK);
            out.put("data", data);
            return out;
        }
        if (op.equals("e_leave")) {
            String uid = str(in, "uid");
            if (uid == null || !g.members.contains(uid)) {
                return StandInServer.status(2);
            }
            leave(g, uid);
            return StandInServer.status(UserHandler.OK);
        }
        if (op.equals("e_dismiss")) {
            if (g.owner == null || !g.owner.equals(str(in, "owner"))) {
                return StandInServer.status(2);
            }
            for (String m : new ArrayList<>(g.members)) {
                leave(g, m);
            }
            groups.remove(g.gid);
            return StandInServer.status(UserHandler.OK);
        }
        if (op.equals("e_remove")) {
            if (g.owner == null || !g.owner.equals(str(in, "owner"))) {
                return StandInServer.status(2);
            }
            for (String m : list(in, "members")) {
                if (!m.equals(g.owner)) {
                    leave(g, m);
                }
            }
            return StandInServer.status(UserHandler.OK);
        }
        if (op.equals("e_setting")) {
            String uid = str(in, "uid");
            if (uid == null || !g.members.contains(uid)) {
                return StandInServer.status(2);
            }
            if (in.has("name")) {
                g.name = in.get("name").getAsString();
            }
            if (in.has("notice")) {
                g.notice = in.get("notice").getAsInt();
            }
            return StandInServer.status(UserHandler.OK);
        }
        return StandInServer.status(UserHandler.BAD_REQUEST);
    }

    private void join(Group g, String uid) {
        g.members.add(uid);
        relay.members(g.gid).add(uid);
    }

    private void leave(Group g, String uid) {
        g.members.remove(uid);
        relay.members(g.gid).remove(uid);
    }

    private StandInState.User user(String uid) {
        try {
            return state.user(Integer.parseInt(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> list(JsonObject in, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = in.get(key);
        if (e != null && e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (JsonElement m : a) {
                out.add(m.getAsString());
            }
        }
        return out;
    }

    private static void answer(HttpExchange ex, ApiCrypto crypto, Map<String, Object> out) throws IOException {
        String reply = new Gson().toJson(out);
        if (crypto == null) {
            StandInServer.reply(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            StandInServer.reply(ex, 200, "text/plain", crypto.seal(reply).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
