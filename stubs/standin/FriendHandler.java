package standin;

import com.google.gson.Gson;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN: the game server's friend paths (not the real server), on the users of {@link StandInState}, with
 * friendships and friend requests in memory. Bodies and replies are the club/friend API's sealed JSON
 * ({@link ApiCrypto}); every reply has {@code status}, lists and users stand under {@code data}.
 * <ul>
 * <li>{@code api/friend/e_list {uid}}: the user's own record, then the user's friends (status 1 each).</li>
 * <li>{@code api/friend/e_search {uid,key}}: users (not the asker) whose nick holds the key, or whose id or phone
 * is the key; each with status 1 (friend), 3 (asked by this user, open) or 0.</li>
 * <li>{@code api/friend/e_add {uid,fuid,phone,remark}}: a friend request to fuid, or to the user with that phone
 * when fuid is empty. Status 0 when sent, 1 when not needed (oneself, already friends), 2 when no such user.</li>
 * <li>{@code api/friend/e_history {uid,clear}}: the requests to the user, newest first: requester, remark and
 * status (3 open, 1 accepted, 10 rejected).</li>
 * <li>{@code api/friend/e_response {uid,fuid,op}}: op 1 accepts fuid's request (they become friends), op 2
 * rejects it. Status 1 when there is no open request from fuid.</li>
 * <li>{@code api/friend/e_remove_request {uid,fuid}}: deletes fuid's request to the user.</li>
 * <li>{@code api/friend/e_remove {uid,fuid}}: ends the friendship on both sides (status 1 when there is none).</li>
 * <li>{@code api/friend/e_detail {uid,operator_id}}: the user's profile, with the share of the hands played that
 * were won (win_rate) and entered (pool_rate), the hands (hand_cnt) and the games (series_cnt) on record.</li>
 * <li>{@code api/friend/e_p {uid,phonelist}}: of the phone numbers, those of registered users, with status 1
 * (friend) or 0.</li>
 * </ul>
 * Status 2 also when uid is not a user. With {@link #relay} set, the other user's app is told as the server's
 * chat commands do: {@code [cmd:friend_request:uid:Base64(nick):avatar:remark} to the one asked,
 * {@code [cmd:friend_result:uid:Base64(nick):avatar:1|2:chips:sex:Base64(sign)} to the asker when answered.
 */
public class FriendHandler implements HttpHandler {

    public static final int OK = 0;
    public static final int NOT_DONE = 1;
    public static final int NO_USER = 2;

    /** Request status as the client reads it. */
    public static final int OPEN = 3;
    public static final int ACCEPTED = 1;
    public static final int REJECTED = 10;

    private final StandInState state;
    /** The chat relay that carries the friend commands (null: none sent). */
    ChatRelayHandler relay;
    /** User id → ids of the friends. */
    private final Map<Integer, Set<Integer>> friends = new ConcurrentHashMap<>();
    /** Addressee id → requester id → request, in the order received. */
    private final Map<Integer, Map<Integer, Request>> requests = new ConcurrentHashMap<>();
    private ApiCrypto crypto;

    private static class Request {
        String remark;
        int status = OPEN;
    }

    public FriendHandler(StandInState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        JsonObject in;
        try {
            in = JsonParser.parseString(crypto().open(StandInServer.body(ex))).getAsJsonObject();
        } catch (Exception e) {
            reply(ex, StandInServer.status(UserHandler.BAD_REQUEST));
            return;
        }
        int uid = intOf(in, "uid");
        Map<String, Object> out;
        synchronized (this) {
            if (op.equals("e_detail")) {
                out = detail(uid);
            } else if (state.user(uid) == null) {
                out = StandInServer.status(NO_USER);
            } else if (op.equals("e_list")) {
                out = list(uid);
            } else if (op.equals("e_search")) {
                out = search(uid, str(in, "key"));
            } else if (op.equals("e_add")) {
                out = add(uid, str(in, "fuid"), str(in, "phone"), str(in, "remark"));
            } else if (op.equals("e_history")) {
                out = history(uid);
            } else if (op.equals("e_response")) {
                out = respond(uid, intOf(in, "fuid"), intOf(in, "op"));
            } else if (op.equals("e_remove_request")) {
                Map<Integer, Request> mine = requests(uid);
                out = StandInServer.status(mine.remove(intOf(in, "fuid")) != null ? OK : NOT_DONE);
            } else if (op.equals("e_remove")) {
                int fuid = intOf(in, "fuid");
                boolean was = friendsOf(uid).remove(fuid);
                friendsOf(fuid).remove(uid);
                out = StandInServer.status(was ? OK : NOT_DONE);
            } else if (op.equals("e_p")) {
                out = phones(uid, in);
            } else {
                StandInServer.reply(ex, 404, "text/plain", new byte[0]);
                return;
            }
        }
        reply(ex, out);
    }

    /** How many friend requests to the user are still open (the chat inbox's unread count). */
    public synchronized int openRequestCount(int uid) {
        int n = 0;
        for (Request r : requests(uid).values()) {
            if (r.status == OPEN) {
                n++;
            }
        }
        return n;
    }

    /** True when the two users are friends. */
    public synchronized boolean areFriends(int a, int b) {
        return friendsOf(a).contains(b);
    }

    private Map<String, Object> list(int uid) {
        List<Map<String, Object>> data = new ArrayList<>();
        data.add(userJson(state.user(uid), ACCEPTED));
        for (Integer f : friendsOf(uid)) {
            StandInState.User u = state.user(f);
            if (u != null) {
                data.add(userJson(u, ACCEPTED));
            }
        }
        return withData(data);
    }

    private Map<String, Object> search(int uid, String key) {
        List<Map<String, Object>> data = new ArrayList<>();
        String k = key == null ? "" : key.trim().toLowerCase();
        if (k.isEmpty()) {
            return withData(data);
        }
        for (StandInState.User u : state.users.values()) {
            if (u.userId == uid) {
                continue;
            }
            String phone = phoneOf(u.userId);
            boolean match = (u.nick != null && u.nick.toLowerCase().contains(k))
                    || String.valueOf(u.userId).equals(k) || k.equals(phone);
            if (match) {
                int status = 0;
                if (friendsOf(uid).contains(u.userId)) {
                    status = ACCEPTED;
                } else {
                    Request r = requests(u.userId).get(uid);
                    if (r != null && r.status == OPEN) {
                        status = OPEN;
                    }
                }
                data.add(userJson(u, status));
            }
        }
        return withData(data);
    }

    private Map<String, Object> add(int uid, String fuid, String phone, String remark) {
        StandInState.User target = null;
        if (fuid != null && !fuid.isEmpty()) {
            try {
                target = state.user(Integer.parseInt(fuid));
            } catch (NumberFormatException e) {
                target = null;
            }
        } else if (phone != null && !phone.isEmpty()) {
            target = userWithPhone(phone);
        }
        if (target == null) {
            return StandInServer.status(NO_USER);
        }
        if (target.userId == uid || friendsOf(uid).contains(target.userId)) {
            return StandInServer.status(NOT_DONE);
        }
        Map<Integer, Request> theirs = requests(target.userId);
        Request r = theirs.remove(uid);
        if (r == null) {
            r = new Request();
        }
        r.remark = remark == null ? "" : remark;
        r.status = OPEN;
        theirs.put(uid, r);
        StandInState.User asker = state.user(uid);
        if (relay != null && asker != null) {
            // the app reads no avatar from this command; a mark keeps the field when the user has none
            String avatar = asker.headPicName.isEmpty() ? "-" : asker.headPicName;
            relay.pushFromSystem(target.userId, "[cmd:friend_request:" + uid + ":"
                    + ChatRelayHandler.base64(asker.nick) + ":" + avatar + ":" + r.remark.replace(':', ' '));
        }
        return StandInServer.status(OK);
    }

    private Map<String, Object> history(int uid) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<Integer, Request> e : requests(uid).entrySet()) {
            StandInState.User u = state.user(e.getKey());
            if (u != null) {
                Map<String, Object> m = userJson(u, e.getValue().status);
                m.put("remark", e.getValue().remark);
                data.add(0, m);
            }
        }
        return withData(data);
    }

    private Map<String, Object> respond(int uid, int fuid, int op) {
        Request r = requests(uid).get(fuid);
        if (r == null || r.status != OPEN || (op != 1 && op != 2)) {
            return StandInServer.status(NOT_DONE);
        }
        if (op == 1) {
            r.status = ACCEPTED;
            friendsOf(uid).add(fuid);
            friendsOf(fuid).add(uid);
            Request back = requests(fuid).get(uid);
            if (back != null && back.status == OPEN) {
                back.status = ACCEPTED;
            }
        } else {
            r.status = REJECTED;
        }
        StandInState.User me = state.user(uid);
        if (relay != null && me != null) {
            relay.pushFromSystem(fuid, "[cmd:friend_result:" + uid + ":" + ChatRelayHandler.base64(me.nick) + ":"
                    + me.headPicName + ":" + op + ":" + me.chips + ":" + me.sex + ":"
                    + ChatRelayHandler.base64(me.personalSign));
        }
        return StandInServer.status(OK);
    }

    private Map<String, Object> detail(int uid) {
        StandInState.User u = state.user(uid);
        if (u == null) {
            return StandInServer.status(NO_USER);
        }
        Map<String, Object> data = userJson(u, 0);
        data.remove("status");
        List<RecordStore.Hand> hands = state.records.handsOf(uid, null);
        int won = 0;
        int entered = 0;
        for (RecordStore.Hand h : hands) {
            if (h.win > 0) {
                won++;
            }
            if (h.entered) {
                entered++;
            }
        }
        int games = state.records.roomsOf(uid, RecordStore.KIND_CASH).size()
                + state.records.roomsOf(uid, RecordStore.KIND_SNG).size()
                + state.records.roomsOf(uid, RecordStore.KIND_MTT).size();
        data.put("win_rate", hands.isEmpty() ? 0 : won * 100 / hands.size());
        data.put("pool_rate", hands.isEmpty() ? 0 : entered * 100 / hands.size());
        data.put("hand_cnt", hands.size());
        data.put("series_cnt", games);
        Map<String, Object> m = StandInServer.status(OK);
        m.put("data", data);
        return m;
    }

    private Map<String, Object> phones(int uid, JsonObject in) {
        List<Map<String, Object>> data = new ArrayList<>();
        if (in.has("phonelist") && in.get("phonelist").isJsonArray()) {
            for (JsonElement p : in.getAsJsonArray("phonelist")) {
                String phone = p.getAsString();
                StandInState.User u = userWithPhone(phone);
                if (u != null && u.userId != uid) {
                    Map<String, Object> m = userJson(u, friendsOf(uid).contains(u.userId) ? ACCEPTED : 0);
                    m.put("phone", phone);
                    data.add(m);
                }
            }
        }
        return withData(data);
    }

    private StandInState.User userWithPhone(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        for (StandInState.Account a : state.accounts.values()) {
            String mine = a.phone.replaceAll("[^0-9]", "");
            if (!digits.isEmpty() && (digits.equals(mine) || digits.equals(a.country.replaceAll("[^0-9]", "") + mine))) {
                return state.user(a.userId);
            }
        }
        return null;
    }

    private String phoneOf(int userId) {
        for (StandInState.Account a : state.accounts.values()) {
            if (a.userId == userId) {
                return a.phone;
            }
        }
        return "";
    }

    private Map<String, Object> userJson(StandInState.User u, int status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(u.userId));
        m.put("nick", u.nick);
        m.put("avatar", u.headPicName);
        m.put("phone", phoneOf(u.userId));
        m.put("sex", u.sex);
        m.put("coin", u.chips);
        m.put("signature", u.personalSign);
        m.put("status", status);
        return m;
    }

    private Set<Integer> friendsOf(int uid) {
        return friends.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    private Map<Integer, Request> requests(int uid) {
        return requests.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    private static Map<String, Object> withData(Object data) {
        Map<String, Object> m = StandInServer.status(OK);
        m.put("data", data);
        return m;
    }

    static int intOf(JsonObject in, String name) {
        try {
            return in.has(name) && !in.get(name).isJsonNull() ? Integer.parseInt(in.get(name).getAsString().trim()) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String str(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsString() : "";
    }

    private synchronized ApiCrypto crypto() throws IOException, GeneralSecurityException {
        if (crypto == null) {
            crypto = ApiCrypto.load();
        }
        return crypto;
    }

    /** Sends the reply sealed for the app. */
    void reply(HttpExchange ex, Map<String, Object> out) throws IOException {
        try {
            StandInServer.reply(ex, 200, "text/plain",
                    crypto().seal(new Gson().toJson(out)).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
