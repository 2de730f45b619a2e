package standin;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.events2.Packet;
import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the MTT table's commands on the TCP game server, over an
 * {@link MttTournament} per MTT room (game type 2) of {@link StandInState#rooms}; the hands are played by the cash
 * table's {@link TableModel} and announced as the cash table does ({@link TcpTableCommands}), but a hand starts
 * with 556 and the tournament's own messages come on top:
 * <ul>
 * <li>544 (132 MTT id): enter. A signed-up user's first enter starts the tournament (the other signed-up
 * users get the reminder 504 on the resource server). EnterRoomEvent: 60 status (0; 3 no such MTT or not
 * running), the player's table as 44 gives it, plus 163 blind level, 165 level minutes, 166 rebuy fee, 167
 * rebuys left; then SelfRankingEvent 505 and the players' names (509); and the end data (568) to a player
 * already out or when the tournament is over.</li>
 * <li>45 (131 MTT id, 60 1 sit / 2 stand up / 3 leave): leaving is allowed (the seat stays in the
 * tournament); sitting and standing up are not (the tournament seats its players).</li>
 * <li>47: a bet action at the player's table.</li>
 * <li>506 ranking (players in by chips, then those out by place; 131 ids, 132 seats, 133 chips), 507 blind level, 508 prize pool and prizes,
 * 509 all players (130 MTT id each).</li>
 * <li>511 rebuy, 513 add-on (130 MTT id): RebuyScoreEvent 512 (60 status as {@link MttTournament#rebuy},
 * 130 rebuys left) and BuyInResultEvent 186 with the new stack to the table.</li>
 * <li>After each hand: players without chips go out (PlayerLeaveEvent 50; a user out gets GameOverEvent 568),
 * a blind level due is announced (SystemNotifyEvent 510, type 2, its level index) and played from the next
 * hand, each player gets 505; with one player left the tournament ends: each place in the money is paid its
 * prize, 568 to everyone, the records get it.</li>
 * <li>A player who left the table checks or folds when to act (as when its time is up).</li>
 * </ul>
 * Other rooms' 45 and 47 go on to the handlers registered before (the cash table's).
 */
public class TcpMttCommands extends TcpTableCommands {

    /** MTT id → its tournament, once started. */
    public final Map<String, MttTournament> tournaments = new ConcurrentHashMap<>();
    private TcpServerBase game;

    public TcpMttCommands(StandInState state) {
        super(state);
    }

    /** Registers the MTT commands; 45 and 47 of other rooms go on to the handler registered before. */
    @Override
    public void register(TcpServerBase server) {
        game = server;
        server.handle(544, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                enterMtt(s, TcpServerBase.intField(f, 132, -1));
            }
        });
        final TcpHandler seat = server.handler(45);
        server.handle(45, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                int roomId = TcpServerBase.intField(f, 131, -1);
                if (mtt(roomId) == null) {
                    if (seat != null) {
                        seat.handle(s, f);
                    }
                } else {
                    seatMtt(s, roomId, TcpServerBase.intField(f, 60, 0));
                }
            }
        });
        final TcpHandler action = server.handler(47);
        server.handle(47, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                int roomId = TcpServerBase.intField(f, 132, -1);
                if (mtt(roomId) == null) {
                    if (action != null) {
                        action.handle(s, f);
                    }
                } else {
                    actMtt(s, roomId, TcpServerBase.intField(f, 60, 0), TcpServerBase.intField(f, 133, 0));
                }
            }
        });
        TcpHandler situation = new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                situation(s, s.cmd(), TcpServerBase.intField(f, 130, -1));
            }
        };
        for (int cmd = 506; cmd <= 509; cmd++) {
            server.handle(cmd, situation);
        }
        server.handle(511, situation);
        server.handle(513, situation);
    }

    /** The running tournament of an MTT id, null when there is none. */
    public MttTournament mtt(int roomId) {
        return tournaments.get(String.valueOf(roomId));
    }

    void enterMtt(TcpSession s, int roomId) throws IOException {
        StandInState.Room room = state.rooms.get(String.valueOf(roomId));
        PacketFormats.EnterRoomEvent p = new PacketFormats.EnterRoomEvent();
        MttTournament m = mtt(roomId);
        if (m == null && room != null && room.gameType == 2 && room.status == 0 && room.players.contains(s.uid())) {
            m = start(room);
        }
        MttTournament.Entry e = m == null ? null : m.entry(s.uid());
        TableModel t = e == null || e.place != 0 ? (m == null || m.tables.isEmpty() ? null : m.tables.get(0)) : e.table;
        if (t == null) {
            p.status = 3;
            s.send(p);
            return;
        }
        t.watchers.add(s);
        if (e != null) {
            e.away = false;
        }
        synchronized (t) {
            int n = t.seatCount;
            p.status = 0;
            p.mySeat = (byte) t.seatOf(s.uid());
            p.gameStatus = (byte) (t.gameStatus == TableModel.STATUS_PLAYING ? 1 : -1);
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
                nicks.append(i == 0 ? "" : "@%").append(seat == null ? "-1" : seat.nick);
                heads.append(i == 0 ? "" : "@%").append("-1");
                p.userIds[i] = seat == null ? -1 : seat.uid;
                p.sexes[i] = (byte) (seat == null ? 0 : seat.sex);
                p.chips[i] = seat == null ? 0 : seat.stack;
                p.bets[i] = seat == null ? 0 : seat.bet;
                p.userStatus[i] = seat == null ? 0 : seat.status;
                p.firstCards[i] = (byte) card(t, i, s.uid(), true);
                p.secondCards[i] = (byte) card(t, i, s.uid(), false);
            }
            p.nicknames = nicks.toString();
            p.headPicNames = heads.toString();
            p.smallBlind = t.smallBlind;
            p.bigBlind = t.bigBlind;
            p.ownerId = m.room.ownerId;
            p.operationTime = 15;
            p.blindType = (byte) m.info("blindType", 0);
            StandInState.User u = state.users.get(s.uid());
            p.myChips = u == null ? 0 : (int) u.chips;
            int mine = t.seatOf(s.uid());
            p.mySeatChips = mine == -1 ? 0 : t.seats[mine].stack;
            p.startCountdown = -1;
            p.publicCards = new byte[5];
            for (int i = 0; i < 5; i++) {
                p.publicCards[i] = (byte) t.board[i];
            }
            p.maxBet = t.maxBet;
            p.potChips = t.pot;
            p.elapsedTime = 15;
            p.blindLevel = m.level - 1;
            p.blindRising = 1;
            p.levelDuration = m.cycleMinutes;
            p.rebuyConfig = m.fee;
            p.rebuyScore = e == null ? 0 : e.rebuysLeft;
        }
        s.send(p);
        sendRank(s, m);
        // The names of all players (the ranking shows them by id).
        situation(s, 509, roomId);
        if (m.over || (e != null && e.place != 0)) {
            // The player's tournament ended before it came to the table.
            t.watchers.remove(s);
            s.send(gameOver(m));
        }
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

    /** Starts an MTT: the tables are dealt, the other signed-up users are reminded (504). */
    public MttTournament start(StandInState.Room room) {
        MttTournament m = new MttTournament(room);
        MttTournament old = tournaments.putIfAbsent(room.roomId, m);
        if (old != null) {
            return old;
        }
        m.start(state);
        for (MttTournament.Entry e : m.players) {
            if (e.uid > 0) {
                state.records.buyIn(room, e.uid, m.initialChip);
            }
        }
        for (TableModel t : m.tables) {
            t.events = this;
        }
        remind(m);
        for (TableModel t : m.tables) {
            t.startHand();
        }
        return m;
    }

    /** The reminder (504: 130 MTT id, 131 seat count, 132 name, 133/134 this server's address) to each player's resource connection. */
    private void remind(MttTournament m) {
        TcpResourceServer resource = game == null || game.server == null ? null : game.server.part(TcpResourceServer.class);
        if (resource == null) {
            return;
        }
        PacketFormats.MttInfo p = new PacketFormats.MttInfo();
        p.status = 0;
        p.mttId = Integer.parseInt(m.room.roomId);
        p.mttType = m.seatCount;
        Object name = m.room.info.get("name");
        p.mttName = name == null ? m.room.roomId : name.toString();
        p.mttIp = StandInServer.HOST;
        p.mttPort = game.server.getGamePort();
        for (MttTournament.Entry e : m.players) {
            for (TcpSession r : resource.sessionsOf(e.uid)) {
                try {
                    r.send(p);
                } catch (IOException ex) {
                    r.close();
                }
            }
        }
    }

    void seatMtt(TcpSession s, int roomId, int act) throws IOException {
        MttTournament m = mtt(roomId);
        MttTournament.Entry e = m.entry(s.uid());
        PacketFormats.SeatStatusEvent reply = new PacketFormats.SeatStatusEvent();
        reply.type = (byte) act;
        if (act != 3) {
            reply.status = 1;
            s.send(reply);
            return;
        }
        StandInState.User u = state.users.get(s.uid());
        reply.status = 0;
        reply.seat = (byte) (e == null || e.table == null ? -1 : e.table.seatOf(s.uid()));
        reply.myChips = u == null ? 0 : (int) u.chips;
        s.send(reply);
        for (TableModel t : m.tables) {
            t.watchers.remove(s);
        }
        if (e != null) {
            e.away = true;
            if (e.table != null) {
                actForAbsent(e.table);
            }
        }
    }

    void actMtt(TcpSession s, int roomId, int action, int chips) throws IOException {
        MttTournament.Entry e = mtt(roomId).entry(s.uid());
        PacketFormats.ActionResultEvent reply = new PacketFormats.ActionResultEvent();
        TableModel t = e == null ? null : e.table;
        int seat = t == null ? -1 : t.seatOf(s.uid());
        reply.status = (byte) (seat == -1 ? 1 : t.act(seat, action, chips));
        s.send(reply);
    }

    void situation(TcpSession s, int cmd, int roomId) throws IOException {
        MttTournament m = mtt(roomId);
        if (cmd == 506) {
            PacketFormats.RankingListEvent p = new PacketFormats.RankingListEvent();
            if (m == null) {
                p.status = 1;
                p.playerIds = new int[0];
                p.seats = new int[0];
                p.chips = new int[0];
            } else {
                List<MttTournament.Entry> r = m.ranking();
                p.total = r.size();
                p.playerIds = new int[r.size()];
                p.seats = new int[r.size()];
                p.chips = new int[r.size()];
                for (int i = 0; i < r.size(); i++) {
                    p.playerIds[i] = r.get(i).uid;
                    MttTournament.Entry e = r.get(i);
                    p.seats[i] = e.table == null || e.place != 0 ? -1 : e.table.seatOf(e.uid);
                    p.chips[i] = m.chipsOf(r.get(i));
                }
                p.myRank = m.rankOf(s.uid());
            }
            s.send(p);
        } else if (cmd == 507) {
            PacketFormats.BlindListEvent p = new PacketFormats.BlindListEvent();
            p.status = (byte) (m == null ? 1 : 0);
            p.currentLevel = m == null ? 0 : m.level - 1;
            s.send(p);
        } else if (cmd == 508) {
            PacketFormats.PrizeListEvent p = new PacketFormats.PrizeListEvent();
            p.status = (byte) (m == null ? 1 : 0);
            p.prizePool = m == null ? 0 : m.prizePool();
            p.prizes = m == null ? new int[0] : m.prizes();
            s.send(p);
        } else if (cmd == 509) {
            PacketFormats.AllPlayersEvent p = new PacketFormats.AllPlayersEvent();
            p.status = (byte) (m == null ? 1 : 0);
            StringBuilder nicks = new StringBuilder();
            int n = m == null ? 0 : m.players.size();
            p.userIds = new int[n];
            for (int i = 0; i < n; i++) {
                MttTournament.Entry e = m.players.get(i);
                p.userIds[i] = e.uid;
                nicks.append(i == 0 ? "" : "@%").append(e.nick);
            }
            p.nicknames = nicks.toString();
            s.send(p);
        } else {
            rebuy(s, m, cmd == 513);
        }
    }

    private void rebuy(TcpSession s, MttTournament m, boolean addon) throws IOException {
        StandInState.User u = state.users.get(s.uid());
        PacketFormats.RebuyScoreEvent reply = new PacketFormats.RebuyScoreEvent();
        MttTournament.Entry e = m == null || u == null ? null : m.entry(u.userId);
        if (e == null) {
            reply.status = 2;
            s.send(reply);
            return;
        }
        reply.status = (byte) (addon ? m.addon(u) : m.rebuy(u));
        reply.score = e.rebuysLeft;
        s.send(reply);
        if (reply.status != 0) {
            return;
        }
        state.records.buyIn(m.room, u.userId, m.initialChip);
        TableModel t = e.table;
        PacketFormats.BuyInResultEvent chips = new PacketFormats.BuyInResultEvent();
        chips.status = 0;
        chips.seat = t.seatOf(u.userId);
        chips.userId = u.userId;
        chips.seatChips = t.seats[chips.seat].stack;
        chips.myChips = (int) u.chips;
        broadcast(t, chips);
    }

    private void sendRank(TcpSession s, MttTournament m) throws IOException {
        PacketFormats.SelfRankingEvent p = new PacketFormats.SelfRankingEvent();
        p.status = 0;
        p.current = m.rankOf(s.uid());
        p.total = m.playersLeft();
        s.send(p);
    }

    /** A hand starts (556): as the cash table's 56, with the blind (big blind now and next level's) and level. */
    @Override
    public void onRoundStart(TableModel t) {
        MttTournament m = tournamentOf(t);
        for (TcpSession w : t.watchers) {
            PacketFormats.RoundStartEvent p = new PacketFormats.RoundStartEvent();
            int n = t.seatCount;
            p.dealerSeat = (byte) t.dealer;
            p.smallBlindSeat = (byte) t.sbSeat;
            p.bigBlindSeat = (byte) t.bbSeat;
            p.actingSeat = (byte) t.acting;
            p.firstCards = new byte[n];
            p.secondCards = new byte[n];
            p.seatChips = new int[n];
            p.field135 = new int[n];
            p.field136 = new int[n];
            for (int i = 0; i < n; i++) {
                TableModel.Seat seat = t.seats[i];
                p.firstCards[i] = (byte) card(t, i, w.uid(), true);
                p.secondCards[i] = (byte) card(t, i, w.uid(), false);
                p.seatChips[i] = seat == null || !seat.inHand ? -1 : seat.stack;
                p.field135[i] = seat == null ? 0 : seat.bet;
                p.field136[i] = seat == null ? 0 : seat.status;
            }
            p.currentBlind = t.bigBlind;
            p.nextBlind = m == null ? t.bigBlind : m.smallBlind(m.level + 1) * 2;
            StandInState.User u = state.users.get(w.uid());
            p.myChips = u == null ? 0 : (int) u.chips;
            p.levelIndex = m == null ? 1 : m.level;
            p.levelCount = m == null ? 1 : m.blinds.length;
            send(t, w, p);
        }
        actForAbsent(t);
    }

    @Override
    public void onAction(TableModel t, int seat, int action, int chips, int nextSeat) {
        super.onAction(t, seat, action, chips, nextSeat);
        actForAbsent(t);
    }

    @Override
    public void onBoard(TableModel t, byte[] newCards, int nextSeat) {
        super.onBoard(t, newCards, nextSeat);
        actForAbsent(t);
    }

    /**
     * A tournament goes on without the players who left its table (45, 3): when one of them is to act, its time is up at
     * once (action 7: a free check, else a fold), from the timer thread so the table's own call returns first.
     */
    private void actForAbsent(final TableModel t) {
        final int seat = t.acting;
        TableModel.Seat s = seat < 0 ? null : t.seats[seat];
        MttTournament m = tournamentOf(t);
        MttTournament.Entry e = s == null || s.isBot() || m == null ? null : m.entry(s.uid);
        if (e == null || !e.away) {
            return;
        }
        absentTimer.schedule(new java.util.TimerTask() {
            public void run() {
                t.act(seat, 7, 0);
            }
        }, 0);
    }

    private final java.util.Timer absentTimer = new java.util.Timer("standin-mtt", true);

    private MttTournament tournamentOf(TableModel t) {
        return tournaments.get(t.room.roomId);
    }

    private void send(TableModel t, TcpSession w, Packet p) {
        try {
            w.send(p);
        } catch (IOException e) {
            t.watchers.remove(w);
        }
    }

    /** After a hand: eliminations, the blind level, the ranks; the next hand, or the end of the tournament. */
    @Override
    protected void nextHand(TableModel t) {
        MttTournament m = tournamentOf(t);
        if (m == null) {
            super.nextHand(t);
            return;
        }
        List<MttTournament.Entry> gone;
        synchronized (t) {
            gone = m.eliminate(t);
        }
        for (MttTournament.Entry e : gone) {
            PacketFormats.PlayerLeaveEvent leave = new PacketFormats.PlayerLeaveEvent();
            leave.seat = (byte) e.lastSeat;
            leave.userId = e.uid;
            broadcast(t, leave);
            for (TcpSession w : t.watchers) {
                if (w.uid() == e.uid) {
                    send(t, w, gameOver(m));
                    t.watchers.remove(w);
                }
            }
        }
        if (m.over) {
            // Each place in the money gets its prize.
            int[] prizes = m.prizes();
            for (MttTournament.Entry e : m.ranking()) {
                StandInState.User u = e.place > 0 && e.place <= prizes.length ? state.users.get(e.uid) : null;
                if (u != null) {
                    u.chips += prizes[e.place - 1];
                }
            }
            state.records.finish(m.room, RecordStore.KIND_MTT, m.finalRanking());
            m.room.status = 2;
            PacketFormats.GameOverEvent end = gameOver(m);
            for (TableModel table : m.tables) {
                table.close();
                broadcast(table, end);
                table.watchers.clear();
            }
            return;
        }
        int due = m.levelDue();
        if (due != m.level) {
            m.level = due;
            PacketFormats.SystemNotifyEvent notice = new PacketFormats.SystemNotifyEvent();
            notice.status = 0;
            notice.type = 2;
            notice.content = String.valueOf(due - 1);
            broadcast(t, notice);
        }
        synchronized (t) {
            t.smallBlind = m.smallBlind(m.level);
            t.bigBlind = t.smallBlind * 2;
        }
        for (TcpSession w : t.watchers) {
            try {
                sendRank(w, m);
            } catch (IOException e) {
                t.watchers.remove(w);
            }
        }
        super.nextHand(t);
    }

    /**
     * The end data (568, as the cash table's 68): the winner, the player with most hands and the first out; per
     * player by place its uid, result (prize less fees), hands and chips bought; the prize pool.
     */
    private PacketFormats.GameOverEvent gameOver(MttTournament m) {
        List<MttTournament.Entry> r = m.ranking();
        int[] prizes = m.prizes();
        int n = r.size();
        PacketFormats.GameOverEvent p = new PacketFormats.GameOverEvent();
        p.field132 = new int[n];
        p.field133 = new int[n];
        p.field134 = new int[n];
        p.field135 = new int[n];
        StringBuilder nicks = new StringBuilder();
        int busiest = 0;
        for (int i = 0; i < n; i++) {
            MttTournament.Entry e = r.get(i);
            TableModel.Record rec = e.table == null ? null : e.table.records.get(e.uid);
            int prize = e.place > 0 && e.place <= prizes.length ? prizes[e.place - 1] : 0;
            p.field132[i] = e.uid;
            p.field133[i] = prize - m.fee * (1 + e.rebuys + e.addons);
            p.field134[i] = rec == null ? 0 : rec.hands;
            p.field135[i] = rec == null ? m.initialChip : rec.buyIn;
            p.field136 += p.field135[i];
            nicks.append(i == 0 ? "" : "@%").append(e.nick);
            busiest = p.field134[i] > p.field134[busiest] ? i : busiest;
        }
        p.status = 0;
        p.field130 = r.get(0).nick + "@%" + r.get(busiest).nick + "@%" + r.get(n - 1).nick;
        p.field131 = "-1@%-1@%-1";
        p.field137 = nicks.toString();
        p.field138 = m.prizePool();
        return p;
    }
}
