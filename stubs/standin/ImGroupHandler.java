package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN: the game server's chat-group paths that the contacts screens use (not the real server), in memory.
 * A group's members are the chat relay's members of that group ({@link ChatRelayHandler}, which also serves
 * {@code api/imgroup/e_join}), so a created group is one the members can chat in. Sealed JSON as
 * {@link FriendHandler}.
 * <ul>
 * <li>{@code api/imgroup/e_create {owner,name,members}}: a new group with a fresh id (data.gid); the owner is
 * a member too, and the members are told of it by a new_member tip naming all but the owner.</li>
 * <li>{@code api/imgroup/e_glist {uid}}: the groups the user is a member of: gid, name, owner, logo, notice,
 * topic.</li>
 * <li>{@code api/imgroup/e_remove {gid,owner,members}}: the owner takes the members out (status 1 when the
 * asker is not the owner or there is no such group).</li>
 * <li>{@code api/imgroup/e_mlist {uid,gid}}: the members: uid, nick, avatar, type (1 the owner, 2 others).</li>
 * <li>{@code api/imgroup/e_leave {uid,gid}}: the user leaves (status 1 when not a member).</li>
 * <li>{@code api/imgroup/e_dismiss {gid,owner}}: the owner ends the group (status 1 for anyone else).</li>
 * <li>{@code api/imgroup/e_setting {uid,gid,name,notice}}: a member renames the group and sets its notice value
 * (status 1 when not a member or no such group).</li>
 * </ul>
 * A leave, removal, dismissal or new name is told to the members in the group's chat as the tip the app's
 * ChatMessageParser reads (leave, remove_member, group_dismiss, change_gname), from the relay's system user.
 */
public class ImGroupHandler implements HttpHandler {

    private final StandInState state;
    private final ChatRelayHandler relay;
    private final FriendHandler api;
    /** Group id → group fields, in the order made. */
    private final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    public ImGroupHandler(StandInState state, ChatRelayHandler relay, FriendHandler api) {
        this.state = state;
        this.relay = relay;
        this.api = api;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        JsonObject in;
        try {
            in = JsonParser.parseString(ApiCrypto.load().open(StandInServer.body(ex))).getAsJsonObject();
        } catch (Exception e) {
            api.reply(ex, StandInServer.status(UserHandler.BAD_REQUEST));
            return;
        }
        Map<String, Object> out;
        synchronized (this) {
            if (op.equals("e_create")) {
                out = create(FriendHandler.str(in, "owner"), FriendHandler.str(in, "name"), in);
            } else if (op.equals("e_glist")) {
                out = list(FriendHandler.str(in, "uid"));
            } else if (op.equals("e_remove")) {
                out = remove(FriendHandler.str(in, "gid"), FriendHandler.str(in, "owner"), in);
            } else if (op.equals("e_mlist")) {
                out = members(FriendHandler.str(in, "gid"));
            } else if (op.equals("e_leave")) {
                String gid = FriendHandler.str(in, "gid");
                String uid = FriendHandler.str(in, "uid");
                boolean was = relay.members(gid).remove(uid);
                if (was) {
                    relay.pushTip(gid, relay.members(gid), "leave", ChatRelayHandler.base64(ChatRelayHandler.tipUser(state, gid, uid).toString()));
                }
                out = StandInServer.status(was ? FriendHandler.OK : FriendHandler.NOT_DONE);
            } else if (op.equals("e_dismiss")) {
                out = dismiss(FriendHandler.str(in, "gid"), FriendHandler.str(in, "owner"));
            } else if (op.equals("e_setting")) {
                out = setting(FriendHandler.str(in, "gid"), FriendHandler.str(in, "uid"), in);
            } else {
                StandInServer.reply(ex, 404, "text/plain", new byte[0]);
                return;
            }
        }
        api.reply(ex, out);
    }

    private Map<String, Object> create(String owner, String name, JsonObject in) {
        if (state.user(FriendHandler.intOf(in, "owner")) == null) {
            return StandInServer.status(FriendHandler.NO_USER);
        }
        String gid = "g" + nextId.incrementAndGet();
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("gid", gid);
        g.put("name", name);
        g.put("owner", owner);
        g.put("logo", "");
        g.put("notice", 1);
        g.put("topic", "");
        groups.put(gid, g);
        Set<String> members = relay.members(gid);
        members.add(owner);
        for (String m : memberIds(in)) {
            members.add(m);
        }
        List<String> added = new ArrayList<>(members);
        added.remove(owner);
        relay.pushTip(gid, members, "new_member", ChatRelayHandler.tipUsers(state, gid, added));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gid", gid);
        Map<String, Object> out = StandInServer.status(FriendHandler.OK);
        out.put("data", data);
        return out;
    }

    private Map<String, Object> list(String uid) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : groups.entrySet()) {
            if (relay.members(e.getKey()).contains(uid)) {
                data.add(e.getValue());
            }
        }
        Map<String, Object> out = StandInServer.status(FriendHandler.OK);
        out.put("data", data);
        return out;
    }

    private Map<String, Object> remove(String gid, String owner, JsonObject in) {
        Map<String, Object> g = groups.get(gid);
        if (g == null || !owner.equals(g.get("owner"))) {
            return StandInServer.status(FriendHandler.NOT_DONE);
        }
        Set<String> members = relay.members(gid);
        List<String> to = new ArrayList<>(members);
        List<String> gone = new ArrayList<>();
        for (String m : memberIds(in)) {
            if (!m.equals(owner) && members.remove(m)) {
                gone.add(m);
            }
        }
        if (!gone.isEmpty()) {
            relay.pushTip(gid, to, "remove_member", ChatRelayHandler.tipUsers(state, gid, gone));
        }
        return StandInServer.status(FriendHandler.OK);
    }

    private Map<String, Object> members(String gid) {
        Map<String, Object> g = groups.get(gid);
        List<Map<String, Object>> data = new ArrayList<>();
        for (String uid : relay.members(gid)) {
            StandInState.User u = null;
            try {
                u = state.user(Integer.parseInt(uid));
            } catch (NumberFormatException e) {
                // a member id that is no user (none is made so)
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("nick", u == null ? uid : u.nick);
            m.put("avatar", u == null ? "" : u.headPicName);
            m.put("type", g != null && uid.equals(g.get("owner")) ? 1 : 2);
            data.add(m);
        }
        Map<String, Object> out = StandInServer.status(FriendHandler.OK);
        out.put("data", data);
        return out;
    }

    private Map<String, Object> dismiss(String gid, String owner) {
        Map<String, Object> g = groups.get(gid);
        if (g == null || owner == null || !owner.equals(g.get("owner"))) {
            return StandInServer.status(FriendHandler.NOT_DONE);
        }
        groups.remove(gid);
        relay.pushTip(gid, new ArrayList<>(relay.members(gid)), "group_dismiss", gid + ":" + owner);
        relay.members(gid).clear();
        return StandInServer.status(FriendHandler.OK);
    }

    private Map<String, Object> setting(String gid, String uid, JsonObject in) {
        Map<String, Object> g = groups.get(gid);
        if (g == null || !relay.members(gid).contains(uid)) {
            return StandInServer.status(FriendHandler.NOT_DONE);
        }
        if (in.has("name")) {
            g.put("name", FriendHandler.str(in, "name"));
            JsonObject tip = ChatRelayHandler.tipUser(state, gid, uid);
            tip.addProperty("name", FriendHandler.str(in, "name"));
            relay.pushTip(gid, relay.members(gid), "change_gname", ChatRelayHandler.base64(tip.toString()));
        }
        if (in.has("notice")) {
            g.put("notice", FriendHandler.intOf(in, "notice"));
        }
        return StandInServer.status(FriendHandler.OK);
    }

    private static List<String> memberIds(JsonObject in) {
        List<String> ids = new ArrayList<>();
        if (in.has("members") && in.get("members").isJsonArray()) {
            for (JsonElement m : in.getAsJsonArray("members")) {
                if (!m.isJsonNull()) {
                    ids.add(m.getAsString());
                }
            }
        }
        return ids;
    }
}
