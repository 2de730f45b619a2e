package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN: the game server's club API (not the real server), with clubs, members and join
 * requests in memory. Registered under {@code /api/club/} (a club's picture name and upload go to
 * {@link ProfileHandler}: {@code api/customer/head}, {@code upload/head}):
 * <ul>
 * <li>GET {@code club/list?user_id} — {@code data{idou, list[club]}}: the user's clubs;</li>
 * <li>POST {@code club/new} {user_id, club_name, desc, area_id, club_head?} — {@code data.clubId}; costs idou
 * (500 for a user's first club, {@link #CREATE_COST} after); status 2 past {@link #MAX_CREATED} clubs,
 * status 4 when the idou is too few, 1 on bad input;</li>
 * <li>GET {@code club/search?user_id&key} (name contains the key, or the id is the key) and
 * {@code club/search-area?user_id&area_id} (area id starts with it) — {@code data[club]};</li>
 * <li>GET {@code club/view?user_id&club_id} — the club plus {@code userList[member]};</li>
 * <li>GET {@code club/apply-join?user_id&club_id&remark} — keeps a join request for the owner; status 3 when
 * the club is full, 2 when already a member;</li>
 * <li>POST {@code club/update} {user_id, club_id, key (name, desc, switch, header), value} (owner or manager);
 * {@code club/leave} {user_id, club_id} (not the owner); {@code club/dismiss} {user_id, club_id} (owner;
 * status 2 while the club still holds fund); {@code club/remove} {gid, owner, members[]} (owner or manager);</li>
 * </ul>
 * A new name, a leave, a dismissal, a removal and a new member (an approved join or accepted invitation) are
 * told to the members in the club's chat as the tips the app's ChatMessageParser reads. A club's id is
 * {@code club_<n>}, also its chat's id, as the app's chat code tells a club; a request may name a club by
 * {@code <n>} too.
 * POST bodies and their replies are sealed with {@link ApiCrypto} as the app's DataFetcher does; GET replies
 * are plain JSON. A club's JSON is as the app's Club.parse reads it: {@code type} is
 * the asking user's role (1 owner, 4 manager, 2 member, 0 none), {@code status} 3 when the user may ask to
 * join, {@code onlineCount} the member count and {@code totalCount} the member limit.
 */
public class ClubHandler implements HttpHandler {

    public static final int MAX_CREATED = 3;
    public static final int FIRST_CREATE_COST = 500;
    public static final int CREATE_COST = 1000;
    public static final int MEMBER_LIMIT = 50;

    /** One club. */
    public static class Club {
        public final String id;
        public final int creatorId;
        public String name;
        public String desc;
        public String header = "";
        public String areaId;
        public int limit = MEMBER_LIMIT;
        public int fund;
        public int createSwitch;
        /** User id → role (1 owner, 4 manager, 2 member), in joining order. */
        public final Map<Integer, Integer> members = new LinkedHashMap<>();
        /** User id → remark of a join request not yet answered. */
        public final Map<Integer, String> requests = new LinkedHashMap<>();

        Club(String id, int creatorId) {
            this.id = id;
            this.creatorId = creatorId;
        }
    }

    private final StandInState state;
    private final AtomicInteger nextClubId = new AtomicInteger(10001);
    /** Club id → club, in the order made. */
    public final Map<String, Club> clubs = new ConcurrentHashMap<>();
    private ApiCrypto crypto;
    /** Messages, members' roles, fund and credit. */
    public final ClubOps ops;

    /** The handler each running stand-in registered (for tests that look at or arrange its clubs). */
    private static final Map<StandInServer, ClubHandler> INSTALLED = java.util.Collections.synchronizedMap(
            new java.util.WeakHashMap<StandInServer, ClubHandler>());

    /** The chat relay that pushes club requests to the owner and managers (null: none pushed). */
    ChatRelayHandler relay;

    public ClubHandler(StandInState state) {
        this.state = state;
        this.ops = new ClubOps(this, state);
    }

    /** Registers the handler on the server. */
    public void install(StandInServer server) {
        server.handle("/api/club/", this);
        INSTALLED.put(server, this);
    }

    /** The club handler installed on a server, or null. */
    public static ClubHandler of(StandInServer server) {
        return INSTALLED.get(server);
    }

    /** Makes a club owned by its creator (what club/new does once its checks pass). */
    public synchronized Club newClub(int creatorId, String name, String desc, String areaId) {
        Club c = new Club("club_" + nextClubId.getAndIncrement(), creatorId);
        c.name = name;
        c.desc = desc;
        c.areaId = areaId;
        c.members.put(creatorId, 1);
        clubs.put(c.id, c);
        return c;
    }

    /** Adds a user to a club with a role (1 owner, 4 manager, 2 member), as an approved join does. */
    public synchronized void addMember(String clubId, int userId, int role) {
        Club c = club(clubId);
        c.requests.remove(userId);
        c.members.put(userId, role);
    }

    /** The sealing keys; made by the build (tools/GenKeys.java), read on first use. */
    private synchronized ApiCrypto crypto() throws IOException {
        if (crypto == null) {
            try {
                crypto = ApiCrypto.load();
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return crypto;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                JsonObject in = JsonParser.parseString(crypto().open(StandInServer.body(ex))).getAsJsonObject();
                JsonObject out = post(path.substring(path.lastIndexOf('/') + 1), in);
                StandInServer.reply(ex, 200, "text/plain",
                        crypto().seal(out.toString()).getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.replyJson(ex, 200, get(path.substring(path.lastIndexOf('/') + 1), StandInServer.params(ex)));
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            StandInServer.reply(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    /** The club under an id as the app sends it ("club_" prefix or not). */
    Club club(String id) {
        return id == null ? null : clubs.get(id.startsWith("club_") ? id : "club_" + id);
    }

    private synchronized JsonObject get(String action, Map<String, String> p) {
        int uid = toInt(p.get("user_id"));
        StandInState.User user = state.users.get(uid);
        if (user == null) {
            return status(1);
        }
        JsonObject out = status(0);
        if ("list".equals(action)) {
            JsonArray list = new JsonArray();
            for (Club c : clubs.values()) {
                if (c.members.containsKey(uid)) {
                    list.add(toJson(c, uid));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("idou", user.idou);
            data.add("list", list);
            out.add("data", data);
        } else if ("search".equals(action) || "search-area".equals(action)) {
            String key = "search".equals(action) ? p.get("key") : p.get("area_id");
            if (key == null || key.trim().isEmpty()) {
                return status(1);
            }
            key = key.trim();
            JsonArray list = new JsonArray();
            for (Club c : clubs.values()) {
                boolean match = "search".equals(action)
                        ? c.name.toLowerCase().contains(key.toLowerCase()) || c == club(key)
                        : c.areaId.startsWith(key);
                if (match) {
                    list.add(toJson(c, uid));
                }
            }
            out.add("data", list);
        } else if ("view".equals(action)) {
            Club c = club(p.get("club_id"));
            if (c == null) {
                return status(2);
            }
            JsonObject data = toJson(c, uid);
            JsonArray members = new JsonArray();
            for (Map.Entry<Integer, Integer> m : c.members.entrySet()) {
                StandInState.User u = state.users.get(m.getKey());
                JsonObject member = new JsonObject();
                member.addProperty("uid", String.valueOf(m.getKey()));
                member.addProperty("type", m.getValue());
                member.addProperty("nick", u == null ? String.valueOf(m.getKey()) : u.nick);
                member.addProperty("avatar", u == null ? "" : u.headPicName);
                member.addProperty("status", 0);
                members.add(member);
            }
            data.add("userList", members);
            out.add("data", data);
        } else if ("apply-join".equals(action)) {
            Club c = club(p.get("club_id"));
            if (c == null) {
                return status(1);
            }
            if (c.members.containsKey(uid)) {
                return status(2);
            }
            if (c.members.size() >= c.limit) {
                return status(3);
            }
            String remark = p.get("remark");
            c.requests.put(uid, remark == null ? "" : remark);
            ops.joinAsked(c, uid, remark);
        } else {
            return ops.get(action, p, uid, user);
        }
        return out;
    }

    private synchronized JsonObject post(String action, JsonObject in) {
        if ("mlist".equals(action) || "delete-msg".equals(action) || "invite".equals(action)) {
            return ops.withoutClub(action, in);
        }
        if ("remove".equals(action)) {
            return remove(club(str(in, "gid")), toInt(str(in, "owner")), in.getAsJsonArray("members"));
        }
        int uid = toInt(str(in, "user_id"));
        StandInState.User user = state.users.get(uid);
        if (user == null) {
            return status(1);
        }
        if ("new".equals(action)) {
            String name = str(in, "club_name").trim();
            if (name.isEmpty()) {
                return status(1);
            }
            int created = 0;
            for (Club c : clubs.values()) {
                if (c.creatorId == uid) {
                    created++;
                }
            }
            if (created >= MAX_CREATED) {
                return status(2);
            }
            int cost = created == 0 ? FIRST_CREATE_COST : CREATE_COST;
            if (user.idou < cost) {
                return status(4);
            }
            user.idou -= cost;
            Club c = newClub(uid, name, str(in, "desc"), str(in, "area_id"));
            c.header = str(in, "club_head");
            JsonObject out = status(0);
            JsonObject data = new JsonObject();
            data.addProperty("clubId", c.id);
            out.add("data", data);
            return out;
        }
        Club c = club(str(in, "club_id"));
        if (c == null) {
            return status(1);
        }
        Integer role = c.members.get(uid);
        if ("update".equals(action)) {
            if (role == null || (role != 1 && role != 4)) {
                return status(2);
            }
            String key = str(in, "key");
            String value = str(in, "value");
            if ("name".equals(key) && !value.trim().isEmpty()) {
                c.name = value.trim();
                JsonObject tip = ChatRelayHandler.tipUser(state, c.id, String.valueOf(uid));
                tip.addProperty("name", c.name);
                tip(c, c.members.keySet(), "change_gname", ChatRelayHandler.base64(tip.toString()));
            } else if ("desc".equals(key)) {
                c.desc = value;
            } else if ("switch".equals(key)) {
                c.createSwitch = toInt(value) == 1 ? 1 : 0;
            } else if ("header".equals(key)) {
                c.header = value;
            } else {
                return status(1);
            }
            return status(0);
        } else if ("leave".equals(action)) {
            if (role == null || role == 1) {
                return status(2);
            }
            c.members.remove(uid);
            tip(c, c.members.keySet(), "leave", ChatRelayHandler.base64(ChatRelayHandler.tipUser(state, c.id, String.valueOf(uid)).toString()));
            return status(0);
        } else if ("dismiss".equals(action)) {
            if (role == null || role != 1) {
                return status(1);
            }
            if (c.fund > 0) {
                return status(2);
            }
            clubs.remove(c.id);
            tip(c, c.members.keySet(), "group_dismiss", c.id + ":" + uid);
            return status(0);
        }
        return ops.post(action, in, c, uid, user);
    }

    /** club/remove {gid, owner, members[]}: the owner or a manager takes members (not the owner) out. */
    private JsonObject remove(Club c, int operator, JsonArray members) {
        Integer role = c == null ? null : c.members.get(operator);
        if (role == null || (role != 1 && role != 4) || members == null) {
            return status(1);
        }
        List<Integer> to = new ArrayList<>(c.members.keySet());
        List<Integer> gone = new ArrayList<>();
        for (JsonElement e : members) {
            int m = toInt(e.getAsString());
            if (m != c.creatorId && c.members.remove(m) != null) {
                gone.add(m);
            }
        }
        if (!gone.isEmpty()) {
            tip(c, to, "remove_member", ChatRelayHandler.tipUsers(state, c.id, gone));
        }
        return status(0);
    }

    /** A club change told in the club's chat (the club's id) to the given members. */
    void tip(Club c, Iterable<Integer> to, String type, String payload) {
        if (relay != null) {
            relay.pushTip(c.id, to, type, payload);
        }
    }

    /** The club as the given user sees it. */
    private JsonObject toJson(Club c, int uid) {
        Integer role = c.members.get(uid);
        StandInState.User creator = state.users.get(c.creatorId);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("showId", c.id);
        o.addProperty("creatorID", c.creatorId);
        o.addProperty("creator", creator == null ? String.valueOf(c.creatorId) : creator.nick);
        o.addProperty("type", role == null ? 0 : role);
        o.addProperty("status", role == null && !c.requests.containsKey(uid) ? 3 : 0);
        o.addProperty("switch", c.createSwitch);
        o.addProperty("name", c.name);
        o.addProperty("header", c.header);
        o.addProperty("desc", c.desc);
        o.addProperty("totalCount", c.limit);
        o.addProperty("onlineCount", c.members.size());
        o.addProperty("fund", c.fund);
        StandInState.User user = state.users.get(uid);
        o.addProperty("idou", user == null ? 0 : user.idou);
        o.addProperty("clearStatus", role != null && ops.credit(c.id, uid).clear ? 1 : 0);
        o.addProperty("areaID", c.areaId);
        return o;
    }
}
