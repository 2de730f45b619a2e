package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN: the rest of the game server's club API (not the real server): club messages, members and
 * roles, the member limit, the fund, credit and settling, in memory. {@link ClubHandler} hands it
 * the {@code /api/club/} actions it does not know itself:
 * <ul>
 * <li>messages: a join request ({@code apply-join}) reaches the owner and managers (status 2); POST
 * {@code invite} {gid, uid, members[]} reaches each invited user (status 4); GET {@code apply-fund} (12) and
 * {@code apply-clear} (18) reach the owner and managers. GET {@code msg-list?user_id&time&direction} pages by
 * msgID (direction 1: newer than time, or the newest; 0: older); POST {@code approve-join} (→1),
 * {@code reject-join} (→21), {@code accept-invite} (→3), {@code reject-invite} (→22),
 * {@code manage-fund} type 2/0 (→13/14), {@code delete-msg} {user_id, members[uid]}; status 4 for a handled
 * message, 3 when the club is full;</li>
 * <li>POST {@code mlist} {uid, gid}: the members; {@code set-role} {creator_id, club_id, type 4/2, user_id,
 * position} (owner only); {@code update-limit} {club_id, user_id, num, idou} (owner or manager; the idou spent, status 2 when too few);</li>
 * <li>fund: GET {@code fund-detail} (the club's log, with {@code fund}, {@code idou}), {@code fund-list} (a member's
 * own requests, type 1 pending, 2 agreed, 0 rejected); POST {@code recharge} {fund, idou}, {@code give-fund}
 * {operator_id, user_id, amount} (the fund moves to the member's chips; status 1 when too low);</li>
 * <li>credit: GET {@code credit-detail}, {@code credit-history}, {@code clear-detail}; POST {@code set-credit}
 * {value, status}, {@code set-u-credit} {user_id, value, operator_id}, {@code reset-u-credit}, {@code manage-clear}
 * (the member's current credit back to its base, the settle message to 19).</li>
 * </ul>
 * The fund log's types are those ClubFundAdapter draws (4 put in, 2 given to a member), the credit log's those
 * CreditHistoryItem reads (1 to 3 the club's limit, 5 a member's base, 6 a member's current credit); times are
 * the requests' own, in seconds.
 */
public class ClubOps {

    /** One club message, kept for its receiver. */
    static class Msg {
        int msgId;
        int toUid;
        int fromUid;
        int status;
        int amount;
        boolean invite;
        String clubId;
        String remark = "";
        long time;
    }

    /** A member's credit in a club. */
    static class Credit {
        int initial;
        int current;
        boolean clear;
    }

    /** One line of a club's fund or credit log. */
    static class LogLine {
        long time;
        int userId;
        int operatorId;
        int amount;
        int type;
        int before;
    }

    private final ClubHandler clubs;
    private final StandInState state;
    private int nextMsgId = 1;
    private long clock;
    final List<Msg> messages = new ArrayList<>();
    /** Club id → user id → credit. */
    final Map<String, Map<Integer, Credit>> credits = new HashMap<>();
    /** Club id → {status, value} of the club's credit limit (status 0 = unlimited). */
    final Map<String, int[]> clubCredit = new HashMap<>();
    final Map<String, List<LogLine>> fundLog = new HashMap<>();
    final Map<String, List<LogLine>> creditLog = new HashMap<>();

    ClubOps(ClubHandler clubs, StandInState state) {
        this.clubs = clubs;
        this.state = state;
    }

    /** The time of the request in seconds, kept distinct for each message and log line (a club's copies
     * of one message share it; the pages go by it). */
    private long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis() / 1000);
        return clock;
    }

    private String nick(int uid) {
        StandInState.User u = state.users.get(uid);
        return u == null ? String.valueOf(uid) : u.nick;
    }

    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? num(o.get(key).getAsString()) : -1;
    }

    /** A message from one user to the owner and managers of a club, pushed to each as a club_request tip
     * when {@link ClubHandler#relay} is set. */
    private void toManagers(ClubHandler.Club c, int fromUid, int status, int amount, String remark) {
        long time = now();
        for (Map.Entry<Integer, Integer> m : c.members.entrySet()) {
            if (m.getValue() == 1 || m.getValue() == 4) {
                Msg msg = send(m.getKey(), fromUid, c.id, status, amount, remark);
                msg.time = time;
                if (clubs.relay != null) {
                    clubs.relay.pushFromSystem(msg.toUid, "[tip:club_request:" + ChatRelayHandler.base64(toJson(msg).toString()));
                }
            }
        }
    }

    Msg send(int toUid, int fromUid, String clubId, int status, int amount, String remark) {
        Msg m = new Msg();
        m.msgId = nextMsgId++;
        m.toUid = toUid;
        m.fromUid = fromUid;
        m.clubId = clubId;
        m.status = status;
        m.invite = status == 4;
        m.amount = amount;
        m.remark = remark == null ? "" : remark;
        m.time = now();
        messages.add(m);
        return m;
    }

    /** A join request kept by club/apply-join. */
    void joinAsked(ClubHandler.Club c, int uid, String remark) {
        toManagers(c, uid, 2, 0, remark);
    }

    private Msg msg(int msgId) {
        for (Msg m : messages) {
            if (m.msgId == msgId) {
                return m;
            }
        }
        return null;
    }

    Credit credit(String clubId, int uid) {
        Map<Integer, Credit> map = credits.get(clubId);
        if (map == null) {
            map = new HashMap<>();
            credits.put(clubId, map);
        }
        Credit cr = map.get(uid);
        if (cr == null) {
            cr = new Credit();
            int[] limit = clubCredit.get(clubId);
            cr.initial = limit == null ? 0 : limit[1];
            cr.current = cr.initial;
            map.put(uid, cr);
        }
        return cr;
    }

    /** Sets a member's base and current credit (as play at the club's tables moves it). */
    public synchronized void setCredit(String clubId, int uid, int initial, int current) {
        Credit cr = credit(clubId, uid);
        cr.initial = initial;
        cr.current = current;
    }

    /** A member's current credit. */
    public synchronized int currentCredit(String clubId, int uid) {
        return credit(clubId, uid).current;
    }

    private static List<LogLine> log(Map<String, List<LogLine>> logs, String clubId) {
        List<LogLine> list = logs.get(clubId);
        if (list == null) {
            list = new ArrayList<>();
            logs.put(clubId, list);
        }
        return list;
    }

    private void addLog(Map<String, List<LogLine>> logs, String clubId, int userId, int operatorId, int amount, int type,
            int before) {
        LogLine l = new LogLine();
        l.time = now();
        l.userId = userId;
        l.operatorId = operatorId;
        l.amount = amount;
        l.type = type;
        l.before = before;
        log(logs, clubId).add(l);
    }

    private static boolean manager(ClubHandler.Club c, int uid) {
        Integer role = c.members.get(uid);
        return role != null && (role == 1 || role == 4);
    }

    /** The lines newer than time (direction 1, newest first; time 0: the newest) or older (0), at most 20. */
    private static <T> List<T> page(List<T> all, List<Long> times, long time, int direction) {
        List<T> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && out.size() < 20; i--) {
            long t = times.get(i);
            if (time <= 0 || (direction == 1 ? t > time : t < time)) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    JsonObject get(String action, Map<String, String> p, int uid, StandInState.User user) {
        ClubHandler.Club c = clubs.club(p.get("club_id"));
        JsonObject out = status(0);
        JsonObject data = new JsonObject();
        int direction = num(p.get("direction"));
        long time = num(p.get("time"));
        if ("msg-list".equals(action)) {
            List<Msg> mine = new ArrayList<>();
            List<Long> ids = new ArrayList<>();
            for (Msg m : messages) {
                if (m.toUid == uid) {
                    mine.add(m);
                    ids.add((long) m.msgId);
                }
            }
            JsonArray list = new JsonArray();
            for (Msg m : page(mine, ids, time, direction)) {
                list.add(toJson(m));
            }
            data.addProperty("direction", direction);
            data.add("list", list);
        } else if (c == null) {
            return status(1);
        } else if ("fund-detail".equals(action) || "fund-list".equals(action)) {
            if ("fund-detail".equals(action) && !manager(c, uid)) {
                return status(2);
            }
            List<LogLine> lines = new ArrayList<>();
            List<Long> times = new ArrayList<>();
            if ("fund-detail".equals(action)) {
                lines.addAll(log(fundLog, c.id));
            } else {
                for (Msg m : messages) {
                    if (m.fromUid == uid && m.clubId.equals(c.id) && m.amount > 0 && isFirstCopy(m)) {
                        LogLine l = new LogLine();
                        l.time = m.time;
                        l.amount = m.amount;
                        l.userId = uid;
                        l.type = m.status == 13 ? 2 : m.status == 14 ? 0 : 1;
                        lines.add(l);
                    }
                }
            }
            for (LogLine l : lines) {
                times.add(l.time);
            }
            JsonArray list = new JsonArray();
            for (LogLine l : page(lines, times, time, direction)) {
                JsonObject o = new JsonObject();
                o.addProperty("time", String.valueOf(l.time));
                o.addProperty("userName", nick(l.userId));
                o.addProperty("operator", nick(l.operatorId));
                o.addProperty("amount", l.amount);
                o.addProperty("type", l.type);
                list.add(o);
            }
            data.addProperty("fund", c.fund);
            data.addProperty("idou", user.idou);
            data.addProperty("direction", direction);
            data.add("list", list);
        } else if ("apply-fund".equals(action)) {
            int amount = num(p.get("amount"));
            if (!c.members.containsKey(uid) || amount <= 0) {
                return status(1);
            }
            toManagers(c, uid, 12, amount, String.valueOf(amount));
            return out;
        } else if ("credit-detail".equals(action)) {
            if (!manager(c, uid)) {
                return status(2);
            }
            int[] limit = clubCredit.get(c.id);
            data.addProperty("status", limit == null ? 0 : limit[0]);
            data.addProperty("creditValue", limit == null ? 0 : limit[1]);
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Integer> m : c.members.entrySet()) {
                JsonObject o = member(c, m.getKey(), m.getValue());
                o.addProperty("status", limit == null ? 0 : limit[0]);
                list.add(o);
            }
            data.add("list", list);
        } else if ("credit-history".equals(action)) {
            List<LogLine> lines = log(creditLog, c.id);
            List<Long> times = new ArrayList<>();
            for (LogLine l : lines) {
                times.add(l.time);
            }
            JsonArray list = new JsonArray();
            for (LogLine l : page(lines, times, time, direction)) {
                JsonObject o = new JsonObject();
                o.addProperty("time", String.valueOf(l.time));
                o.addProperty("userName", nick(l.userId));
                o.addProperty("operator", nick(l.operatorId));
                o.addProperty("type", l.type);
                o.addProperty("currentCredit", l.amount);
                o.addProperty("historyCredit", l.before);
                list.add(o);
            }
            data.addProperty("direction", direction);
            data.add("list", list);
        } else if ("apply-clear".equals(action)) {
            if (!c.members.containsKey(uid)) {
                return status(2);
            }
            Credit cr = credit(c.id, uid);
            if (cr.clear) {
                return status(1);
            }
            cr.clear = true;
            toManagers(c, uid, 18, 0, "");
            return out;
        } else if ("clear-detail".equals(action)) {
            if (!manager(c, num(p.get("operator_id")))) {
                return status(4);
            }
            if (!c.members.containsKey(uid)) {
                return status(1);
            }
            out.add("data", member(c, uid, c.members.get(uid)));
            return out;
        } else {
            return status(1);
        }
        out.add("data", data);
        return out;
    }

    /** A member's fund request reaches every manager: its log shows it once. */
    private boolean isFirstCopy(Msg m) {
        for (Msg o : messages) {
            if (o.fromUid == m.fromUid && o.clubId.equals(m.clubId) && o.time == m.time) {
                return o == m;
            }
        }
        return true;
    }

    private JsonObject member(ClubHandler.Club c, int uid, int role) {
        StandInState.User u = state.users.get(uid);
        Credit cr = credit(c.id, uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("type", role);
        o.addProperty("nick", nick(uid));
        o.addProperty("avatar", u == null ? "" : u.headPicName);
        o.addProperty("status", 0);
        o.addProperty("initialCredit", cr.initial);
        o.addProperty("currentCredit", cr.current);
        o.addProperty("clearStatus", cr.clear ? 1 : 0);
        return o;
    }

    private JsonObject toJson(Msg m) {
        ClubHandler.Club c = clubs.clubs.get(m.clubId);
        StandInState.User from = state.users.get(m.fromUid);
        JsonObject o = new JsonObject();
        o.addProperty("msgID", m.msgId);
        o.addProperty("type", m.invite ? 2 : 1);
        o.addProperty("status", m.status);
        o.addProperty("clubID", m.clubId);
        o.addProperty("userID", String.valueOf(m.fromUid));
        o.addProperty("sender", nick(m.fromUid));
        o.addProperty("header", from == null ? "" : from.headPicName);
        o.addProperty("remark", m.remark);
        o.addProperty("time", String.valueOf(m.time));
        o.addProperty("title", c == null ? nick(m.fromUid) : c.name);
        o.addProperty("content", nick(m.fromUid));
        return o;
    }

    /** POST actions whose body names no club by club_id: club/delete-msg, club/mlist {uid, gid} and
     * club/invite {uid, gid, members[]} (an invitation, status 4, for each user not yet a member). */
    JsonObject withoutClub(String action, JsonObject in) {
        if ("delete-msg".equals(action)) {
            int uid = num(in, "user_id");
            List<String> gone = new ArrayList<>();
            for (JsonElement e : in.getAsJsonArray("members")) {
                gone.add(e.getAsString());
            }
            Iterator<Msg> it = messages.iterator();
            while (it.hasNext()) {
                Msg m = it.next();
                if (m.toUid == uid && m.status != 18 && gone.contains(String.valueOf(m.fromUid))) {
                    it.remove();
                }
            }
            return status(0);
        }
        ClubHandler.Club c = in.has("gid") ? clubs.club(in.get("gid").getAsString()) : null;
        if (c == null || !c.members.containsKey(num(in, "uid"))) {
            return status(1);
        }
        if ("invite".equals(action)) {
            for (JsonElement e : in.getAsJsonArray("members")) {
                int to = num(e.getAsString());
                if (state.users.containsKey(to) && !c.members.containsKey(to)) {
                    send(to, num(in, "uid"), c.id, 4, 0, "");
                }
            }
            return status(0);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> m : c.members.entrySet()) {
            list.add(member(c, m.getKey(), m.getValue()));
        }
        JsonObject out = status(0);
        out.add("data", list);
        return out;
    }

    JsonObject post(String action, JsonObject in, ClubHandler.Club c, int uid, StandInState.User user) {
        int operator = num(in, "operator_id");
        if ("approve-join".equals(action) || "reject-join".equals(action) || "accept-invite".equals(action)
                || "reject-invite".equals(action) || "manage-fund".equals(action)) {
            Msg m = msg(num(in, "msg_id"));
            if (m == null || !m.clubId.equals(c.id)) {
                return status(1);
            }
            boolean invite = action.endsWith("-invite");
            int me = invite ? uid : action.equals("approve-join") ? num(in, "owner_id") : operator;
            if (m.toUid != me || m.status != (invite ? 4 : "manage-fund".equals(action) ? 12 : 2)) {
                return status(m.toUid == me ? 4 : 1);
            }
            if ("approve-join".equals(action) || "accept-invite".equals(action)) {
                if (c.members.size() >= c.limit) {
                    return status(3);
                }
                int joined = invite ? uid : m.fromUid;
                clubs.addMember(c.id, joined, 2);
                settle(m, invite ? 3 : 1);
                clubs.tip(c, c.members.keySet(), "new_member", ChatRelayHandler.tipUsers(state, c.id, java.util.Collections.singletonList(joined)));
            } else if ("manage-fund".equals(action)) {
                if (num(in, "type") == 2) {
                    if (c.fund < m.amount) {
                        return status(1);
                    }
                    give(c, operator, m.fromUid, m.amount);
                    settle(m, 13);
                } else {
                    settle(m, 14);
                }
            } else {
                c.requests.remove(m.fromUid);
                settle(m, invite ? 22 : 21);
            }
            return status(0);
        }
        Integer role = c.members.get(uid);
        if ("update-limit".equals(action)) {
            int n = num(in, "num");
            int idou = num(in, "idou");
            if (!manager(c, uid) || n <= 0 || idou < 0) {
                return status(1);
            }
            if (user.idou < idou) {
                return status(2);
            }
            user.idou -= idou;
            c.limit += n;
            return status(0);
        } else if ("set-role".equals(action)) {
            int creator = num(in, "creator_id");
            int type = num(in, "type");
            if (c.creatorId != creator || role == null || role == 1 || (type != 4 && type != 2)) {
                return status(1);
            }
            c.members.put(uid, type);
            JsonObject out = status(0);
            out.add("position", in.get("position"));
            out.addProperty("type", type);
            return out;
        } else if ("recharge".equals(action)) {
            int fund = num(in, "fund");
            int idou = num(in, "idou");
            if (!manager(c, uid) || fund <= 0 || idou < 0) {
                return status(1);
            }
            if (user.idou < idou) {
                return status(2);
            }
            user.idou -= idou;
            c.fund += fund;
            addLog(fundLog, c.id, uid, uid, fund, 4, 0);
            return status(0);
        } else if ("give-fund".equals(action)) {
            int amount = num(in, "amount");
            if (!manager(c, operator) || role == null || amount <= 0) {
                return status(2);
            }
            if (c.fund < amount) {
                return status(1);
            }
            give(c, operator, uid, amount);
            return status(0);
        } else if ("set-credit".equals(action)) {
            if (!manager(c, uid)) {
                return status(1);
            }
            int value = Math.max(0, num(in, "value"));
            int[] before = clubCredit.get(c.id);
            int[] after = {num(in, "status") == 0 ? 0 : 1, value};
            clubCredit.put(c.id, after);
            // 1: now unlimited, 2: from unlimited to a limit, 3: from one limit to another
            int type = after[0] == 0 ? 1 : before == null || before[0] == 0 ? 2 : 3;
            addLog(creditLog, c.id, uid, uid, value, type, before == null ? 0 : before[1]);
            return status(0);
        } else if ("set-u-credit".equals(action) || "reset-u-credit".equals(action) || "manage-clear".equals(action)) {
            if (!manager(c, operator) || role == null) {
                return status(4);
            }
            Credit cr = credit(c.id, uid);
            int before = cr.current;
            int beforeBase = cr.initial;
            if ("set-u-credit".equals(action)) {
                int value = num(in, "value");
                if (value < 0) {
                    return status(1);
                }
                cr.current += value - cr.initial;
                cr.initial = value;
            } else {
                cr.current = cr.initial;
                cr.clear = false;
            }
            if ("manage-clear".equals(action)) {
                for (Msg m : messages) {
                    if (m.fromUid == uid && m.clubId.equals(c.id) && m.status == 18) {
                        m.status = 19;
                    }
                }
            }
            // 5: the member's base credit, 6: the member's current credit
            if ("set-u-credit".equals(action)) {
                addLog(creditLog, c.id, uid, operator, cr.initial, 5, beforeBase);
            } else {
                addLog(creditLog, c.id, uid, operator, cr.current, 6, before);
            }
            return status(0);
        }
        return status(1);
    }

    /** Fund from the club to a member's chips. */
    private void give(ClubHandler.Club c, int operator, int uid, int amount) {
        c.fund -= amount;
        StandInState.User u = state.users.get(uid);
        if (u != null) {
            u.chips += amount;
        }
        addLog(fundLog, c.id, uid, operator, amount, 2, 0);
    }

    /** A handled message, and its copies with the other managers. */
    private void settle(Msg m, int status) {
        for (Msg o : messages) {
            if (o.fromUid == m.fromUid && o.clubId.equals(m.clubId) && o.time == m.time) {
                o.status = status;
            }
        }
    }
}
