package standin;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.events2.Packet;
import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the hold'em cash table's commands on the TCP game server, each
 * table a {@link TableModel} of a room in {@link StandInState#rooms}: 44 enter (room snapshot), 45 sit down (1) /
 * stand up (2) / leave (3), 57 sit with a take-in (seat, chips), 67 the owner starts, 47 a bet action. It sends
 * 45/57/67/47 replies to the asker and 51 sit-down, 50 leave, 56 hand start, 49 action, 52 board, 72 shown
 * cards and 53 result to everyone at the table. The room's {@code info} gives {@code small_blind} (1) and
 * {@code player_count} (9). Take-ins are granted at once unless the owner's take-in control
 * ({@link TcpTableOwner}) holds them.
 */
public class TcpTableCommands implements TableModel.Events {

    /** Room id → its table. */
    public final Map<String, TableModel> tables = new ConcurrentHashMap<>();
    /** Insurance at an all-in ({@link TableInsurance}), given to each table made here. */
    public TableInsurance insurance;
    protected final StandInState state;
    /** Pause between a hand's result and the next deal. */
    public static long NEXT_HAND_DELAY_MS = 5000;
    private final java.util.Timer timer = new java.util.Timer("standin-table", true);
    /** Set by {@link TcpTableStraddle} when it is registered. */
    TcpTableStraddle straddle;
    /** Set by {@link TcpTableKeepSeat} when it is registered. */
    TcpTableKeepSeat keepSeat;
    /** The last hands (191/217), told of each action and result; set by the game server. */
    public TcpTableLastHand lastHands;

    public TcpTableCommands(StandInState state) {
        this.state = state;
    }

    /** Registers the commands on a TCP server. */
    public void register(TcpServerBase server) {
        server.handle(44, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                enter(s, TcpServerBase.intField(f, 132, -1));
            }
        });
        server.handle(45, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                seat(s, TcpServerBase.intField(f, 131, -1), TcpServerBase.intField(f, 60, 0), TcpServerBase.intField(f, 61, -1));
            }
        });
        server.handle(57, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                takeIn(s, TcpServerBase.intField(f, 132, -1), TcpServerBase.intField(f, 60, -1), TcpServerBase.intField(f, 130, 0));
            }
        });
        server.handle(67, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                start(s, TcpServerBase.intField(f, 131, -1));
            }
        });
        server.handle(185, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                standings(s, TcpServerBase.intField(f, 130, -1));
            }
        });
        server.handle(47, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                action(s, TcpServerBase.intField(f, 132, -1), TcpServerBase.intField(f, 60, 0), TcpServerBase.intField(f, 133, 0));
            }
        });
    }

    /** The table of a room, made on first use; null when there is no such room. */
    public TableModel table(int roomId) {
        String key = String.valueOf(roomId);
        TableModel t = tables.get(key);
        if (t == null) {
            StandInState.Room room = state.rooms.get(key);
            if (room == null) {
                return null;
            }
            t = newTable(room, infoInt(room, "player_count", 9), infoInt(room, "small_blind", 1));
            t.events = this;
            t.takeInControl = "1".equals(String.valueOf(room.info.get("control")));
            t.straddle = straddle;
            t.insurance = insurance;
            TableModel old = tables.putIfAbsent(key, t);
            if (old != null) {
                t = old;
            }
        }
        return t;
    }

    /** The model of a room's table (the Omaha commands make Omaha tables). */
    protected TableModel newTable(StandInState.Room room, int seatCount, int smallBlind) {
        return new TableModel(room, seatCount, smallBlind, room.ownerId);
    }

    private static int infoInt(StandInState.Room room, String key, int def) {
        Object v = room.info.get(key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    void enter(TcpSession s, int roomId) throws IOException {
        TableModel t = table(roomId);
        PacketFormats.Packet44 p = new PacketFormats.Packet44();
        if (t == null) {
            p.status = 3;
            s.send(p);
            return;
        }
        t.watchers.add(s);
        if (!t.room.players.contains(s.uid())) {
            t.room.players.add(s.uid());
        }
        synchronized (t) {
            int n = t.seatCount;
            p.status = 0;
            p.mySeat = (byte) t.seatOf(s.uid());
            p.gameStatus = (byte) (t.gameStatus == TableModel.STATUS_PLAYING ? 1 : (t.started ? 0 : -2));
            p.dealerSeat = (byte) t.dealer;
            p.actingSeat = (byte) t.acting;
            p.sexes = new byte[n];
            p.userIds = new int[n];
            p.chips = new int[n];
            p.bets = new int[n];
            p.userStatus = new int[n];
            p.firstCards = new byte[n];
            p.secondCards = new byte[n];
            StringBuilder nicks = new StringBuilder();
            StringBuilder heads = new StringBuilder();
            for (int i = 0; i < n; i++) {
                TableModel.Seat seat = t.seats[i];
                if (i > 0) {
                    nicks.append("@%");
                    heads.append("@%");
                }
                p.userIds[i] = seat == null ? -1 : seat.uid;
                p.sexes[i] = (byte) (seat == null ? 0 : seat.sex);
                p.chips[i] = seat == null ? 0 : seat.stack;
                p.bets[i] = seat == null ? 0 : seat.bet;
                p.userStatus[i] = seat == null ? 0 : seat.status;
                p.firstCards[i] = (byte) cardFor(t, i, s.uid(), true);
                p.secondCards[i] = (byte) cardFor(t, i, s.uid(), false);
                nicks.append(seat == null ? "-1" : seat.nick);
                heads.append("-1");
            }
            p.nicknames = nicks.toString();
            p.headPicNames = heads.toString();
            p.smallBlind = t.smallBlind;
            p.bigBlind = t.bigBlind;
            p.ownerId = t.ownerId;
            p.takeInSwitch = (byte) (t.takeInControl ? 1 : 0);
            p.operationTime = 15;
            Object name = t.room.info.get("room_name");
            p.roomName = name == null ? t.room.roomId : name.toString();
            p.seatCount = n;
            StandInState.User u = state.users.get(s.uid());
            p.myChips = u == null ? 0 : (int) u.chips;
            int mine = t.seatOf(s.uid());
            p.mySeatChips = mine == -1 ? 0 : t.seats[mine].stack;
            p.publicCards = new byte[5];
            for (int i = 0; i < 5; i++) {
                p.publicCards[i] = (byte) t.board[i];
            }
            p.maxBet = t.maxBet;
            p.potChips = t.pot;
            p.elapsedTime = 15;
        }
        s.send(p);
    }

    /** A seat's card as this viewer may see it: own cards, -2 for a back in the hand, -1 for none. */
    private static int cardFor(TableModel t, int seat, int viewer, boolean first) {
        TableModel.Seat s = t.seats[seat];
        if (s == null || !s.inHand || t.gameStatus != TableModel.STATUS_PLAYING) {
            return -1;
        }
        if (s.uid != viewer) {
            return -2;
        }
        return first ? s.card1 : s.card2;
    }

    void seat(TcpSession s, int roomId, int act, int seat) throws IOException {
        TableModel t = table(roomId);
        PacketFormats.SeatStatusEvent reply = new PacketFormats.SeatStatusEvent();
        reply.type = (byte) act;
        if (t == null) {
            reply.status = 1;
            s.send(reply);
            return;
        }
        StandInState.User u = state.users.get(s.uid());
        if (act == 1) {
            // Sitting without chips is not possible: the take-in (57) seats the player.
            reply.status = 1;
            s.send(reply);
            return;
        }
        int at = t.seatOf(s.uid());
        reply.seat = (byte) at;
        int left = t.standUp(at);
        if (left >= 0 && u != null) {
            u.chips += left;
        }
        reply.status = 0;
        reply.myChips = u == null ? 0 : (int) u.chips;
        s.send(reply);
        if (left >= 0) {
            PacketFormats.PlayerLeaveEvent leave = new PacketFormats.PlayerLeaveEvent();
            leave.seat = (byte) at;
            leave.userId = s.uid();
            broadcast(t, leave, s);
        }
        if (act == 3) {
            t.watchers.remove(s);
        }
    }

    void takeIn(TcpSession s, int roomId, int seat, int chips) throws IOException {
        TableModel t = table(roomId);
        PacketFormats.Packet57 reply = new PacketFormats.Packet57();
        StandInState.User u = state.users.get(s.uid());
        if (t == null || u == null || chips <= 0 || chips > u.chips) {
            reply.status = 1;
            s.send(reply);
            return;
        }
        // The room's range: its rates (the owner's 71, else those it was created with), 100 big blinds a step.
        int unit = 100 * t.bigBlind;
        if (chips < RoomListHandler.num(t.room, 1, "take_in_min", "min_rate") * unit
                || chips > RoomListHandler.num(t.room, 4, "take_in_max", "max_rate") * unit) {
            reply.status = 3;
            s.send(reply);
            return;
        }
        if (!t.sit(seat, s.uid(), u.nick, u.sex, chips)) {
            // Not 2: that is a take-in waiting for the owner's permit (TcpTableOwner).
            reply.status = 4;
            s.send(reply);
            return;
        }
        u.chips -= chips;
        state.records.buyIn(t.room, s.uid(), chips);
        reply.status = 0;
        reply.field130 = seat;
        reply.field131 = chips;
        s.send(reply);
        PacketFormats.PlayerSitDownEvent sit = new PacketFormats.PlayerSitDownEvent();
        sit.seat = (byte) seat;
        sit.sex = (byte) u.sex;
        sit.nickname = u.nick;
        sit.headPicName = "-1";
        sit.userId = s.uid();
        sit.chips = chips;
        // The asker is told by the seat reply (45, type 1), the others by the sit-down event.
        PacketFormats.SeatStatusEvent seated = new PacketFormats.SeatStatusEvent();
        seated.type = 1;
        seated.seat = (byte) seat;
        seated.seatChips = chips;
        seated.myChips = (int) u.chips;
        s.send(seated);
        broadcast(t, sit, s);
        if (t.started && t.gameStatus != TableModel.STATUS_PLAYING) {
            t.startHand();
        }
    }

    void start(TcpSession s, int roomId) throws IOException {
        TableModel t = table(roomId);
        PacketFormats.Packet67 reply = new PacketFormats.Packet67();
        List<Integer> added = t == null ? null : t.fillSeats(s.uid());
        reply.status = (byte) (added == null ? 1 : 0);
        s.send(reply);
        if (added == null) {
            return;
        }
        // The stand-in opponents are announced like any player who sits down, then the hand is dealt.
        for (int seat : added) {
            PacketFormats.PlayerSitDownEvent sit = new PacketFormats.PlayerSitDownEvent();
            sit.seat = (byte) seat;
            sit.nickname = t.seats[seat].nick;
            sit.headPicName = "-1";
            sit.userId = t.seats[seat].uid;
            sit.chips = t.seats[seat].stack;
            broadcast(t, sit);
            state.records.buyIn(t.room, sit.userId, sit.chips);
        }
        t.startHand();
    }

    /**
     * The standings (185): each player who sat at the table with its buy-in, profit (chips now less buy-in) and
     * hands, state 0 while seated and 1 after leaving; the watchers; the seconds left of the game time.
     */
    void standings(TcpSession s, int roomId) throws IOException {
        TableModel t = table(roomId);
        PacketFormats.Packet185 p = new PacketFormats.Packet185();
        if (t == null) {
            p.status = 1;
            p.userIds = new int[0];
            p.nicknames = "";
            p.headPicNames = "";
            p.buyIns = new int[0];
            p.profits = new int[0];
            p.hands = new int[0];
            p.watcherNicknames = "";
            p.watcherHeadPicNames = "";
            p.states = new byte[0];
            p.watcherSexes = new byte[0];
            s.send(p);
            return;
        }
        synchronized (t) {
            int n = t.records.size();
            p.userIds = new int[n];
            p.buyIns = new int[n];
            p.profits = new int[n];
            p.hands = new int[n];
            p.states = new byte[n];
            StringBuilder nicks = new StringBuilder();
            StringBuilder heads = new StringBuilder();
            int k = 0;
            for (Map.Entry<Integer, TableModel.Record> e : t.records.entrySet()) {
                TableModel.Record r = e.getValue();
                int seat = t.seatOf(e.getKey());
                int chips = r.cashOut + (seat == -1 ? 0 : t.seats[seat].stack);
                p.userIds[k] = e.getKey();
                p.buyIns[k] = r.buyIn;
                p.profits[k] = chips - r.buyIn;
                p.hands[k] = r.hands;
                p.states[k] = (byte) (seat == -1 ? 1 : 0);
                nicks.append(k == 0 ? "" : "@%").append(r.nick);
                heads.append(k == 0 ? "" : "@%").append("-1");
                k++;
            }
            StringBuilder watcherNicks = new StringBuilder();
            StringBuilder watcherHeads = new StringBuilder();
            java.util.List<Integer> watching = new java.util.ArrayList<>();
            for (TcpSession w : t.watchers) {
                if (t.seatOf(w.uid()) == -1 && !watching.contains(w.uid())) {
                    watching.add(w.uid());
                }
            }
            p.watcherSexes = new byte[watching.size()];
            for (int i = 0; i < watching.size(); i++) {
                StandInState.User u = state.users.get(watching.get(i));
                watcherNicks.append(i == 0 ? "" : "@%").append(u == null ? "-1" : u.nick);
                watcherHeads.append(i == 0 ? "" : "@%").append("-1");
                p.watcherSexes[i] = (byte) (u == null ? 0 : u.sex);
            }
            p.status = 0;
            p.nicknames = nicks.toString();
            p.headPicNames = heads.toString();
            p.watcherNicknames = watcherNicks.toString();
            p.watcherHeadPicNames = watcherHeads.toString();
            p.secondsLeft = t.endsAt == 0 ? -1 : (int) Math.max(0, (t.endsAt - System.currentTimeMillis()) / 1000);
        }
        s.send(p);
    }

    void action(TcpSession s, int roomId, int action, int chips) throws IOException {
        TableModel t = table(roomId);
        PacketFormats.ActionResultEvent reply = new PacketFormats.ActionResultEvent();
        int seat = t == null ? -1 : t.seatOf(s.uid());
        reply.status = (byte) (seat == -1 ? 1 : t.act(seat, action, chips));
        s.send(reply);
    }

    protected void broadcast(TableModel t, Packet p) {
        broadcast(t, p, null);
    }

    /** Sends to everyone at the table but one connection. */
    protected void broadcast(TableModel t, Packet p, TcpSession except) {
        for (TcpSession w : t.watchers) {
            if (w == except) {
                continue;
            }
            try {
                w.send(p);
            } catch (IOException e) {
                t.watchers.remove(w);
            }
        }
    }

    @Override
    public void onRoundStart(TableModel t) {
        for (TcpSession w : t.watchers) {
            PacketFormats.Packet56 p = new PacketFormats.Packet56();
            int n = t.seatCount;
            p.dealerSeat = (byte) t.dealer;
            p.smallBlindSeat = (byte) t.sbSeat;
            p.bigBlindSeat = (byte) t.bbSeat;
            p.actingSeat = (byte) t.acting;
            p.firstCards = new byte[n];
            p.secondCards = new byte[n];
            p.seatChips = new int[n];
            p.seatBets = new int[n];
            p.userStatus = new int[n];
            for (int i = 0; i < n; i++) {
                TableModel.Seat seat = t.seats[i];
                p.firstCards[i] = (byte) cardFor(t, i, w.uid(), true);
                p.secondCards[i] = (byte) cardFor(t, i, w.uid(), false);
                p.seatChips[i] = seat == null || !seat.inHand ? -1 : seat.stack;
                p.seatBets[i] = seat == null ? 0 : seat.bet;
                p.userStatus[i] = seat == null ? 0 : seat.status;
            }
            p.smallBlind = t.smallBlind;
            p.bigBlind = t.bigBlind;
            StandInState.User u = state.users.get(w.uid());
            p.myChips = u == null ? 0 : (int) u.chips;
            p.field142 = new int[0];
            p.field143 = new int[0];
            p.field145 = new byte[0];
            try {
                w.send(p);
            } catch (IOException e) {
                t.watchers.remove(w);
            }
        }
        if (keepSeat != null) {
            keepSeat.onRoundStart(t);
        }
    }

    @Override
    public void onAction(TableModel t, int seat, int action, int chips, int nextSeat) {
        PacketFormats.PlayerActionEvent p = new PacketFormats.PlayerActionEvent();
        p.seat = (byte) seat;
        p.action = (byte) action;
        p.nextSeat = (byte) nextSeat;
        p.chips = chips;
        p.field131 = t.pot;
        p.field132 = t.maxBet;
        p.field133 = t.seats[seat] == null ? 0 : t.seats[seat].stack;
        broadcast(t, p);
        if (lastHands != null) {
            lastHands.onAction(t, seat, action, chips);
        }
    }

    @Override
    public void onBoard(TableModel t, byte[] newCards, int nextSeat) {
        PacketFormats.DealCardsEvent p = new PacketFormats.DealCardsEvent();
        p.cards = newCards;
        p.actingSeat = nextSeat;
        p.field132 = t.boardCount;
        broadcast(t, p);
    }

    @Override
    public void onShowdown(TableModel t, List<Integer> shown) {
        PacketFormats.ShowCardsEvent p = new PacketFormats.ShowCardsEvent();
        p.seats = new byte[shown.size()];
        p.firstCards = new byte[shown.size()];
        p.secondCards = new byte[shown.size()];
        for (int i = 0; i < shown.size(); i++) {
            TableModel.Seat s = t.seats[shown.get(i)];
            p.seats[i] = (byte) (int) shown.get(i);
            p.firstCards[i] = (byte) s.card1;
            p.secondCards[i] = (byte) s.card2;
        }
        broadcast(t, p);
    }

    @Override
    public void onResult(TableModel t, TableModel.Result r) {
        if (lastHands != null) {
            lastHands.onResult(t, r);
        }
        int n = t.seatCount;
        for (TcpSession w : t.watchers) {
            PacketFormats.WinResultEvent p = new PacketFormats.WinResultEvent();
            int k = r.winnerSeats.size();
            p.winnerSeats = new byte[k];
            p.winnerIds = new int[k];
            p.winChips = new int[k];
            p.cardTypes = new byte[k];
            p.winTypes = new byte[k];
            // One entry per winner entry, as the other arrays: a seat that wins two pots has two.
            p.netChips = new int[k];
            for (int i = 0; i < k; i++) {
                int seat = r.winnerSeats.get(i);
                p.winnerSeats[i] = (byte) seat;
                p.winnerIds[i] = t.seats[seat] == null ? -1 : t.seats[seat].uid;
                p.winChips[i] = r.winChips.get(i);
                p.cardTypes[i] = (byte) (int) r.handTypes.get(i);
                p.winTypes[i] = (byte) (int) r.winTypes.get(i);
                p.netChips[i] = r.netChips[seat];
            }
            p.results = new byte[n];
            p.seatUserIds = new int[n];
            p.seatChips = new int[n];
            p.firstCards = new byte[n];
            p.secondCards = new byte[n];
            for (int i = 0; i < n; i++) {
                TableModel.Seat s = t.seats[i];
                p.results[i] = (byte) (r.netChips[i] > 0 ? 0 : 1);
                p.seatUserIds[i] = s == null ? -1 : s.uid;
                p.seatChips[i] = s == null ? 0 : s.stack;
                boolean open = s != null && (s.uid == w.uid() || (s.inHand && r.handTypes.size() > 0 && r.handTypes.get(0) > 0));
                p.firstCards[i] = (byte) (open ? s.card1 : -1);
                p.secondCards[i] = (byte) (open ? s.card2 : -1);
            }
            p.winCardIndexes = r.winCardIndexes;
            int mine = t.seatOf(w.uid());
            p.myChips = mine == -1 ? 0 : t.seats[mine].stack;
            try {
                w.send(p);
            } catch (IOException e) {
                t.watchers.remove(w);
            }
        }
        // The hand goes to the records of everyone dealt in (the seat card's numbers).
        state.records.addHands(t, r);
        if (t.endsAt > 0 && System.currentTimeMillis() >= t.endsAt) {
            endRoom(t);
        } else {
            nextHand(t);
        }
    }

    /**
     * The game time is up: the seats are cashed out to the users and everyone at the table gets the summary (68):
     * the richest, the busiest and the poorest player, and per player its buy-in, profit and hands.
     */
    protected void endRoom(TableModel t) {
        for (TableModel.Seat seat : t.seats) {
            StandInState.User owner = seat == null ? null : state.users.get(seat.uid);
            if (owner != null) {
                owner.chips += seat.stack;
            }
        }
        t.close();
        t.room.status = 2;
        int n = t.records.size();
        PacketFormats.GameEventListener p = new PacketFormats.GameEventListener();
        p.field132 = new int[n];
        p.field133 = new int[n];
        p.field134 = new int[n];
        p.field135 = new int[n];
        StringBuilder nicks = new StringBuilder();
        int k = 0;
        int richer = 0;
        int shark = 0;
        int fish = 0;
        for (Map.Entry<Integer, TableModel.Record> e : t.records.entrySet()) {
            TableModel.Record r = e.getValue();
            p.field132[k] = e.getKey();
            p.field133[k] = r.cashOut - r.buyIn;
            p.field134[k] = r.hands;
            p.field135[k] = r.buyIn;
            p.field136 += r.buyIn;
            nicks.append(k == 0 ? "" : "@%").append(r.nick);
            richer = p.field133[k] > p.field133[richer] ? k : richer;
            shark = p.field134[k] > p.field134[shark] ? k : shark;
            fish = p.field133[k] < p.field133[fish] ? k : fish;
            k++;
        }
        String[] names = nicks.toString().split("@%");
        p.status = 0;
        p.field130 = names[richer] + "@%" + names[shark] + "@%" + names[fish];
        p.field131 = "-1@%-1@%-1";
        p.field137 = nicks.toString();
        p.field138 = t.totalPot;
        broadcast(t, p);
        t.watchers.clear();
    }

    /**
     * The next hand is dealt after a pause, as long as the table has two players with chips. A run-out's cards
     * show a second each before the result and its panel, so the pause grows by a second a card.
     */
    protected void nextHand(final TableModel t) {
        timer.schedule(new java.util.TimerTask() {
            public void run() {
                if (t.gameStatus != TableModel.STATUS_PLAYING) {
                    t.startHand();
                }
            }
        }, NEXT_HAND_DELAY_MS + t.runOutCards * 1000L);
    }
}
