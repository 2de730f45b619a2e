package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN GAME SERVER (not the real server): creating tables and the MTT/SNG detail paths, over the rooms kept
 * in {@link StandInState#rooms}.
 * <ul>
 * <li>{@code api/room/create} (180), {@code api/omaha/create} (801), {@code api/bigpineapple/create} (901): a
 * cash, Omaha or pineapple room owned by {@code user_id}; the reply carries the room's fields and the game
 * server's address, as the enter paths do. Status 6 when the user's jewels are fewer than {@code advance_charge}
 * or the chips fewer than {@code charge}.</li>
 * <li>{@code api/sng/create} (701): an SNG room; reply {@code room_id}.</li>
 * <li>{@code api/mtt/create} (501): an MTT; reply {@code id}.</li>
 * <li>{@code api/sng/players} (703): the players signed up to an SNG.</li>
 * <li>{@code api/mtt/blind-info} (589), {@code api/mtt/reward-info} (590), {@code api/mtt/player-list} (522):
 * the MTT's blind levels (from its blind type and level time), prize split (from its bonus type and the
 * paid entries, as {@link MttTournament} pays it) and players.</li>
 * </ul>
 * Status 0 = done, 1 = bad request, 2 = no such room. The room's {@code info} keeps the request's fields and the
 * reply's, so the room lists and enter paths read them. Game types as the room lists number them: 0/1 cash,
 * 3/4 SNG, 5/6 Omaha, 7/8 pineapple (odd = a club or group room), 2 MTT.
 */
public class RoomCreateHandler implements HttpHandler {

    static final int OK = 0;
    static final int BAD_REQUEST = 1;
    static final int NO_ROOM = 2;
    static final int RECHARGE = 6;

    /** Small blinds of the MTT blind structures A (slow) and B (fast), one per level. */
    static final int[] BLINDS_A = {10, 15, 20, 30, 40, 50, 75, 100, 150, 200, 300, 400, 500, 750, 1000, 1500,
            2000, 3000, 4000, 5000};
    static final int[] BLINDS_B = {10, 20, 30, 50, 75, 100, 150, 250, 400, 600, 1000, 1500, 2500, 4000, 6000,
            10000, 15000, 25000, 40000, 60000};

    private final StandInServer server;
    private final StandInState state;

    public RoomCreateHandler(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** Registers every path of this handler. */
    public static void install(StandInServer server) {
        RoomCreateHandler h = new RoomCreateHandler(server);
        server.handle("/api/room/create", h);
        server.handle("/api/omaha/create", h);
        server.handle("/api/bigpineapple/create", h);
        server.handle("/api/sng/create", h);
        server.handle("/api/mtt/create", h);
        server.handle("/api/sng/players", h);
        server.handle("/api/mtt/blind-info", h);
        server.handle("/api/mtt/reward-info", h);
        server.handle("/api/mtt/player-list", h);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = StandInServer.params(ex);
        int userId = number(p, path.endsWith("/mtt/create") ? "creatorID" : "user_id", 0);
        StandInState.User user = state.user(userId);
        Object reply;
        if (user == null) {
            reply = StandInServer.status(BAD_REQUEST);
        } else if (path.endsWith("/room/create")) {
            reply = createTable(user, p, 0);
        } else if (path.endsWith("/omaha/create")) {
            reply = createTable(user, p, 5);
        } else if (path.endsWith("/bigpineapple/create")) {
            reply = createTable(user, p, 7);
        } else if (path.endsWith("/sng/create")) {
            reply = createSng(user, p);
        } else if (path.endsWith("/mtt/create")) {
            reply = createMtt(user, p);
        } else if (path.endsWith("/sng/players")) {
            reply = sngPlayers(p.get("room_id"));
        } else if (path.endsWith("/blind-info")) {
            reply = mttBlinds(userId, p.get("game_id"));
        } else if (path.endsWith("/reward-info")) {
            reply = mttRewards(userId, p.get("game_id"));
        } else {
            reply = mttPlayers(p.get("mtt_id"));
        }
        StandInServer.replyJson(ex, 200, reply);
    }

    static int number(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A room of the given even kind; a request with a group or club source makes the odd (club) kind. */
    private StandInState.Room newRoom(StandInState.User owner, Map<String, String> p, int kind) {
        String source = p.get("source_id");
        StandInState.Room room = state.createRoom(owner.userId, source == null || source.isEmpty() ? kind : kind + 1);
        room.info.putAll(p);
        // Epoch milliseconds, as the waiting room shows it.
        room.info.put("room_create_time", String.valueOf(System.currentTimeMillis()));
        return room;
    }

    /** Cash (0), Omaha (5) or pineapple (7) table. */
    private Map<String, Object> createTable(StandInState.User owner, Map<String, String> p, int kind) {
        String name = p.get("name");
        if (name == null || name.isEmpty()) {
            return StandInServer.status(BAD_REQUEST);
        }
        if (owner.idou < number(p, "advance_charge", 0) || owner.chips < number(p, "charge", 0)) {
            return StandInServer.status(RECHARGE);
        }
        StandInState.Room room = newRoom(owner, p, kind);
        int smallBlind = kind == 7 ? number(p, "blind", 1) : number(p, "sb_chip", 1);
        int minRate = number(p, "min_rate", 1);
        int maxRate = number(p, "max_rate", 4);
        Map<String, Object> m = StandInServer.status(OK);
        m.put("room_master", 1);
        m.put("room_master_id", owner.userId);
        m.put("room_id", Integer.parseInt(room.roomId));
        m.put("room_path", 0);
        m.put("charge", number(p, "charge", 0));
        // The take-in range in big blinds, as the table reads it: 100 of them for each rate step.
        m.put("carry_small", 100 * minRate);
        m.put("carry_big", 100 * maxRate);
        room.info.put("carry_small", String.valueOf(100 * minRate));
        room.info.put("carry_big", String.valueOf(100 * maxRate));
        m.put("game_time", number(p, "max_play_time", 0));
        m.put("control", number(p, "control", 0));
        m.put("small_blind", smallBlind);
        m.put("blind", smallBlind);
        m.put("room_status", 0);
        m.put("room_name", name);
        m.put("room_create_time", room.info.get("room_create_time"));
        m.put("min_take_in_rate", minRate);
        m.put("max_take_in_rate", maxRate);
        m.put("adv_setting", number(p, "advance_charge", 0) > 0 ? 1 : 0);
        m.put("insurance", number(p, "insurance", 0));
        m.put("room_type", room.gameType);
        m.put("player_count", number(p, "player_count", 9));
        m.put("shortest_time", number(p, "shortest_time", 0));
        m.put("ip_restrict", number(p, "ip", 0));
        m.put("gps_restrict", number(p, "gps", 0));
        m.put("qianzhu", number(p, "qianzhu", 0));
        m.put("mode", number(p, "mode", 0));
        room.info.putAll(m);
        room.info.remove("status");
        m.put("room_ip", StandInServer.HOST);
        m.put("room_port", server.getGamePort());
        return m;
    }

    private Map<String, Object> createSng(StandInState.User owner, Map<String, String> p) {
        String name = p.get("name");
        if (name == null || name.isEmpty() || number(p, "player_count", 0) < 2) {
            return StandInServer.status(BAD_REQUEST);
        }
        StandInState.Room room = newRoom(owner, p, 3);
        room.info.put("room_name", name);
        Map<String, Object> m = StandInServer.status(OK);
        m.put("room_id", Integer.parseInt(room.roomId));
        return m;
    }

    private Map<String, Object> createMtt(StandInState.User owner, Map<String, String> p) {
        String name = p.get("name");
        if (name == null || name.isEmpty()) {
            return StandInServer.status(BAD_REQUEST);
        }
        StandInState.Room room = state.createRoom(owner.userId, 2);
        room.info.putAll(p);
        // Under the names the MTT list and view read as well.
        room.info.put("start_time", p.get("startTime"));
        room.info.put("initial_chip", p.get("initialChip"));
        room.info.put("update_cycle", p.get("updateCycle"));
        room.info.put("player_count", p.get("type"));
        room.info.put("control", p.get("isControl"));
        room.info.put("rebuy", p.get("allowRebuy"));
        room.info.put("addon", p.get("allowAppend"));
        room.info.put("max_level", p.get("maxLevel"));
        Map<String, Object> m = StandInServer.status(OK);
        m.put("id", Integer.parseInt(room.roomId));
        return m;
    }

    private StandInState.Room room(String roomId, int kind) {
        StandInState.Room r = roomId == null ? null : state.rooms.get(roomId);
        if (r == null) {
            return null;
        }
        int even = r.gameType == 2 ? 2 : r.gameType - (r.gameType % 2 == 0 ? 0 : 1);
        if (kind == 3 && (r.gameType == 3 || r.gameType == 4)) {
            return r;
        }
        return even == kind ? r : null;
    }

    private Map<String, Object> sngPlayers(String roomId) {
        StandInState.Room r = room(roomId, 3);
        if (r == null) {
            return StandInServer.status(NO_ROOM);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Integer id : r.players) {
            StandInState.User u = state.user(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("nick", u == null ? "" : u.nick);
            row.put("head", u == null ? "" : u.headPicName);
            row.put("user_id", id);
            data.add(row);
        }
        Map<String, Object> m = StandInServer.status(OK);
        m.put("data", data);
        return m;
    }

    private int info(StandInState.Room r, String key, int def) {
        Object v = r.info.get(key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Status, name and game-server address shared by the MTT detail replies. */
    private Map<String, Object> mttHead(int userId, StandInState.Room r) {
        Map<String, Object> m = StandInServer.status(OK);
        m.put("gameID", r.roomId);
        m.put("name", String.valueOf(r.info.get("name")));
        m.put("gameStatus", RoomListHandler.mttStatus(r, userId));
        m.put("allowRebuy", String.valueOf(info(r, "allowRebuy", 0)));
        m.put("allowAppend", String.valueOf(info(r, "allowAppend", 0)));
        m.put("mttIP", StandInServer.HOST);
        m.put("mttPort", String.valueOf(server.getGamePort()));
        return m;
    }

    private Map<String, Object> mttBlinds(int userId, String gameId) {
        StandInState.Room r = room(gameId, 2);
        if (r == null) {
            return StandInServer.status(NO_ROOM);
        }
        Map<String, Object> m = mttHead(userId, r);
        m.put("maxLevel", info(r, "maxLevel", 0));
        int[] blinds = info(r, "blindType", 0) == 0 ? BLINDS_A : BLINDS_B;
        int minutes = info(r, "updateCycle", 5);
        List<Map<String, Object>> contents = new ArrayList<>();
        for (int i = 0; i < blinds.length; i++) {
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("level", i + 1);
            level.put("smallBlind", blinds[i]);
            // No ante in the first four levels, then a fifth of the small blind.
            level.put("ante", i < 4 ? 0 : blinds[i] / 5);
            level.put("time", String.valueOf(minutes));
            contents.add(level);
        }
        m.put("contents", contents);
        return m;
    }

    private Map<String, Object> mttRewards(int userId, String gameId) {
        StandInState.Room r = room(gameId, 2);
        if (r == null) {
            return StandInServer.status(NO_ROOM);
        }
        Map<String, Object> m = mttHead(userId, r);
        int bonusType = info(r, "bonusType", 0);
        // The paid entries: each sign-up's fee (a tenth of the starting chips); once it runs, the tournament's
        // own pool (its players' entries, rebuys and add-ons), from which it pays the prizes.
        MttTournament running = RoomListHandler.tournament(server, r);
        int pool = running != null ? running.prizePool() : r.players.size() * (info(r, "initialChip", 0) / 10);
        int[] percents = bonusType == 0 ? new int[]{50, 30, 20} : new int[]{40, 25, 15, 12, 8};
        List<Map<String, Object>> contents = new ArrayList<>();
        for (int i = 0; i < percents.length; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("rank", i + 1);
            row.put("percent", percents[i]);
            row.put("bonus", String.valueOf(pool * percents[i] / 100));
            contents.add(row);
        }
        m.put("rewardNumber", percents.length);
        m.put("participants", r.players.size());
        m.put("totalBonus", pool);
        m.put("bonusType", bonusType);
        m.put("contents", contents);
        return m;
    }

    private Map<String, Object> mttPlayers(String mttId) {
        StandInState.Room r = room(mttId, 2);
        if (r == null) {
            return StandInServer.status(NO_ROOM);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer id : r.players) {
            StandInState.User u = state.user(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("head", u == null ? "" : u.headPicName);
            row.put("nickName", u == null ? "" : u.nick);
            list.add(row);
        }
        Map<String, Object> m = StandInServer.status(OK);
        m.put("participants", r.players.size());
        m.put("playerList", list);
        return m;
    }
}
