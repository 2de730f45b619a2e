package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN: the record paths of the stand-in game server (not the real server), answered per user from
 * {@link RecordStore} (the rooms and hands the stand-in's tables played):
 * {@code api/data/person} (193, a seat card), {@code api/data/statistics} (624), {@code api/data/allin} (623), {@code api/data/person_profit} (622),
 * {@code api/data/room} (room statistics), {@code api/report/list} (188), {@code api/report/sng-list} (710),
 * {@code api/report/mtt-list} (113), {@code api/report/detail} (189), {@code api/report/mtt-detail} (602),
 * {@code api/report/hand-list} and {@code api/report/collect-list} (192), {@code api/report/collect_spectrum} (209),
 * {@code api/report/spectrum_setting} (210), and the hand page {@code share/spectrum?info_id=room_user_hand}.
 * Status 1: no such user; 2: no such room or hand; 3: the collection is full.
 */
public class RecordHandler implements HttpHandler {

    /** Rows per page of the record lists (the client's AutoListView.PAGE_SIZE). */
    public static final int PAGE = 10;
    /** Hands a player may collect. */
    public static final int COLLECT_LIMIT = 20;

    private static final long DAY = 24L * 3600 * 1000;

    private final StandInState state;
    private final RecordStore store;

    public RecordHandler(StandInState state) {
        this.state = state;
        this.store = state.records;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = StandInServer.params(ex);
        if (path.startsWith("/share/spectrum")) {
            handPage(ex, p.get("info_id"));
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.equals("/api/data/person")) {
            StandInServer.replyJson(ex, 200, person(intParam(p, "user_id")));
            return;
        }
        StandInState.User user = user(p);
        if (user == null) {
            Map<String, Object> m = StandInServer.status(1);
            m.put("direction", intParam(p, "direction"));
            StandInServer.replyJson(ex, 200, m);
            return;
        }
        Object reply;
        if (path.startsWith("/api/data/")) {
            if (name.equals("statistics")) {
                reply = statistics(user);
            } else if (name.equals("allin")) {
                reply = allIn(user);
            } else if (name.equals("person_profit")) {
                reply = profit(user);
            } else if (name.equals("room")) {
                reply = roomStats(user, p.get("room_id"));
            } else {
                reply = null;
            }
        } else if (name.equals("list")) {
            reply = reportList(user, p);
        } else if (name.equals("sng-list")) {
            reply = sngList(user, p);
        } else if (name.equals("mtt-list")) {
            reply = mttList(user, p);
        } else if (name.equals("detail")) {
            reply = detail(p.get("room_id"));
        } else if (name.equals("mtt-detail")) {
            reply = mttDetail(user, p.get("mtt_id"));
        } else if (name.equals("hand-list")) {
            reply = hands(store.handsOf(user.userId, p.get("room_id")), false);
        } else if (name.equals("collect-list")) {
            reply = hands(store.handsOf(user.userId, null), true);
        } else if (name.equals("collect_spectrum")) {
            reply = collect(user, p.get("hand_id"), intParam(p, "is_collect"));
        } else if (name.equals("spectrum_setting")) {
            reply = rename(user, p.get("hand_id"), p.get("name"));
        } else {
            reply = null;
        }
        if (reply == null) {
            StandInServer.replyJson(ex, 404, StandInServer.status(404));
        } else {
            StandInServer.replyJson(ex, 200, reply);
        }
    }

    private StandInState.User user(Map<String, String> p) {
        try {
            return state.user(Integer.parseInt(p.get("user_id")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long longParam(Map<String, String> p, String key) {
        try {
            return Long.parseLong(p.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** part of whole in percent (0 when whole is 0). */
    private static int rate(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    private String nick(int userId) {
        StandInState.User u = state.user(userId);
        String tableNick = u == null ? store.nick(userId) : null;
        return u != null ? u.nick : tableNick != null ? tableNick : String.valueOf(userId);
    }

    private String head(int userId) {
        StandInState.User u = state.user(userId);
        return u == null || u.headPicName.isEmpty() ? "0" : u.headPicName;
    }

    // ------------------------------------------------------------------ statistics

    /** 624: games, win/loss, hands and the six rates over all the user's hands. */
    private Map<String, Object> statistics(StandInState.User user) {
        List<RecordStore.Hand> all = store.handsOf(user.userId, null);
        int entered = 0, won = 0, raised = 0, stole = 0, cbet = 0, showdown = 0, earn = 0;
        for (RecordStore.Hand h : all) {
            earn += h.win;
            if (h.entered) {
                entered++;
                if (h.win > 0) {
                    won++;
                }
                if (h.street == 4) {
                    showdown++;
                }
            }
            if (h.raised) {
                raised++;
            }
            if (h.stole) {
                stole++;
            }
            if (h.cbet) {
                cbet++;
            }
        }
        Map<String, Object> m = StandInServer.status(0);
        m.put("total_cnt", store.roomsOf(user.userId, RecordStore.KIND_CASH).size()
                + store.roomsOf(user.userId, RecordStore.KIND_SNG).size()
                + store.roomsOf(user.userId, RecordStore.KIND_MTT).size());
        m.put("total_earn", earn);
        m.put("total_hands", all.size());
        m.put("entry_rate", rate(entered, all.size()));
        m.put("pool_win_rate", rate(won, entered));
        m.put("add_chips_rate", rate(raised, all.size()));
        m.put("blind_rate", rate(stole, all.size()));
        m.put("continue_add_rate", rate(cbet, all.size()));
        m.put("showdown_rate", rate(showdown, entered));
        return m;
    }

    /** 623: the user's all-in hands. */
    private Map<String, Object> allIn(StandInState.User user) {
        int count = 0, won = 0, lost = 0, earn = 0;
        for (RecordStore.Hand h : store.handsOf(user.userId, null)) {
            if (h.allIn) {
                count++;
                earn += h.win;
                if (h.win > 0) {
                    won++;
                } else if (h.win < 0) {
                    lost++;
                }
            }
        }
        Map<String, Object> m = StandInServer.status(0);
        m.put("total_incoming", earn);
        m.put("total_allin", count);
        m.put("win_hands", won);
        m.put("failed_hands", lost);
        m.put("rate", count == 0 ? 0 : won * 100.0 / count);
        return m;
    }

    /** 622: win/loss over all hands, the last 7 days and the last 30 days. */
    private Map<String, Object> profit(StandInState.User user) {
        long now = System.currentTimeMillis();
        List<RecordStore.Hand> all = store.handsOf(user.userId, null);
        Map<String, Object> m = StandInServer.status(0);
        m.put("total", profitOf(all, 0));
        m.put("week", profitOf(all, now - 7 * DAY));
        m.put("month", profitOf(all, now - 30 * DAY));
        return m;
    }

    private static Map<String, Object> profitOf(List<RecordStore.Hand> all, long since) {
        int hands = 0, earn = 0, blinds100 = 0, won = 0;
        int showdown = 0, showdownWon = 0, showdownEarn = 0, flop = 0, flopWon = 0, noFlop = 0, noFlopWon = 0;
        List<String> rooms = new ArrayList<>();
        for (RecordStore.Hand h : all) {
            if (h.time < since) {
                continue;
            }
            hands++;
            earn += h.win;
            blinds100 += h.bigBlind == 0 ? 0 : h.win * 100 / h.bigBlind;
            if (!rooms.contains(h.roomId)) {
                rooms.add(h.roomId);
            }
            boolean win = h.win > 0;
            if (win) {
                won++;
            }
            if (h.street == 4) {
                showdown++;
                showdownEarn += h.win;
                showdownWon += win ? 1 : 0;
            }
            if (h.street >= 1) {
                flop++;
                flopWon += win ? 1 : 0;
            } else {
                noFlop++;
                noFlopWon += win ? 1 : 0;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("game_cnt", rooms.size());
        m.put("total_earn", earn);
        m.put("total_hand", hands);
        m.put("avg_100_profit", hands == 0 ? 0 : earn * 100 / hands);
        m.put("avg_100_win_blind", hands == 0 ? 0 : blinds100 / hands);
        m.put("tanpai_earn_rate", showdownEarn);
        m.put("win_rate", rate(won, hands));
        m.put("tanpai_win_rate", rate(showdownWon, showdown));
        m.put("fanpai_win_rate", rate(flopWon, flop));
        m.put("not_fanpai_win_rate", rate(noFlopWon, noFlop));
        return m;
    }

    /** A seat card's numbers (193), for any player at a table: hands, rooms, entered and won rates. */
    private Map<String, Object> person(int userId) {
        List<RecordStore.Hand> hs = store.handsOf(userId, null);
        java.util.Set<String> rooms = new java.util.HashSet<>();
        int entered = 0;
        int won = 0;
        for (RecordStore.Hand h : hs) {
            rooms.add(h.roomId);
            if (h.entered) {
                entered++;
            }
            if (h.win > 0) {
                won++;
            }
        }
        Map<String, Object> m = StandInServer.status(0);
        m.put("user_id", userId);
        m.put("hand_cnt", hs.size());
        m.put("series_cnt", rooms.size());
        m.put("pool_rate", rate(entered, hs.size()));
        m.put("win_rate", rate(won, hs.size()));
        return m;
    }

    /** Room statistics: how often the user entered, reached each street, and won there. */
    private Map<String, Object> roomStats(StandInState.User user, String roomId) {
        List<RecordStore.Hand> hs = store.handsOf(user.userId, roomId);
        int entered = 0, won = 0;
        int[] reached = new int[5];
        int[] wonAt = new int[5];
        for (RecordStore.Hand h : hs) {
            if (h.entered) {
                entered++;
            }
            if (h.win > 0) {
                won++;
            }
            for (int s = 1; s <= h.street && s < 5; s++) {
                reached[s]++;
                if (h.win > 0) {
                    wonAt[s]++;
                }
            }
        }
        Map<String, Object> m = StandInServer.status(0);
        m.put("hand_cnt", hs.size());
        m.put("pool_rate", rate(entered, hs.size()));
        m.put("win_rate", rate(won, hs.size()));
        String[] names = {null, "fanpai", "zhuanpai", "hepai", "tanpai"};
        for (int s = 1; s < 5; s++) {
            m.put(names[s] + "_rate", rate(reached[s], hs.size()));
            m.put(names[s] + "_win_rate", rate(wonAt[s], reached[s]));
        }
        return m;
    }

    // ------------------------------------------------------------------ record lists

    /**
     * One page of rows by time cursor: "0" the latest page; direction 1 rows after the cursor (refresh), 0 rows
     * before it (load more); the latest first.
     */
    private static List<RecordStore.Played> page(List<RecordStore.Played> latestFirst, long cursor, int direction,
                                                 boolean byEnd) {
        List<RecordStore.Played> out = new ArrayList<>();
        for (RecordStore.Played p : latestFirst) {
            long t = byEnd ? p.endTime / 1000 : p.startTime;
            if (cursor == 0 || (direction == 1 ? t > cursor : t < cursor)) {
                out.add(p);
                if (out.size() == PAGE) {
                    break;
                }
            }
        }
        return out;
    }

    /** 188: the user's cash rooms, as parallel arrays. */
    private Map<String, Object> reportList(StandInState.User user, Map<String, String> p) {
        int direction = intParam(p, "direction");
        List<RecordStore.Played> all = store.roomsOf(user.userId, RecordStore.KIND_CASH);
        List<RecordStore.Played> rows = page(all, longParam(p, "time"), direction, false);
        String[] keys = {"room_name", "blind", "game_time", "person_record", "room_type", "club_name", "start_time",
                "nick", "head_pic", "room_id", "room_dec", "display_id", "insurance", "total_bring", "total_hands"};
        Map<String, List<Object>> cols = new LinkedHashMap<>();
        for (String k : keys) {
            cols.put(k, new ArrayList<Object>());
        }
        for (RecordStore.Played r : rows) {
            RecordStore.Seat s = r.seats.get(user.userId);
            int sb = r.infoInt("small_blind", 1);
            long end = r.endTime == 0 ? System.currentTimeMillis() : r.endTime;
            cols.get("room_name").add(r.infoString("room_name", r.room.roomId));
            cols.get("blind").add(sb + "/" + r.infoInt("big_blind", sb * 2));
            cols.get("game_time").add(r.infoInt("game_time", (int) ((end - r.startTime) / 1000)));
            cols.get("person_record").add(s.score);
            cols.get("room_type").add(r.infoInt("room_type", r.room.gameType));
            cols.get("club_name").add(r.infoString("club_name", ""));
            cols.get("start_time").add(String.valueOf(r.startTime));
            cols.get("nick").add(nick(r.room.ownerId));
            cols.get("head_pic").add(head(r.room.ownerId));
            cols.get("room_id").add(r.room.roomId);
            cols.get("room_dec").add(r.infoString("room_dec", ""));
            cols.get("display_id").add(r.room.roomId);
            cols.get("insurance").add(String.valueOf(r.infoInt("insurance", 0)));
            cols.get("total_bring").add(s.bring);
            cols.get("total_hands").add(s.hands);
        }
        Map<String, Object> m = StandInServer.status(0);
        m.put("direction", direction);
        m.putAll(cols);
        m.put("total_record", all.size());
        return m;
    }

    /** 710: the user's SNGs. end_time in seconds; rank 0-based, -1 when not placed. */
    private Map<String, Object> sngList(StandInState.User user, Map<String, String> p) {
        int direction = intParam(p, "direction");
        List<RecordStore.Played> all = store.roomsOf(user.userId, RecordStore.KIND_SNG);
        Collections.sort(all, new Comparator<RecordStore.Played>() {
            @Override
            public int compare(RecordStore.Played a, RecordStore.Played b) {
                return Long.compare(b.endTime, a.endTime);
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        for (RecordStore.Played r : page(all, longParam(p, "time"), direction, true)) {
            Map<String, Object> e = new LinkedHashMap<>();
            List<String> allNick = new ArrayList<>();
            for (Integer uid : r.ranking) {
                allNick.add(nick(uid));
            }
            List<String> topNick = new ArrayList<>();
            List<String> topHead = new ArrayList<>();
            for (int i = 0; i < r.ranking.size() && i < 3; i++) {
                topNick.add(nick(r.ranking.get(i)));
                topHead.add(head(r.ranking.get(i)));
            }
            e.put("creator", nick(r.room.ownerId));
            e.put("sng_name", r.infoString("room_name", r.room.roomId));
            e.put("end_time", String.valueOf(r.endTime / 1000));
            e.put("initial_coin", r.infoInt("in_chip", 0));
            e.put("type", r.infoInt("match_type", 0));
            e.put("sng_id", Integer.parseInt(r.room.roomId));
            e.put("id", r.room.roomId);
            e.put("game_time", (int) ((r.endTime - r.startTime) / 1000));
            e.put("rank", r.ranking.indexOf(user.userId));
            e.put("hand", r.handCount);
            e.put("room_type", r.infoInt("room_type", r.room.gameType));
            e.put("club_name", r.infoString("club_name", ""));
            e.put("player", allNick.size());
            e.put("all_nick", allNick);
            e.put("top_nick", topNick);
            e.put("top_head_pic", topHead);
            list.add(e);
        }
        Map<String, Object> m = StandInServer.status(0);
        m.put("direction", direction);
        m.put("sngList", list);
        return m;
    }

    /** 113: the user's tournaments. startTime in seconds; rank 1-based. */
    private Map<String, Object> mttList(StandInState.User user, Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<RecordStore.Played> all = store.roomsOf(user.userId, RecordStore.KIND_MTT);
        for (RecordStore.Played r : page(all, longParam(p, "time"), intParam(p, "direction"), false)) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("creator", nick(r.room.ownerId));
            e.put("mttName", r.infoString("room_name", r.room.roomId));
            e.put("canAdd", r.addons.isEmpty() ? 0 : 1);
            e.put("initialCoin", r.infoInt("initialChip", 1000));
            e.put("rank", r.ranking.indexOf(user.userId) + 1);
            e.put("startTime", r.startTime / 1000);
            e.put("canRebuy", r.rebuys.isEmpty() ? 0 : 1);
            e.put("mttID", r.room.roomId);
            list.add(e);
        }
        Map<String, Object> m = StandInServer.status(0);
        m.put("mttList", list);
        return m;
    }

    // ------------------------------------------------------------------ results

    /** 189: a room's players; top three: the biggest buy-in, the biggest winner, the biggest loser. */
    private Map<String, Object> detail(String roomId) {
        RecordStore.Played r = store.find(roomId);
        if (r == null) {
            return StandInServer.status(2);
        }
        List<Object> ids = new ArrayList<>(), records = new ArrayList<>(), hands = new ArrayList<>();
        List<Object> brings = new ArrayList<>(), heads = new ArrayList<>(), nicks = new ArrayList<>();
        RecordStore.Seat richer = null, shark = null, fish = null;
        int total = 0;
        for (RecordStore.Seat s : r.seats.values()) {
            ids.add(s.userId);
            records.add(s.score);
            hands.add(s.hands);
            brings.add(s.bring);
            heads.add(head(s.userId));
            nicks.add(nick(s.userId));
            total += s.bring;
            richer = richer == null || s.bring > richer.bring ? s : richer;
            shark = shark == null || s.score > shark.score ? s : shark;
            fish = fish == null || s.score < fish.score ? s : fish;
        }
        List<String> topNick = new ArrayList<>();
        List<String> topHead = new ArrayList<>();
        for (RecordStore.Seat s : new RecordStore.Seat[]{richer, shark, fish}) {
            topNick.add(s == null ? "-1" : nick(s.userId));
            topHead.add(s == null ? "-1" : head(s.userId));
        }
        Map<String, Object> m = StandInServer.status(0);
        m.put("top_nick", topNick);
        m.put("top_head_pic", topHead);
        m.put("user_id", ids);
        m.put("total_record", records);
        m.put("total_hand", hands);
        m.put("total_bring", brings);
        m.put("all_head_pic", heads);
        m.put("all_nick", nicks);
        m.put("max_pot", r.maxPot);
        m.put("total_count", total);
        m.put("hand", r.handCount);
        m.put("insurance", r.infoInt("insurance", 0));
        m.put("insurance_pool", r.insurancePool);
        return m;
    }

    /** 602: a tournament's players in finishing order with their prizes. */
    private Map<String, Object> mttDetail(StandInState.User user, String mttId) {
        RecordStore.Played r = store.find(mttId);
        if (r == null) {
            return StandInServer.status(2);
        }
        List<Map<String, Object>> players = new ArrayList<>();
        int totalBonus = 0, rebuys = 0, addons = 0, buyIns = 0;
        for (int i = 0; i < r.ranking.size(); i++) {
            int uid = r.ranking.get(i);
            Integer bonus = r.bonus.get(uid);
            Integer rebuy = r.rebuys.get(uid);
            Integer addon = r.addons.get(uid);
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("userHead", head(uid));
            e.put("addTimes", addon == null ? 0 : addon);
            e.put("bonus", bonus == null ? 0 : bonus);
            e.put("rebuyTimes", rebuy == null ? 0 : rebuy);
            e.put("rank", i + 1);
            e.put("userName", nick(uid));
            players.add(e);
            totalBonus += bonus == null ? 0 : bonus;
            rebuys += rebuy == null ? 0 : rebuy;
            addons += addon == null ? 0 : addon;
            RecordStore.Seat s = r.seats.get(uid);
            buyIns += s == null ? 0 : s.bring;
        }
        Integer mine = r.bonus.get(user.userId);
        Map<String, Object> m = StandInServer.status(0);
        m.put("totalBonus", totalBonus);
        m.put("myBonus", mine == null ? 0 : mine);
        m.put("totalAppendTimes", addons);
        m.put("mttName", r.infoString("room_name", r.room.roomId));
        m.put("myRank", r.ranking.indexOf(user.userId) + 1);
        m.put("initialCoin", r.infoInt("initialChip", 1000));
        m.put("totalRebuyTimes", rebuys);
        m.put("total_count", buyIns);
        m.put("playerList", players);
        return m;
    }

    // ------------------------------------------------------------------ hands

    /** 192: hands as the client's HandRecord list; only the collected ones when asked. */
    private static Map<String, Object> hands(List<RecordStore.Hand> hs, boolean collectedOnly) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (RecordStore.Hand h : hs) {
            if (collectedOnly && !h.collected) {
                continue;
            }
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("hand_id", h.handId);
            e.put("hand_name", h.name);
            e.put("index", h.index);
            e.put("small_blind", h.smallBlind);
            e.put("big_blind", h.bigBlind);
            e.put("time", h.time);
            e.put("win", h.win);
            e.put("collect", h.collected ? 1 : 0);
            list.add(e);
        }
        Map<String, Object> m = StandInServer.status(0);
        m.put("hands", list);
        return m;
    }

    /** 209: collects (1) or drops (0) a hand; replies the user's collected count. */
    Map<String, Object> collect(StandInState.User user, String handId, int isCollect) {
        RecordStore.Hand h = store.hand(user.userId, handId);
        if (h == null) {
            return StandInServer.status(2);
        }
        synchronized (store) {
            int count = collectedCount(user);
            if (isCollect == 1 && !h.collected && count >= COLLECT_LIMIT) {
                return StandInServer.status(3);
            }
            h.collected = isCollect == 1;
            user.spectrumCount = collectedCount(user);
        }
        Map<String, Object> m = StandInServer.status(0);
        m.put("spectrum_count", String.valueOf(user.spectrumCount));
        return m;
    }

    private int collectedCount(StandInState.User user) {
        int n = 0;
        for (RecordStore.Hand x : store.handsOf(user.userId, null)) {
            n += x.collected ? 1 : 0;
        }
        return n;
    }

    /** 210: names a hand of the user. */
    private Map<String, Object> rename(StandInState.User user, String handId, String name) {
        RecordStore.Hand h = store.hand(user.userId, handId);
        if (h == null || name == null) {
            return StandInServer.status(2);
        }
        h.name = name;
        return StandInServer.status(0);
    }

    /** The hand page: info_id = room_user_hand. */
    private void handPage(HttpExchange ex, String infoId) throws IOException {
        String handId = infoId == null ? "" : infoId.substring(infoId.lastIndexOf('_') + 1);
        RecordStore.Hand h = store.hand(handId);
        if (h == null) {
            StandInServer.reply(ex, 404, "text/html; charset=utf-8",
                    "<html><body>No such hand</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><body><h3>" + escape(h.name.isEmpty() ? "#" + h.index : h.name) + "</h3>"
                + "<p>" + escape(nick(h.userId)) + " " + h.smallBlind + "/" + h.bigBlind + "</p>"
                + "<p>" + escape(h.cards) + "</p>"
                + "<p>Pot " + h.pot + "</p>"
                + "<p>" + escape(h.actions).replace("\n", "<br>") + "</p>"
                + "<p>" + (h.win > 0 ? "+" : "") + h.win + "</p></body></html>";
        StandInServer.reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
