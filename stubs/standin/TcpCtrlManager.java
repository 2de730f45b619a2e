package standin;

import app.events2.PacketFormats;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN GAME SERVER (not the real server): the room owner's sign-up requests and the user's own
 * sign-up results, resource-server commands 231, 233, 234 and 236, over the applications that
 * {@link TcpSignUp} keeps in a controlled MTT or SNG room's {@code info} ("applications", user ids).
 * <ul>
 * <li>231 (130, 131 the list mode): CtrlManagerResult 130 a JSON array of rooms the user owns that have
 * applications, each {@code {ids:[{uid: "room_user", roomUid, roomName, clubName, userNick, time, expire,
 * leftCount}]}}, 131 the list mode sent.</li>
 * <li>233 (130 the newest time read): PlayerLeave 60 status 0.</li>
 * <li>234 (60 0 accept / 1 reject, 130 request uids joined by "@%"): the owner answers; an accepted
 * player pays the fee and is signed up as 521 does (an SNG's as 704 does); each player is told the answer (NewRequestResult 235, 130
 * the answer as 236 lists it). ProcessSignUpResult 60 the answer, 130 the accepted
 * uids, 131 the rejected ones, 132 {@code [{roomUid, leftCount}]}.</li>
 * <li>236 (132 the list type): SignUpRequestResult 130 a JSON array of the user's answers {@code {uid,
 * roomUid, roomName, type (0 agreed, 1 rejected), time}}, 131 the answers unread (told since the list was last
 * asked with list type 3, the results screen's), 132 the list type sent.</li>
 * </ul>
 */
public class TcpCtrlManager implements TcpHandler {

    /** Places in a controlled MTT whose create names no limit. */
    static final int ROOM_SEATS = 100;

    private final StandInState state;
    private final TcpServerBase server;
    /** User id → the answers to the user's sign-ups, newest last. */
    private final Map<Integer, List<JsonObject>> answers = new ConcurrentHashMap<>();
    /** User id → how many of the answers the user has not yet read. */
    private final Map<Integer, Integer> unread = new ConcurrentHashMap<>();

    public TcpCtrlManager(StandInState state, TcpServerBase server) {
        this.state = state;
        this.server = server;
    }

    @Override
    public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
        if (s.cmd() == 231) {
            PacketFormats.CtrlManagerResult reply = new PacketFormats.CtrlManagerResult();
            reply.data = requests(s.uid()).toString();
            reply.arg = TcpServerBase.intField(f, 131, 0);
            s.send(reply);
        } else if (s.cmd() == 233) {
            PacketFormats.PlayerLeave reply = new PacketFormats.PlayerLeave();
            reply.status = 0;
            s.send(reply);
        } else if (s.cmd() == 234) {
            answer(s, TcpServerBase.intField(f, 60, 1) == 0, TcpServerBase.stringField(f, 130));
        } else {
            PacketFormats.SignUpRequestResult reply = new PacketFormats.SignUpRequestResult();
            JsonArray list = new JsonArray();
            List<JsonObject> mine = answers.get(s.uid());
            if (mine != null) {
                for (int i = mine.size() - 1; i >= 0; i--) {
                    list.add(mine.get(i));
                }
            }
            reply.data = list.toString();
            reply.extra = TcpServerBase.intField(f, 132, 0);
            if (reply.extra == 3) {
                unread.remove(s.uid());
            }
            reply.unreadCount = unread.getOrDefault(s.uid(), 0);
            s.send(reply);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> applications(StandInState.Room room) {
        Object list = room.info.get("applications");
        return list == null ? new ArrayList<Integer>() : (List<Integer>) list;
    }

    /** Places left of the room's own: an SNG's player count, an MTT's limit where its create names one. */
    private static int leftCount(StandInState.Room room) {
        int seats = room.gameType == 2 ? RoomListHandler.num(room, 0, "upperLimit")
                : RoomListHandler.num(room, 2, "player_count");
        return Math.max(0, (seats > 0 ? seats : ROOM_SEATS) - room.players.size());
    }

    private static String roomName(StandInState.Room room) {
        Object name = room.info.get("name");
        return name == null ? room.roomId : String.valueOf(name);
    }

    private JsonArray requests(int ownerId) {
        JsonArray rooms = new JsonArray();
        for (StandInState.Room room : state.rooms.values()) {
            if (room.ownerId != ownerId || applications(room).isEmpty()) {
                continue;
            }
            JsonArray ids = new JsonArray();
            for (Integer userId : applications(room)) {
                ids.add(request(state, room, userId));
            }
            JsonObject o = new JsonObject();
            o.add("ids", ids);
            rooms.add(o);
        }
        return rooms;
    }

    /** One application as the owner's list (231) and its push (230) show it. */
    static JsonObject request(StandInState state, StandInState.Room room, int userId) {
        StandInState.User u = state.user(userId);
        JsonObject item = new JsonObject();
        item.addProperty("uid", room.roomId + "_" + userId);
        item.addProperty("roomUid", Integer.parseInt(room.roomId));
        item.addProperty("roomName", roomName(room));
        item.addProperty("clubName", "");
        item.addProperty("userNick", u == null ? String.valueOf(userId) : u.nick);
        item.addProperty("time", (int) (System.currentTimeMillis() / 1000));
        item.addProperty("expire", room.status == 0 ? 0 : 1);
        item.addProperty("leftCount", leftCount(room));
        return item;
    }

    private void answer(TcpSession s, boolean accept, String items) throws IOException {
        StringBuilder done = new StringBuilder();
        JsonArray left = new JsonArray();
        for (String item : items == null ? new String[0] : items.split("@%")) {
            int cut = item.lastIndexOf('_');
            if (cut < 0) {
                continue;
            }
            StandInState.Room room = state.rooms.get(item.substring(0, cut));
            Integer userId;
            try {
                userId = Integer.valueOf(item.substring(cut + 1));
            } catch (NumberFormatException e) {
                continue;
            }
            if (room == null || room.ownerId != s.uid() || !applications(room).remove(userId)) {
                continue;
            }
            StandInState.User user = state.user(userId);
            boolean signedUp = false;
            if (room.gameType == 3 || room.gameType == 4) {
                // An SNG's application (702): the accepted player pays the entry and fee as 704 does.
                signedUp = accept && room.status == 0 && TcpSignUp.joinSng(state, server, room, userId, false) == 0;
            } else if (accept && user != null && leftCount(room) > 0) {
                Object chip = room.info.get("initialChip");
                int initialChip = chip == null ? 0 : Integer.parseInt(String.valueOf(chip));
                int fee = initialChip / 10 + initialChip / 100;
                if (user.chips >= fee) {
                    user.chips -= fee;
                    room.players.add(userId);
                    signedUp = true;
                }
            }
            JsonObject a = new JsonObject();
            a.addProperty("uid", item);
            a.addProperty("roomUid", Integer.parseInt(room.roomId));
            a.addProperty("roomName", roomName(room));
            a.addProperty("type", signedUp ? 0 : 1);
            a.addProperty("time", (int) (System.currentTimeMillis() / 1000));
            List<JsonObject> list = answers.get(userId);
            if (list == null) {
                list = new ArrayList<>();
                answers.put(userId, list);
            }
            list.add(a);
            unread.merge(userId, 1, Integer::sum);
            PacketFormats.NewRequestResult told = new PacketFormats.NewRequestResult();
            told.data = a.toString();
            for (TcpSession player : server.sessionsOf(userId)) {
                player.send(told);
            }
            if (done.length() > 0) {
                done.append("@%");
            }
            done.append(item);
            JsonObject l = new JsonObject();
            l.addProperty("roomUid", Integer.parseInt(room.roomId));
            l.addProperty("leftCount", leftCount(room));
            left.add(l);
        }
        PacketFormats.ProcessSignUpResult reply = new PacketFormats.ProcessSignUpResult();
        reply.permit = (byte) (accept ? 0 : 1);
        reply.successIds = accept ? done.toString() : "";
        reply.failedIds = accept ? "" : done.toString();
        reply.leftCount = left.toString();
        s.send(reply);
    }
}
