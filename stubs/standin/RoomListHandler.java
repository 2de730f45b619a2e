package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN GAME SERVER (not the real server): the room lists and the room-enter paths, over the rooms kept in
 * {@link StandInState#rooms}.
 * <ul>
 * <li>{@code api/room/list?user_id&keyword&refresh} (request 183): {@code myRooms} = rooms the user made or
 * entered, {@code rooms} = the others' rooms; a keyword (a room code, or a group id with or without
 * {@code club_}) keeps only that room or the group's rooms (info {@code source_id}), all under myRooms. Each row
 * carries the client's RoomInfo field names.</li>
 * <li>{@code api/user/mtt-list?user_id&lang} (600): the MTTs (rooms of game type {@link #MTT}) as
 * {@code contents.myMTT[]}.</li>
 * <li>{@code api/room/enter}, {@code api/sng/enter}, {@code api/omaha/enter}, {@code api/bigpineapple/enter}
 * ({@code user_id&room_id&room_path}, 181/702/802/902): the user joins the room's players; the reply carries the
 * room's fields and the game server's address. 181 enters a room of any kind by its code (an MTT's code only
 * names it: {@code room_type} 2). 702, the SNG join: an SNG not yet started signs the user up
 * ({@link TcpSignUp#joinSng}, entry and fee paid), or files the application when it asks for the owner's
 * approval ({@code control}); {@code apply_status} 2 signed up, 1 waiting for approval, else 0.
 * {@code api/mtt/view?user_id&game_id&game_path} (588): the MTT's details, {@code start} 1 once it runs.</li>
 * </ul>
 * Status 0 = done, 1 = bad request (702: too few chips for the entry and fee), 2 = no such room (or a room of
 * another kind), 3 = (702) the SNG is full.
 * Game types (Room.gameType) as the client's room lists number them: 0/1 cash, 3/4 SNG, 5/6 Omaha,
 * 7/8 pineapple (odd = club room); {@link #MTT} = 2 for tournaments.
 */
public class RoomListHandler implements HttpHandler {

    public static final int OK = 0, BAD_REQUEST = 1, NO_ROOM = 2, FULL = 3;
    public static final int MTT = 2;

    private final StandInServer server;
    private final StandInState state;

    public RoomListHandler(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** Registers every path of this handler. */
    public static void install(StandInServer server) {
        RoomListHandler h = new RoomListHandler(server);
        server.handle("/api/room/list", h);
        server.handle("/api/user/mtt-list", h);
        server.handle("/api/room/enter", h);
        server.handle("/api/sng/enter", h);
        server.handle("/api/omaha/enter", h);
        server.handle("/api/bigpineapple/enter", h);
        server.handle("/api/mtt/view", h);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = StandInServer.params(ex);
        int userId;
        try {
            userId = Integer.parseInt(p.get("user_id"));
        } catch (NumberFormatException e) {
            StandInServer.replyJson(ex, 200, StandInServer.status(BAD_REQUEST));
            return;
        }
        Object reply;
        if (path.endsWith("/room/list")) {
            reply = roomList(userId, p.get("keyword"));
        } else if (path.endsWith("/mtt-list")) {
            reply = mttList(userId);
        } else if (path.endsWith("/mtt/view")) {
            reply = mttView(userId, p.get("game_id"));
        } else if (path.endsWith("/sng/enter")) {
            reply = joinSng(userId, p.get("room_id"));
        } else if (path.endsWith("/omaha/enter")) {
            reply = enter(userId, p.get("room_id"), 5);
        } else if (path.endsWith("/bigpineapple/enter")) {
            reply = enter(userId, p.get("room_id"), 7);
        } else {
            // A room code typed on the Play tab enters by 181 a room of any kind; room_type tells the client which.
            StandInState.Room byCode = p.get("room_id") == null ? null : state.rooms.get(p.get("room_id"));
            reply = enter(userId, p.get("room_id"), byCode != null ? kind(byCode) : 0);
        }
        StandInServer.replyJson(ex, 200, reply);
    }

    /** The room's kind, rounded down to the even list type: 0 cash, 2 MTT, 3 SNG, 5 Omaha, 7 pineapple. */
    static int kind(StandInState.Room r) {
        if (r.gameType == 4 || r.gameType == 6 || r.gameType == 8) {
            return r.gameType - 1;
        }
        return r.gameType == 1 ? 0 : r.gameType;
    }

    /** A field of the room's info as a number, under the first of the names present; def when none is. */
    static int num(StandInState.Room r, int def, String... names) {
        for (String n : names) {
            Object v = r.info.get(n);
            if (v != null && !String.valueOf(v).isEmpty()) {
                try {
                    return (int) Double.parseDouble(String.valueOf(v));
                } catch (NumberFormatException e) {
                    return def;
                }
            }
        }
        return def;
    }

    static String text(StandInState.Room r, String def, String... names) {
        for (String n : names) {
            Object v = r.info.get(n);
            if (v != null) {
                return String.valueOf(v);
            }
        }
        return def;
    }

    private String nick(int userId) {
        StandInState.User u = state.user(userId);
        return u != null ? u.nick : "";
    }

    private Map<String, Object> roomList(int userId, String keyword) {
        String key = keyword == null ? "" : keyword.replace("club_", "");
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        for (StandInState.Room r : state.rooms.values()) {
            if (kind(r) == MTT) {
                continue;
            }
            if (!key.isEmpty()) {
                if (key.equals(r.roomId) || key.equals(text(r, "", "source_id"))) {
                    mine.add(row(r, userId));
                }
            } else if (r.ownerId == userId || r.players.contains(userId)) {
                mine.add(row(r, userId));
            } else {
                others.add(row(r, userId));
            }
        }
        Map<String, Object> m = StandInServer.status(OK);
        m.put("myRooms", mine);
        m.put("rooms", others);
        return m;
    }

    /** One list row under the client's RoomInfo names, as the user sees it. */
    private Map<String, Object> row(StandInState.Room r, int userId) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        int sb = num(r, 1, "small_blind", "sb_chip", "blind");
        int gameMinutes = num(r, -1, "game_time", "max_play_time");
        m.put("room_id", r.roomId);
        m.put("room_type", r.gameType);
        m.put("roomName", text(r, "Room " + r.roomId, "room_name", "name"));
        m.put("roomTitle", text(r, "", "room_title"));
        m.put("ownerName", nick(r.ownerId));
        m.put("clubName", text(r, "", "club_name"));
        // An SNG row shows its entry here (in_chip), with its fee.
        m.put("antes", num(r, 0, "qianzhu", "ante", "in_chip"));
        m.put("anteChips", num(r, 0, "qianzhu", "ante"));
        m.put("smallBlind", sb);
        m.put("bigBlind", num(r, sb * 2, "big_blind", "bb_chip"));
        m.put("status", r.status);
        m.put("remainingTime", gameMinutes < 0 ? -2 : (gameMinutes + num(r, 0, "delay_minutes")) * 60);
        m.put("maxPlayers", num(r, 9, "player_count"));
        m.put("currentPlayers", r.players.size());
        m.put("matchMode", num(r, 0, "type", "match_mode"));
        // The user's own state in the SNG: 0 sign up, 1 signed up, 2 waiting for approval, 3 playing.
        boolean signed = r.players.contains(userId);
        m.put("applyStatus", signed ? (r.status != 0 ? 3 : 1) : TcpSignUp.applied(r, userId) ? 2 : 0);
        // The owner's options: buy-in rates, control and pause states, and which of them may change.
        m.put("ownerId", num(r, 1, "min_take_in_rate", "min_rate"));
        m.put("maskId", num(r, 8, "max_take_in_rate", "max_rate"));
        m.put("controlState", num(r, 0, "control"));
        m.put("pauseState", num(r, 0, "pause"));
        m.put("number", 1);
        m.put("pauseMinutes", 1);
        m.put("pauseLimit", kind(r) == 3 ? 0 : 1);
        m.put("bb", num(r, sb * 2, "big_blind", "bb_chip"));
        m.put("insurance", num(r, 0, "insurance") != 0);
        return m;
    }

    private Map<String, Object> mttList(int userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000L;
        for (StandInState.Room r : state.rooms.values()) {
            if (kind(r) != MTT) {
                continue;
            }
            long start = now;
            try {
                start = Long.parseLong(text(r, String.valueOf(now), "start_time"));
            } catch (NumberFormatException e) {
                start = now;
            }
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("creator", nick(r.ownerId));
            m.put("updateCycle", num(r, 5, "update_cycle", "updateCycle"));
            m.put("mttName", text(r, "MTT " + r.roomId, "name", "mttName"));
            m.put("canAdd", num(r, 0, "addon", "canAdd"));
            m.put("leftTime", (int) Math.max(0L, start - now));
            m.put("initialCoin", num(r, 1000, "initial_chip", "in_chip", "initialCoin"));
            m.put("startTime", start);
            m.put("canRebuy", num(r, 0, "rebuy", "canRebuy"));
            m.put("isCreator", r.ownerId == userId ? 1 : 0);
            m.put("mttStatus", mttStatus(r, userId));
            m.put("participants", r.players.size());
            m.put("mttId", Integer.parseInt(r.roomId));
            m.put("isOfficial", 0);
            list.add(m);
        }
        Map<String, Object> contents = new java.util.LinkedHashMap<>();
        contents.put("myMTT", list);
        Map<String, Object> m = StandInServer.status(OK);
        m.put("contents", contents);
        return m;
    }

    /**
     * The user's state in an MTT as the MTT list (600) and details (588, 589, 590) read it: 1 running, 2 running
     * with the user in it, 3 signed up, 4 waiting for the owner's approval, 6 open to sign up.
     */
    static int mttStatus(StandInState.Room r, int userId) {
        boolean signed = r.players.contains(userId);
        if (r.status != 0) {
            return signed ? 2 : 1;
        }
        return signed ? 3 : TcpSignUp.applied(r, userId) ? 4 : 6;
    }

    /** The MTT's running tournament, null before it starts. */
    static MttTournament tournament(StandInServer server, StandInState.Room r) {
        TcpGameServer game = server.part(TcpGameServer.class);
        return game == null ? null : game.mtt.mtt(Integer.parseInt(r.roomId));
    }

    private Map<String, Object> mttView(int userId, String gameId) {
        StandInState.Room r = gameId == null ? null : state.rooms.get(gameId);
        if (r == null || kind(r) != MTT) {
            return StandInServer.status(NO_ROOM);
        }
        Map<String, Object> m = StandInServer.status(OK);
        m.put("name", text(r, "MTT " + r.roomId, "name", "mttName"));
        m.put("gameID", r.roomId);
        m.put("mttType", String.valueOf(num(r, 9, "player_count")));
        m.put("isCreator", r.ownerId == userId ? "1" : "0");
        m.put("updateCycle", String.valueOf(num(r, 5, "update_cycle", "updateCycle")));
        m.put("start", r.status != 0 ? "1" : "0");
        m.put("startTime", text(r, "0", "start_time"));
        m.put("participants", String.valueOf(r.players.size()));
        m.put("initialChip", String.valueOf(num(r, 1000, "initial_chip", "in_chip")));
        m.put("totalChips", r.players.size() * num(r, 1000, "initial_chip", "in_chip"));
        m.put("allowRebuy", String.valueOf(num(r, 0, "rebuy")));
        m.put("allowAppend", String.valueOf(num(r, 0, "addon")));
        m.put("isControl", String.valueOf(num(r, 0, "control")));
        m.put("rebuyTimes", num(r, 0, "rebuyTimes"));
        m.put("maxLevel", String.valueOf(num(r, 20, "max_level")));
        m.put("gameStatus", mttStatus(r, userId));
        m.put("mttIP", StandInServer.HOST);
        m.put("mttPort", String.valueOf(server.getGamePort()));
        if (r.status != 0) {
            started(m, r);
        }
        return m;
    }

    /** The running MTT's view: its time, blind level, players left, and the pool with its rebuys and add-ons. */
    private void started(Map<String, Object> m, StandInState.Room r) {
        MttTournament t = tournament(server, r);
        int level = t == null ? 1 : t.level;
        int smallBlind = (num(r, 0, "blindType") == 0 ? RoomCreateHandler.BLINDS_A : RoomCreateHandler.BLINDS_B)[level - 1];
        int left = r.players.size();
        int rebuys = 0;
        int addons = 0;
        if (t != null) {
            synchronized (t) {
                left = 0;
                for (MttTournament.Entry e : t.players) {
                    left += e.place == 0 ? 1 : 0;
                    rebuys += e.rebuys;
                    addons += e.addons;
                }
            }
        }
        int fee = num(r, 1000, "initial_chip", "in_chip") / 10;
        int pool = t == null ? r.players.size() * fee : t.prizePool();
        m.put("runningTime", t == null ? 0 : (int) ((System.currentTimeMillis() - t.startedAt) / 1000));
        m.put("blindLevel", String.valueOf(level));
        m.put("smallBlind", smallBlind);
        // No ante in the first four levels, then a fifth of the small blind (as 589 lists them).
        m.put("ante", level <= 4 ? 0 : smallBlind / 5);
        m.put("activePlayers", String.valueOf(left));
        m.put("totalChips", pool);
        m.put("totalBonus", String.valueOf(pool));
        m.put("rebuyTimes", rebuys);
        m.put("rebuyFees", rebuys * fee);
        m.put("appendTimes", addons);
        m.put("appendFees", addons * fee);
    }

    /**
     * 702: the user joins an SNG not yet started ({@link TcpSignUp#joinSng}), or applies when it asks for the
     * owner's approval and the user is not its owner; then the SNG's fields as entering gives them.
     */
    private Map<String, Object> joinSng(int userId, String roomId) throws IOException {
        StandInState.Room r = roomId == null ? null : state.rooms.get(roomId);
        TcpResourceServer resource = server.part(TcpResourceServer.class);
        if (r != null && kind(r) == 3 && r.status == 0 && !r.players.contains(userId) && resource != null) {
            if (num(r, 0, "control") == 1 && r.ownerId != userId) {
                TcpSignUp.apply(state, resource, r, userId);
            } else {
                int result = TcpSignUp.joinSng(state, resource, r, userId, true);
                if (result != 0) {
                    return StandInServer.status(result == 2 ? BAD_REQUEST : FULL);
                }
            }
        }
        return enter(userId, roomId, 3);
    }

    /** Enters a room of the given kind (0 cash, 2 MTT, 3 SNG, 5 Omaha, 7 pineapple). */
    private Map<String, Object> enter(int userId, String roomId, int wantedKind) {
        StandInState.Room r = roomId == null ? null : state.rooms.get(roomId);
        if (r == null || kind(r) != wantedKind) {
            return StandInServer.status(NO_ROOM);
        }
        // An SNG's players are its sign-ups (704, 702) and an MTT's its sign-ups (521); entering only looks at the room.
        if (wantedKind != 3 && wantedKind != MTT && !r.players.contains(userId)) {
            r.players.add(userId);
        }
        int sb = num(r, 1, "small_blind", "sb_chip", "blind");
        int carrySmall = num(r, sb * 100, "carry_small", "in_chip", "carry_min");
        Map<String, Object> m = StandInServer.status(OK);
        m.put("room_master", r.ownerId == userId ? 1 : 0);
        m.put("room_master_id", r.ownerId);
        m.put("room_id", Integer.parseInt(r.roomId));
        m.put("room_path", num(r, 0, "room_path"));
        m.put("charge", num(r, 0, "charge"));
        m.put("carry_small", carrySmall);
        m.put("carry_big", num(r, carrySmall * 2, "carry_big", "carry_max"));
        m.put("game_time", num(r, 0, "game_time", "max_play_time"));
        m.put("control", num(r, 0, "control"));
        m.put("small_blind", sb);
        m.put("blind", sb);
        m.put("room_status", r.status);
        m.put("room_name", text(r, "Room " + r.roomId, "room_name", "name"));
        m.put("room_create_time", text(r, "", "room_create_time"));
        m.put("min_take_in_rate", num(r, 1, "min_take_in_rate", "min_rate"));
        m.put("max_take_in_rate", num(r, 8, "max_take_in_rate", "max_rate"));
        m.put("adv_setting", num(r, 0, "adv_setting"));
        m.put("qianzhu", num(r, 0, "qianzhu", "ante"));
        m.put("insurance", num(r, 0, "insurance"));
        m.put("room_type", r.gameType);
        m.put("player_count", num(r, 9, "player_count"));
        m.put("shortest_time", num(r, 0, "shortest_time"));
        m.put("ip_restrict", num(r, 0, "ip"));
        m.put("gps_restrict", num(r, 0, "gps"));
        m.put("mode", num(r, 0, "mode"));
        // SNG reply fields.
        m.put("name", text(r, "Room " + r.roomId, "room_name", "name"));
        m.put("in_chip", num(r, 1000, "in_chip", "carry_min"));
        m.put("type", num(r, 0, "type"));
        m.put("apply_player", r.players.size());
        // 2 signed up, 1 waiting for the owner's approval, else 0.
        m.put("apply_status", r.players.contains(userId) ? 2 : TcpSignUp.applied(r, userId) ? 1 : 0);
        m.put("room_ip", StandInServer.HOST);
        m.put("room_port", server.getGamePort());
        return m;
    }
}
