package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the sit-and-go table on the cash table's model. An SNG room (game type
 * 3 or 4, full after the sign-ups of {@link TcpSignUp}) becomes a {@link SngTable} on its first enter (744): the
 * players who signed up take the seats in order with {@link #START_STACK} chips each. Before the SNG fills the table
 * waits, and each later sign-up sits down at it; once it is full (stand-in opponents fill the seats left of a room
 * started with fewer players) the first hand is dealt. The blinds rise by {@link #SMALL_BLINDS} every
 * {@link #LEVEL_SECONDS} (twice that for a standard game, match type 1). After each hand the seats without chips are knocked out; when one
 * player is left the match ends: each player at the table gets 768 (its place and prize: the entry fees, in_chip
 * each, split 100 % for 2 seats, 60/40 for 6, 50/30/20 for 9), the prizes are paid and {@link RecordStore#finish}
 * records the places. Also 705 (standings), 758 (trust on/off), 786 (add time, priced in the user's chips); 47
 * (actions), 45 (leave) and 786 of an SNG room come here, others go on to the handlers registered before.
 * Stand-in opponents go all-in on their turn while {@link #BOTS_ALL_IN} holds, so a match ends in a few hands.
 */
public class SngTournament extends TcpTableCommands {

    public static final int[] SMALL_BLINDS = {10, 15, 25, 50, 75, 100, 150, 200, 300, 400, 600, 800};
    public static final int START_STACK = 1500;
    public static long LEVEL_SECONDS = 180;
    public static boolean BOTS_ALL_IN = true;
    private static final AtomicInteger nextBotId = new AtomicInteger(-1000);

    /** An SNG's table: the start, the knocked-out players (first out first) and the trusted seats. */
    public static class SngTable extends TableModel {
        long startedAt;
        int level;
        int hands;
        boolean over;
        final List<Integer> out = new ArrayList<>();
        final List<Integer> trusted = new ArrayList<>();

        SngTable(StandInState.Room room, int seatCount) {
            super(room, seatCount, SMALL_BLINDS[0], room.ownerId);
        }

        /** While a user's action is answered, the stand-in opponents wait (their actions follow the 47 reply). */
        boolean holdBots;

        @Override
        public synchronized int act(int seat, int action, int chips) {
            if (seat == acting && seats[seat] != null && seats[seat].isBot()) {
                if (holdBots) {
                    return 1;
                }
                if (seats[seat].trusted) {
                    // The seat of a player who left folds.
                    return super.act(seat, 6, 0);
                }
                if (BOTS_ALL_IN && action != 6) {
                    return super.act(seat, 4, 0);
                }
            }
            return super.act(seat, action, chips);
        }

        /** The stand-in opponents act until a user's turn. */
        synchronized void playBots() {
            while (acting != -1 && seats[acting] != null && seats[acting].isBot() && gameStatus == STATUS_PLAYING) {
                int seat = acting;
                act(seat, toCall(seat) == 0 ? 5 : 2, toCall(seat));
                if (acting == seat) {
                    return;
                }
            }
        }
    }

    public SngTournament(StandInState state) {
        super(state);
    }

    @Override
    public void register(TcpServerBase server) {
        server.handle(744, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                enterSng(s, TcpServerBase.intField(f, 132, -1));
            }
        });
        server.handle(705, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                standings(s, TcpServerBase.intField(f, 130, -1), true);
            }
        });
        server.handle(758, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                trust(s, TcpServerBase.intField(f, 130, -1), TcpServerBase.intField(f, 132, 0));
            }
        });
        final TcpHandler addTime = server.handler(786);
        server.handle(786, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                int roomId = TcpServerBase.intField(f, 130, -1);
                if (sngTable(roomId) != null) {
                    addTime(s, roomId, TcpServerBase.intField(f, 132, 0), TcpServerBase.intField(f, 134, 0));
                } else if (addTime != null) {
                    addTime.handle(s, f);
                }
            }
        });
        final TcpHandler action = server.handler(47);
        server.handle(47, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                int roomId = TcpServerBase.intField(f, 132, -1);
                if (sngTable(roomId) != null) {
                    action(s, roomId, TcpServerBase.intField(f, 60, 0), TcpServerBase.intField(f, 133, 0));
                } else if (action != null) {
                    action.handle(s, f);
                }
            }
        });
        final TcpHandler seat = server.handler(45);
        server.handle(45, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                SngTable t = sngTable(TcpServerBase.intField(f, 131, -1));
                if (t != null) {
                    // Leaving an SNG keeps the seat: the table folds it on its turns until it is knocked out or its
                    // player comes back (744).
                    t.watchers.remove(s);
                    PacketFormats.SeatStatusEvent reply = new PacketFormats.SeatStatusEvent();
                    reply.type = (byte) TcpServerBase.intField(f, 60, 0);
                    reply.status = 0;
                    synchronized (t) {
                        reply.seat = (byte) t.seatOf(s.uid());
                        if (reply.seat != -1) {
                            t.seats[reply.seat].trusted = true;
                        }
                    }
                    s.send(reply);
                    t.playBots();
                } else if (seat != null) {
                    seat.handle(s, f);
                }
            }
        });
    }

    /**
     * The SNG table of an SNG room, made on first use: the players signed up so far take the seats in order; a
     * started room's seats left go to stand-in opponents. Null for other rooms.
     */
    SngTable sngTable(int roomId) {
        String key = String.valueOf(roomId);
        TableModel t = tables.get(key);
        if (t != null) {
            return (SngTable) t;
        }
        StandInState.Room room = state.rooms.get(key);
        if (room == null || (room.gameType != 3 && room.gameType != 4) || (room.status != 0 && room.status != 4)) {
            return null;
        }
        synchronized (room) {
            t = tables.get(key);
            if (t != null) {
                return (SngTable) t;
            }
            SngTable st = new SngTable(room, info(room, "player_count", 2));
            st.events = this;
            int seat = 0;
            for (Integer uid : room.players) {
                sit(st, seat++, uid);
            }
            for (; room.status == 4 && seat < st.seatCount; seat++) {
                int id = nextBotId.getAndDecrement();
                st.sit(seat, id, "bot" + (-id), 0, START_STACK);
            }
            tables.put(key, st);
            return st;
        }
    }

    private void sit(SngTable t, int seat, int uid) {
        StandInState.User u = state.users.get(uid);
        if (t.sit(seat, uid, u == null ? "player" + uid : u.nick, u == null ? 0 : u.sex, START_STACK)) {
            state.records.buyIn(t.room, uid, info(t.room, "in_chip", 0));
        }
    }

    /**
     * A sign-up ({@link TcpSignUp#joinSng}) to an SNG whose table is open: the player takes the first free seat and
     * the table is told (51); the sign-up that fills the SNG starts the match there.
     */
    void signedUp(StandInState.Room room, int uid) {
        SngTable t;
        PacketFormats.PlayerSitDownEvent sit = null;
        synchronized (room) {
            t = (SngTable) tables.get(room.roomId);
            if (t == null || t.seatOf(uid) != -1) {
                return;
            }
            int seat = 0;
            while (seat < t.seatCount && t.seats[seat] != null) {
                seat++;
            }
            sit(t, seat, uid);
            if (t.seatOf(uid) == seat) {
                sit = new PacketFormats.PlayerSitDownEvent();
                sit.seat = (byte) seat;
                sit.sex = (byte) t.seats[seat].sex;
                sit.nickname = t.seats[seat].nick;
                sit.headPicName = "-1";
                sit.userId = uid;
                sit.chips = START_STACK;
            }
        }
        if (sit != null) {
            broadcast(t, sit);
        }
        start(t);
    }

    /** Starts the match of a full SNG (room status 4) once: its first hand is dealt. */
    private void start(SngTable t) {
        synchronized (t) {
            if (t.started || t.room.status != 4) {
                return;
            }
            t.started = true;
            t.startedAt = System.currentTimeMillis();
        }
        t.startHand();
    }

    private static int info(StandInState.Room room, String key, int def) {
        Object v = room.info.get(key);
        try {
            return v == null ? def : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private long levelMillis(SngTable t) {
        return LEVEL_SECONDS * 1000L * (info(t.room, "type", 0) == 1 ? 2 : 1);
    }

    /**
     * 744: the table's snapshot (status 3: no such SNG; 2: not started and the asker not signed up); a table that
     * waits for players (game status -2) shows those signed up so far, a started match between two hands has game
     * status 0. The first enter of a full SNG starts it.
     */
    void enterSng(TcpSession s, int roomId) throws IOException {
        SngTable t = sngTable(roomId);
        PacketFormats.Packet744 p = new PacketFormats.Packet744();
        if (t == null || (!t.started && t.room.status != 4 && t.seatOf(s.uid()) == -1)) {
            p.status = (byte) (t == null ? 3 : 2);
            s.send(p);
            return;
        }
        t.watchers.add(s);
        synchronized (t) {
            int n = t.seatCount;
            long now = System.currentTimeMillis();
            long played = t.started ? now - t.startedAt : 0;
            p.status = 0;
            p.field61 = (byte) t.seatOf(s.uid());
            p.field62 = (byte) (t.gameStatus == TableModel.STATUS_PLAYING ? 1 : (t.started ? 0 : -2));
            p.field65 = (byte) t.dealer;
            p.field66 = (byte) t.acting;
            p.field131 = new byte[n];
            p.field132 = new int[n];
            p.field133 = new int[n];
            p.field134 = new int[n];
            p.field136 = new int[n];
            p.field138 = new byte[n];
            p.field139 = new byte[n];
            StringBuilder nicks = new StringBuilder();
            StringBuilder heads = new StringBuilder();
            int left = 0;
            for (int i = 0; i < n; i++) {
                TableModel.Seat seat = t.seats[i];
                nicks.append(i == 0 ? "" : "@%").append(seat == null ? "-1" : seat.nick);
                heads.append(i == 0 ? "" : "@%").append("-1");
                p.field132[i] = seat == null ? -1 : seat.uid;
                p.field131[i] = (byte) (seat == null ? 0 : seat.sex);
                p.field133[i] = seat == null ? 0 : seat.stack;
                p.field134[i] = seat == null ? 0 : seat.bet;
                p.field136[i] = seat == null ? 0 : seat.status;
                p.field138[i] = (byte) card(t, i, s.uid(), true);
                p.field139[i] = (byte) card(t, i, s.uid(), false);
                left += seat == null ? 0 : 1;
            }
            p.field135 = nicks.toString();
            p.field137 = heads.toString();
            p.field140 = t.smallBlind;
            p.field141 = t.bigBlind;
            p.field143 = t.ownerId;
            p.field144 = 15;
            long level = levelMillis(t);
            p.field145 = (int) ((level - played % level) / 1000);
            p.field146 = (byte) t.level;
            p.field147 = (int) (level / 1000);
            StandInState.User u = state.users.get(s.uid());
            p.field148 = u == null ? 0 : (int) u.chips;
            int mine = t.seatOf(s.uid());
            p.field149 = mine == -1 ? 0 : t.seats[mine].stack;
            if (mine != -1) {
                // Back at the table: its player plays the seat again.
                t.seats[mine].trusted = false;
            }
            p.field150 = left;
            p.field153 = new byte[5];
            for (int i = 0; i < 5; i++) {
                p.field153[i] = (byte) t.board[i];
            }
            p.field154 = t.maxBet;
            p.field155 = t.pot;
            p.field157 = 15;
            p.field158 = (int) (played / 1000);
        }
        s.send(p);
        start(t);
    }

    private static int card(TableModel t, int seat, int viewer, boolean first) {
        TableModel.Seat s = t.seats[seat];
        if (s == null || !s.inHand || t.gameStatus != TableModel.STATUS_PLAYING) {
            return -1;
        }
        if (s.uid != viewer) {
            return -2;
        }
        return first ? s.card1 : s.card2;
    }

    @Override
    void action(TcpSession s, int roomId, int action, int chips) throws IOException {
        SngTable t = sngTable(roomId);
        PacketFormats.ActionResultEvent reply = new PacketFormats.ActionResultEvent();
        int seat = t == null ? -1 : t.seatOf(s.uid());
        if (seat == -1) {
            reply.status = 1;
            s.send(reply);
            return;
        }
        synchronized (t) {
            t.holdBots = true;
            reply.status = (byte) t.act(seat, action, chips);
            t.holdBots = false;
        }
        s.send(reply);
        t.playBots();
    }

    /** After each hand: the seats without chips are out; one player left ends the match, else the next hand. */
    @Override
    protected void nextHand(TableModel table) {
        SngTable t = (SngTable) table;
        int left = 0;
        synchronized (t) {
            t.hands++;
            for (int i = 0; i < t.seatCount; i++) {
                TableModel.Seat seat = t.seats[i];
                if (seat != null && seat.stack == 0) {
                    t.out.add(seat.uid);
                    t.seats[i] = null;
                } else if (seat != null) {
                    left++;
                }
            }
            int level = (int) Math.min(SMALL_BLINDS.length - 1, (System.currentTimeMillis() - t.startedAt) / levelMillis(t));
            t.level = level;
            t.smallBlind = SMALL_BLINDS[level];
            t.bigBlind = SMALL_BLINDS[level] * 2;
        }
        if (left <= 1) {
            endMatch(t);
        } else {
            super.nextHand(t);
        }
    }

    /** The places, winner first. */
    private static List<Integer> ranking(SngTable t) {
        List<Integer> places = new ArrayList<>();
        for (TableModel.Seat seat : t.seats) {
            if (seat != null) {
                places.add(seat.uid);
            }
        }
        for (int i = t.out.size() - 1; i >= 0; i--) {
            places.add(t.out.get(i));
        }
        return places;
    }

    /** The prize split in percent by the seat count (as the sign-up room shows it). */
    static int[] split(int seats) {
        if (seats >= 9) {
            return new int[]{50, 30, 20};
        }
        if (seats >= 6) {
            return new int[]{60, 40};
        }
        return new int[]{100};
    }

    private String nick(SngTable t, int uid) {
        if (uid < 0) {
            return "bot" + (-uid);
        }
        StandInState.User u = state.users.get(uid);
        return u == null ? "player" + uid : u.nick;
    }

    void endMatch(SngTable t) {
        List<Integer> places;
        synchronized (t) {
            if (t.over) {
                return;
            }
            t.over = true;
            places = ranking(t);
        }
        int[] split = split(t.seatCount);
        int pool = info(t.room, "in_chip", 0) * t.seatCount;
        StringBuilder top = new StringBuilder();
        StringBuilder topHeads = new StringBuilder();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < places.size(); i++) {
            if (i < split.length) {
                top.append(i == 0 ? "" : "@%").append(nick(t, places.get(i)));
                topHeads.append(i == 0 ? "" : "@%").append("-1");
            }
            all.append(i == 0 ? "" : "@%").append(nick(t, places.get(i)));
        }
        for (int i = 0; i < places.size() && i < split.length; i++) {
            StandInState.User u = state.users.get(places.get(i));
            if (u != null) {
                u.chips += pool * split[i] / 100;
            }
        }
        t.room.status = 2;
        state.records.finish(t.room, RecordStore.KIND_SNG, places);
        for (TcpSession w : t.watchers) {
            int place = places.indexOf(w.uid());
            PacketFormats.GameCallback p = new PacketFormats.GameCallback();
            p.status = 0;
            p.field130 = (int) ((System.currentTimeMillis() - t.startedAt) / 1000);
            p.field131 = t.hands;
            p.field132 = top.toString();
            p.field133 = topHeads.toString();
            p.field134 = all.toString();
            p.field135 = place;
            p.field136 = String.valueOf(place >= 0 && place < split.length ? pool * split[place] / 100 : 0);
            try {
                w.send(p);
            } catch (IOException e) {
                t.watchers.remove(w);
            }
        }
        t.watchers.clear();
    }

    /** 705: players by chips, the blind levels, the own place once out, the seconds left of the level. */
    void standings(TcpSession s, int roomId, boolean unused) throws IOException {
        SngTable t = sngTable(roomId);
        PacketFormats.Packet705 p = new PacketFormats.Packet705();
        p.field131 = new int[0];
        p.field132 = new int[0];
        p.field133 = "";
        p.field134 = new int[SMALL_BLINDS.length];
        p.field136 = new int[SMALL_BLINDS.length];
        p.field137 = "";
        p.field138 = "";
        if (t == null) {
            p.status = 1;
            s.send(p);
            return;
        }
        synchronized (t) {
            List<TableModel.Seat> in = new ArrayList<>();
            for (TableModel.Seat seat : t.seats) {
                if (seat != null) {
                    in.add(seat);
                }
            }
            java.util.Collections.sort(in, new java.util.Comparator<TableModel.Seat>() {
                public int compare(TableModel.Seat a, TableModel.Seat b) {
                    return b.stack - a.stack;
                }
            });
            p.field130 = in.size();
            p.field131 = new int[in.size()];
            p.field132 = new int[in.size()];
            StringBuilder nicks = new StringBuilder();
            StringBuilder heads = new StringBuilder();
            for (int i = 0; i < in.size(); i++) {
                p.field131[i] = in.get(i).uid;
                p.field132[i] = in.get(i).stack;
                nicks.append(i == 0 ? "" : "@%").append(in.get(i).nick);
                heads.append(i == 0 ? "" : "@%").append("-1");
            }
            p.field133 = nicks.toString();
            p.field137 = heads.toString();
            for (int i = 0; i < SMALL_BLINDS.length; i++) {
                p.field134[i] = SMALL_BLINDS[i];
                p.field136[i] = (int) (levelMillis(t) / 60000);
            }
            p.field135 = t.level;
            int[] split = split(t.seatCount);
            StringBuilder sp = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                sp.append(i == 0 ? "" : "@%").append(split[i]);
            }
            p.field138 = sp.toString();
            int out = t.out.indexOf(s.uid());
            p.field139 = out == -1 ? 0 : in.size() + t.out.size() - out;
            long level = levelMillis(t);
            p.field140 = (int) ((level - (System.currentTimeMillis() - t.startedAt) % level) / 1000);
            p.status = 0;
        }
        s.send(p);
    }

    /** 758: trust on (1) or off (0) for the asker's seat. */
    void trust(TcpSession s, int roomId, int on) throws IOException {
        SngTable t = sngTable(roomId);
        PacketFormats.Packet758 p = new PacketFormats.Packet758();
        int seat = t == null ? -1 : t.seatOf(s.uid());
        p.field130 = new int[]{seat};
        if (seat == -1) {
            p.status = 1;
            s.send(p);
            return;
        }
        synchronized (t) {
            t.trusted.remove(Integer.valueOf(seat));
            if (on == 1) {
                t.trusted.add(seat);
            }
        }
        p.status = 0;
        p.field61 = (byte) on;
        s.send(p);
    }

    /** 786: the acting user buys seconds for the price the client shows (its chips pay). */
    void addTime(TcpSession s, int roomId, int seconds, int price) throws IOException {
        SngTable t = sngTable(roomId);
        PacketFormats.Packet786 p = new PacketFormats.Packet786();
        StandInState.User u = state.users.get(s.uid());
        int seat = t == null ? -1 : t.seatOf(s.uid());
        if (seat == -1 || u == null || seat != t.acting || price < 0 || u.chips < price) {
            p.status = 1;
            s.send(p);
            return;
        }
        u.chips -= price;
        p.status = 0;
        p.field130 = seat;
        p.field131 = 15 + seconds;
        p.field132 = (int) u.chips;
        broadcast(t, p);
    }
}
