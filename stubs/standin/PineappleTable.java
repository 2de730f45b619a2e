package standin;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.events2.Packet;
import app.events2.PacketFormats;
import com.evsavel.starpoker.ui.pokertable.PokerHandEvaluator;

/**
 * STAND-IN GAME SERVER (not the real server): the pineapple (open-face, rows of 3/5/5) table on the TCP game
 * server, for the pineapple rooms in {@link StandInState#rooms} (game type {@link #PINEAPPLE}, as the create request
 * makes them). Commands: 944 enter (room snapshot), 45 sit (1)
 * / stand up (2) / leave (3), 57 take-in, 67 the owner starts, 958 place or confirm cards, 962 ready for the next
 * hand. Each hand deals 5 cards to every seated player, then, turn by turn, draws of 3 of which 2 are kept and one
 * folded, until each has 13 cards in the rows; a player whose front row held queens or better without fouling
 * gets the fantasy deal next hand (14 cards at once, 13 kept). Rows are compared per pair of players with the
 * project's hand ranking ({@link PokerHandEvaluator}): one point a row, three more for winning all three, a fouled
 * hand (rows not growing from front to back) loses every row; each point moves the room's {@code small_blind}
 * chips between the pair's seats. When the room's {@code game_time} (minutes, 60 if unset) has passed, the hand that
 * ends sends the game's summary (968) and the table stops. A seat left during a hand is kept and played out by
 * the server (158); 185 standings, 186 more time on the own turn, the owner's 187 pause, 71 take-in rates and 413
 * delay. Commands of other rooms go on to the handler registered before.
 */
public class PineappleTable {

    /** One seat of a table. */
    static class Seat {
        int uid = -1;
        int chips;
        boolean ready;
        boolean inHand;
        boolean fantasy;
        boolean nextFantasy;
        boolean fouled;
        /** Slots 0-2 front, 3-7 middle, 8-12 back; -1 empty. */
        int[] slots = emptySlots();
        /** Cards dealt and not yet placed or folded. */
        List<Integer> pending = new ArrayList<Integer>();
        /** Cards this seat has received in the hand (5, then 3 per draw; 14 in fantasy). */
        int received;
        int folded = -1;
        /** Left during the hand: the server plays it out (trust, 158) and frees it when the hand ends. */
        boolean kept;
    }

    /** One table: the seats and the hand in play. */
    static class Table {
        final StandInState.Room room;
        final Seat[] seats;
        final int stake;
        final Map<Integer, TcpSession> sessions = new ConcurrentHashMap<Integer, TcpSession>();
        final Map<Integer, Integer> takenIn = new ConcurrentHashMap<Integer, Integer>();
        final CopyOnWriteArraySet<TcpSession> watchers = new CopyOnWriteArraySet<TcpSession>();
        boolean started;
        boolean playing;
        long startedAt;
        /** User id → chips taken in over the game, and hands played. */
        final Map<Integer, Integer> buyIns = new ConcurrentHashMap<Integer, Integer>();
        final Map<Integer, Integer> hands = new ConcurrentHashMap<Integer, Integer>();
        int dealer = -1;
        int turn = -1;
        List<Integer> deck = new ArrayList<Integer>();
        /** The owner's options: take-in rates (71), pause (187). */
        int minRate = 1;
        int maxRate = 4;
        boolean paused;
        long pauseEndsAt;
        java.util.TimerTask pauseEnd;

        Table(StandInState.Room room, int seatCount, int stake) {
            this.room = room;
            this.seats = new Seat[seatCount];
            for (int i = 0; i < seatCount; i++) {
                seats[i] = new Seat();
            }
            this.stake = stake;
        }

        int seatOf(int uid) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i].uid == uid) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** The game type of a pineapple room as {@link RoomCreateHandler} makes it (901); one more for a club's. */
    public static final int PINEAPPLE = 7;

    private final StandInState state;
    private final Map<String, Table> tables = new ConcurrentHashMap<String, Table>();
    /** Shuffles the deck; a test may give it a seed to deal known cards. */
    public static java.util.Random shuffle = new SecureRandom();

    public PineappleTable(StandInState state) {
        this.state = state;
    }

    static int[] emptySlots() {
        int[] s = new int[13];
        Arrays.fill(s, -1);
        return s;
    }

    /** Registers the pineapple commands; 45, 57 and 67 of other rooms go on to the handler registered before. */
    public void register(final TcpServerBase server) {
        server.handle(944, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                enter(s, TcpServerBase.intField(f, 132, -1));
            }
        });
        server.handle(958, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                place(s, TcpServerBase.intField(f, 132, -1), TcpServerBase.intField(f, 60, 0),
                        ints(f.get(133)), ints(f.get(134)));
            }
        });
        server.handle(962, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                ready(s, TcpServerBase.intField(f, 131, -1));
            }
        });
        final TcpHandler sit = server.handler(45);
        server.handle(45, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                Table t = table(TcpServerBase.intField(f, 131, -1));
                if (t != null) {
                    seat(s, t, TcpServerBase.intField(f, 60, 0), TcpServerBase.intField(f, 61, -1));
                } else if (sit != null) {
                    sit.handle(s, f);
                }
            }
        });
        final TcpHandler takeIn = server.handler(57);
        server.handle(57, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                Table t = table(TcpServerBase.intField(f, 132, -1));
                if (t != null) {
                    takeIn(s, t, TcpServerBase.intField(f, 130, 0));
                } else if (takeIn != null) {
                    takeIn.handle(s, f);
                }
            }
        });
        registerTableEvents(server);
        final TcpHandler start = server.handler(67);
        server.handle(67, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                Table t = table(TcpServerBase.intField(f, 131, -1));
                if (t != null) {
                    start(s, t);
                } else if (start != null) {
                    start.handle(s, f);
                }
            }
        });
    }

    private static int[] ints(Object v) {
        return v instanceof int[] ? (int[]) v : new int[0];
    }

    /** The table of a pineapple room, made on first use; null for other rooms. */
    Table table(int roomId) {
        String key = String.valueOf(roomId);
        Table t = tables.get(key);
        if (t == null) {
            StandInState.Room room = state.rooms.get(key);
            if (room == null || (room.gameType != PINEAPPLE && room.gameType != PINEAPPLE + 1)) {
                return null;
            }
            t = new Table(room, Math.max(2, Math.min(3, infoInt(room, "player_count", 3))),
                    Math.max(1, infoInt(room, "small_blind", 1)));
            Table old = tables.putIfAbsent(key, t);
            if (old != null) {
                t = old;
            }
        }
        return t;
    }

    private static int infoInt(StandInState.Room room, String key, int def) {
        Object v = room.info.get(key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- room and seats

    synchronized void enter(TcpSession s, int roomId) throws IOException {
        Table t = table(roomId);
        PacketFormats.EnterRoomResult r = new PacketFormats.EnterRoomResult();
        if (t == null) {
            r.status = 1;
            s.send(r);
            return;
        }
        t.sessions.put(s.uid(), s);
        t.watchers.add(s);
        if (!t.room.players.contains(s.uid())) {
            t.room.players.add(s.uid());
        }
        int n = t.seats.length;
        int me = t.seatOf(s.uid());
        if (me != -1 && t.seats[me].kept) {
            // Back at the seat kept for the player: the rest of the hand is the player's again.
            t.seats[me].kept = false;
        }
        r.status = 0;
        r.seatIndex = (byte) me;
        r.gameStatus = (byte) (t.playing ? 1 : t.started ? -1 : -2);
        r.dealerSeat = (byte) Math.max(t.dealer, 0);
        r.currentTurn = (byte) t.turn;
        r.userIds = new int[n];
        r.seatChips = new int[n];
        r.seatStatuses = new int[n];
        r.fantasyFlags = new int[n];
        r.keepSeatTimes = new int[n];
        r.headTypes = new byte[n];
        StringBuilder nicks = new StringBuilder();
        StringBuilder pics = new StringBuilder();
        for (int i = 0; i < n; i++) {
            Seat seat = t.seats[i];
            StandInState.User u = seat.uid == -1 ? null : state.user(seat.uid);
            r.userIds[i] = seat.uid;
            r.seatChips[i] = seat.uid == -1 ? 0 : seat.chips;
            r.seatStatuses[i] = seat.kept ? KEEP_SEAT : seat.inHand ? 2 : 0;
            r.keepSeatTimes[i] = seat.kept ? KEEP_SECONDS : 0;
            r.fantasyFlags[i] = seat.fantasy ? 1 : 0;
            r.headTypes[i] = (byte) (u == null ? 0 : u.sex);
            nicks.append(i > 0 ? "@%" : "").append(u == null ? "-1" : u.nick);
            pics.append(i > 0 ? "@%" : "").append(u == null || u.headPicName.isEmpty() ? "-1" : u.headPicName);
        }
        r.nicknames = nicks.toString();
        r.headPicNames = pics.toString();
        r.ownerId = t.room.ownerId;
        r.baseStake = t.stake;
        r.operationSeconds = 30;
        r.minTakeInRate = t.minRate;
        r.maxTakeInRate = t.maxRate;
        r.pauseSeconds = t.paused ? pauseLeft(t) : 0;
        StandInState.User u = state.user(s.uid());
        r.userChips = u == null ? 0 : (int) u.chips;
        Integer taken = t.takenIn.get(s.uid());
        r.takenInChips = taken == null ? 0 : taken.intValue();
        s.send(r);
    }

    synchronized void seat(TcpSession s, Table t, int act, int seatIndex) throws IOException {
        PacketFormats.SeatStatusEvent r = new PacketFormats.SeatStatusEvent();
        r.type = (byte) act;
        int uid = s.uid();
        int mine = t.seatOf(uid);
        if (act == 1) {
            Integer taken = t.takenIn.get(uid);
            if (seatIndex < 0 || seatIndex >= t.seats.length || t.seats[seatIndex].uid != -1 || mine != -1
                    || taken == null || taken.intValue() <= 0) {
                r.status = 1;
                s.send(r);
                return;
            }
            Seat seat = t.seats[seatIndex];
            seat.uid = uid;
            seat.chips = taken.intValue();
            seat.ready = true;
            r.seat = (byte) seatIndex;
            r.seatChips = seat.chips;
            r.myChips = userChips(uid);
            s.send(r);
            StandInState.User u = state.user(uid);
            PacketFormats.PlayerSitDownEvent e = new PacketFormats.PlayerSitDownEvent();
            e.seat = (byte) seatIndex;
            e.sex = (byte) (u == null ? 0 : u.sex);
            e.nickname = u == null ? "" : u.nick;
            e.headPicName = u == null || u.headPicName.isEmpty() ? "-1" : u.headPicName;
            e.userId = uid;
            e.chips = seat.chips;
            broadcast(t, e);
            maybeStartHand(t);
        } else {
            if (mine == -1) {
                r.status = 1;
                s.send(r);
                return;
            }
            Seat seat = t.seats[mine];
            if (seat.inHand && t.playing) {
                keepSeat(s, t, mine, act, r);
                return;
            }
            t.takenIn.put(uid, seat.chips);
            t.seats[mine] = new Seat();
            r.seat = (byte) mine;
            r.myChips = userChips(uid);
            s.send(r);
            PacketFormats.PlayerLeaveEvent e = new PacketFormats.PlayerLeaveEvent();
            e.seat = (byte) mine;
            e.userId = uid;
            broadcast(t, e);
            if (act == 3) {
                t.watchers.remove(s);
                t.sessions.remove(uid);
            }
        }
    }

    synchronized void takeIn(TcpSession s, Table t, int amount) throws IOException {
        int uid = s.uid();
        StandInState.User u = state.user(uid);
        PacketFormats.Packet57 r = new PacketFormats.Packet57();
        r.field130 = uid;
        r.field133 = 0;
        if (u == null || amount <= 0 || amount > u.chips) {
            r.status = 4;
            r.field132 = u == null ? 0 : (int) u.chips;
            s.send(r);
            return;
        }
        u.chips -= amount;
        Integer bought = t.buyIns.get(uid);
        t.buyIns.put(uid, (bought == null ? 0 : bought.intValue()) + amount);
        Integer before = t.takenIn.get(uid);
        int total = (before == null ? 0 : before.intValue()) + amount;
        t.takenIn.put(uid, total);
        int mine = t.seatOf(uid);
        if (mine != -1) {
            t.seats[mine].chips += amount;
        }
        r.status = 0;
        r.field62 = (byte) mine;
        r.field131 = mine != -1 ? t.seats[mine].chips : total;
        r.field132 = (int) u.chips;
        s.send(r);
    }

    private int userChips(int uid) {
        StandInState.User u = state.user(uid);
        return u == null ? 0 : (int) u.chips;
    }

    synchronized void start(TcpSession s, Table t) throws IOException {
        PacketFormats.Packet67 r = new PacketFormats.Packet67();
        r.status = (byte) (s.uid() == t.room.ownerId ? 0 : 1);
        s.send(r);
        if (r.status == 0) {
            t.started = true;
            t.startedAt = System.currentTimeMillis();
            t.room.status = 1;
            maybeStartHand(t);
        }
    }

    synchronized void ready(TcpSession s, int roomId) throws IOException {
        Table t = table(roomId);
        PacketFormats.ReadyResult r = new PacketFormats.ReadyResult();
        int mine = t == null ? -1 : t.seatOf(s.uid());
        r.status = (byte) (mine == -1 || t.playing ? 1 : 0);
        s.send(r);
        if (r.status == 0) {
            t.seats[mine].ready = true;
            maybeStartHand(t);
        }
    }

    // ---- the hand

    private void maybeStartHand(Table t) throws IOException {
        if (!t.started || t.playing) {
            return;
        }
        int count = 0;
        for (Seat seat : t.seats) {
            if (seat.uid != -1) {
                if (!seat.ready || seat.chips <= 0) {
                    return;
                }
                count++;
            }
        }
        if (count < 2) {
            return;
        }
        t.playing = true;
        t.deck.clear();
        for (int c = 0; c < 52; c++) {
            t.deck.add(c);
        }
        Collections.shuffle(t.deck, shuffle);
        t.dealer = nextSeated(t, t.dealer);
        for (Seat seat : t.seats) {
            seat.inHand = seat.uid != -1;
            seat.ready = false;
            seat.fantasy = seat.inHand && seat.nextFantasy;
            seat.nextFantasy = false;
            seat.fouled = false;
            seat.slots = emptySlots();
            seat.pending.clear();
            seat.received = 0;
            seat.folded = -1;
            if (seat.inHand) {
                deal(t, seat, seat.fantasy ? 14 : 5);
                Integer played = t.hands.get(seat.uid);
                t.hands.put(seat.uid, (played == null ? 0 : played.intValue()) + 1);
            }
        }
        t.turn = nextToAct(t, t.dealer);
        int n = t.seats.length;
        for (TcpSession w : t.watchers) {
            PacketFormats.GameStartNotice g = new PacketFormats.GameStartNotice();
            g.dealerSeat = (byte) t.dealer;
            g.currentTurn = t.turn;
            g.minTakeInRate = t.minRate;
            g.maxTakeInRate = t.maxRate;
            g.fantasyCardCount = 14;
            g.seatStates = new int[n];
            g.fantasyFlags = new int[n];
            g.dealtFlags = new int[n];
            for (int i = 0; i < n; i++) {
                Seat seat = t.seats[i];
                g.seatStates[i] = seat.inHand ? 1 : -1;
                g.fantasyFlags[i] = seat.fantasy ? 1 : 0;
                g.dealtFlags[i] = seat.inHand ? 1 : 0;
            }
            int mine = t.seatOf(w.uid());
            g.cards = mine == -1 ? null : join(t.seats[mine].pending, "@%");
            send(w, g);
        }
    }

    private static int nextSeated(Table t, int from) {
        int n = t.seats.length;
        for (int i = 1; i <= n; i++) {
            int k = ((from < 0 ? -1 : from) + i + n) % n;
            if (t.seats[k].uid != -1) {
                return k;
            }
        }
        return -1;
    }

    /** The next seat after {@code from} that still has cards to place in a normal (not fantasy) hand; -1 if none. */
    private static int nextToAct(Table t, int from) {
        int n = t.seats.length;
        int best = -1;
        int fewest = Integer.MAX_VALUE;
        for (int i = 1; i <= n; i++) {
            int k = (from + i) % n;
            Seat seat = t.seats[k];
            if (seat.inHand && !seat.fantasy && placed(seat) < 13 && placed(seat) < fewest) {
                best = k;
                fewest = placed(seat);
            }
        }
        return best;
    }

    private static int placed(Seat seat) {
        int c = 0;
        for (int v : seat.slots) {
            if (v != -1) {
                c++;
            }
        }
        return c;
    }

    private void deal(Table t, Seat seat, int count) {
        for (int i = 0; i < count; i++) {
            seat.pending.add(t.deck.remove(t.deck.size() - 1));
        }
        seat.received += count;
    }

    synchronized void place(TcpSession s, int roomId, int auto, int[] cards, int[] marks) throws IOException {
        Table t = table(roomId);
        int mine = t == null ? -1 : t.seatOf(s.uid());
        PacketFormats.SubmitCardsResult r = new PacketFormats.SubmitCardsResult();
        if (mine == -1 || !t.playing || !t.seats[mine].inHand) {
            r.status = 1;
            s.send(r);
            return;
        }
        Seat seat = t.seats[mine];
        if ((!seat.fantasy && t.turn != mine) || t.paused) {
            r.status = 2;
            s.send(r);
            return;
        }
        int[] next = auto == 1 ? autoPlace(seat) : checkedPlacement(seat, cards);
        if (next == null) {
            r.status = 3;
            s.send(r);
            return;
        }
        r.status = 0;
        s.send(r);
        placed(t, mine, next);
    }

    /** A seat's new rows are taken: the table sees them, the turn moves on, the next draw is dealt. */
    private void placed(Table t, int mine, int[] next) throws IOException {
        Seat seat = t.seats[mine];
        List<Integer> left = new ArrayList<Integer>(seat.pending);
        int[] newMarks = new int[13];
        for (int i = 0; i < 13; i++) {
            if (seat.slots[i] == -1 && next[i] != -1) {
                newMarks[i] = 1;
                left.remove(Integer.valueOf(next[i]));
            }
        }
        seat.slots = next;
        seat.pending.clear();
        seat.folded = left.isEmpty() ? -1 : left.get(0).intValue();
        if (!seat.fantasy) {
            t.turn = nextToAct(t, mine);
        }
        PacketFormats.RecvCardsResult e = new PacketFormats.RecvCardsResult();
        e.seat = (byte) mine;
        e.confirmed = 1;
        e.foldCard = seat.folded;
        e.cards = seat.slots.clone();
        e.cardMarks = newMarks;
        e.nextTurn = t.turn;
        broadcast(t, e);
        if (t.turn != -1) {
            Seat nextSeat = t.seats[t.turn];
            if (nextSeat.pending.isEmpty()) {
                deal(t, nextSeat, 3);
                PacketFormats.DealCardsNotice d = new PacketFormats.DealCardsNotice();
                d.nextTurn = t.turn;
                d.cards = join(nextSeat.pending, "@%");
                TcpSession to = t.sessions.get(nextSeat.uid);
                if (to != null) {
                    send(to, d);
                }
            }
        } else if (allPlaced(t)) {
            finishHand(t);
            return;
        }
        playKept(t);
    }

    /**
     * The seat's rows after the client's placement, or null when it breaks the rules: cards already placed must
     * stay, new cards must come from those dealt, and a normal turn places 5 cards first and then 2 of the 3 drawn;
     * the fantasy deal places all 13 at once.
     */
    private static int[] checkedPlacement(Seat seat, int[] cards) {
        if (cards == null || cards.length != 13) {
            return null;
        }
        List<Integer> pending = new ArrayList<Integer>(seat.pending);
        int added = 0;
        for (int i = 0; i < 13; i++) {
            if (seat.slots[i] != -1) {
                if (cards[i] != seat.slots[i]) {
                    return null;
                }
            } else if (cards[i] != -1) {
                if (!pending.remove(Integer.valueOf(cards[i]))) {
                    return null;
                }
                added++;
            }
        }
        int want = seat.fantasy ? 13 : seat.received == 5 ? 5 : 2;
        return added == want ? cards.clone() : null;
    }

    /** The timeout placement: the dealt cards into the first free slots, the last drawn card folded. */
    private static int[] autoPlace(Seat seat) {
        int[] next = seat.slots.clone();
        int want = seat.fantasy ? 13 : seat.received == 5 ? 5 : 2;
        int k = 0;
        for (int i = 0; i < 13 && k < want && k < seat.pending.size(); i++) {
            if (next[i] == -1) {
                next[i] = seat.pending.get(k++).intValue();
            }
        }
        return next;
    }

    private static boolean allPlaced(Table t) {
        for (Seat seat : t.seats) {
            if (seat.inHand && placed(seat) < 13) {
                return false;
            }
        }
        return true;
    }

    // ---- scoring

    private void finishHand(Table t) throws IOException {
        int n = t.seats.length;
        PacketFormats.GameWinResult w = new PacketFormats.GameWinResult();
        w.totalScores = new int[n];
        w.totalChips = new int[n];
        w.results = new int[n];
        w.cardTypes = new int[n * 3];
        w.detailScores = new int[n == 2 ? 4 : 12];
        for (int i = 0; i < n; i++) {
            Seat seat = t.seats[i];
            w.results[i] = -1;
            if (!seat.inHand) {
                continue;
            }
            // A foul: the front row beats the middle, or the middle beats the back.
            seat.fouled = compareRow(row(seat, 0), row(seat, 1)) < 0 || compareRow(row(seat, 1), row(seat, 2)) < 0;
            for (int r = 0; r < 3; r++) {
                w.cardTypes[i * 3 + r] = 11 - PokerHandEvaluator.evaluate(row(seat, r));
            }
            seat.nextFantasy = !seat.fouled && frontQualifies(row(seat, 0));
            w.results[i] = seat.fouled ? 1 : seat.nextFantasy ? 2 : 0;
        }
        int pair = 0;
        int[] startChips = new int[n];
        for (int i = 0; i < n; i++) {
            startChips[i] = t.seats[i].chips;
        }
        for (int a = 0; a < n; a++) {
            for (int b = a + 1; b < n; b++, pair++) {
                Seat sa = t.seats[a];
                Seat sb = t.seats[b];
                if (!sa.inHand || !sb.inHand) {
                    continue;
                }
                int sum = 0;
                for (int r = 0; r < 3; r++) {
                    int score;
                    if (sa.fouled || sb.fouled) {
                        score = sa.fouled == sb.fouled ? 0 : sa.fouled ? -1 : 1;
                    } else {
                        int c = compareRow(row(sa, r), row(sb, r));
                        score = c < 0 ? 1 : c > 0 ? -1 : 0;
                    }
                    w.detailScores[pair * 4 + r] = score;
                    sum += score;
                }
                int total = sum == 3 ? 6 : sum == -3 ? -6 : sum;
                w.detailScores[pair * 4 + 3] = total;
                w.totalScores[a] += total;
                w.totalScores[b] -= total;
                int chips = Math.abs(total) * t.stake;
                chips = Math.min(chips, total > 0 ? startChips[b] : startChips[a]);
                w.totalChips[a] += total > 0 ? chips : -chips;
                w.totalChips[b] += total > 0 ? -chips : chips;
            }
        }
        for (int i = 0; i < n; i++) {
            Seat seat = t.seats[i];
            seat.chips = Math.max(0, seat.chips + w.totalChips[i]);
            if (seat.uid != -1) {
                t.takenIn.put(seat.uid, seat.chips);
            }
        }
        t.playing = false;
        t.turn = -1;
        broadcast(t, w);
        freeKeptSeats(t);
        int minutes = infoInt(t.room, "game_time", 60);
        if (System.currentTimeMillis() - t.startedAt >= minutes * 60000L) {
            endGame(t);
        }
    }

    /**
     * The room's game time is over: everyone at the table gets the summary (968) with each player's buy-ins,
     * hands and profit (chips now less chips taken in), the top winner, the player of most hands and the top
     * loser; the table stops dealing.
     */
    private void endGame(Table t) {
        List<Integer> uids = new ArrayList<Integer>(t.buyIns.keySet());
        Collections.sort(uids);
        int n = uids.size();
        PacketFormats.GameDataListener g = new PacketFormats.GameDataListener();
        g.result = 0;
        g.userIds = new int[n];
        g.profits = new int[n];
        g.hands = new int[n];
        g.buyIns = new int[n];
        StringBuilder nicks = new StringBuilder();
        int richer = -1;
        int shark = -1;
        int fish = -1;
        for (int i = 0; i < n; i++) {
            int uid = uids.get(i).intValue();
            int seat = t.seatOf(uid);
            Integer left = seat != -1 ? Integer.valueOf(t.seats[seat].chips) : t.takenIn.get(uid);
            Integer played = t.hands.get(uid);
            g.userIds[i] = uid;
            g.buyIns[i] = t.buyIns.get(uid).intValue();
            g.profits[i] = (left == null ? 0 : left.intValue()) - g.buyIns[i];
            g.hands[i] = played == null ? 0 : played.intValue();
            g.totalBuyIn += g.buyIns[i];
            g.totalPot += Math.max(0, g.profits[i]);
            StandInState.User u = state.user(uid);
            nicks.append(i > 0 ? "@%" : "").append(u == null ? String.valueOf(uid) : u.nick);
            richer = richer == -1 || g.profits[i] > g.profits[richer] ? i : richer;
            fish = fish == -1 || g.profits[i] < g.profits[fish] ? i : fish;
            shark = shark == -1 || g.hands[i] > g.hands[shark] ? i : shark;
        }
        g.nicks = nicks.toString();
        String[] names = nicks.toString().split("@%");
        int[] top = {richer, shark, fish};
        StringBuilder topNicks = new StringBuilder();
        StringBuilder topHeads = new StringBuilder();
        for (int k = 0; k < 3; k++) {
            StandInState.User u = top[k] == -1 ? null : state.user(g.userIds[top[k]]);
            topNicks.append(k > 0 ? "@%" : "").append(top[k] == -1 ? "-1" : names[top[k]]);
            topHeads.append(k > 0 ? "@%" : "").append(u == null || u.headPicName.isEmpty() ? "-1" : u.headPicName);
        }
        g.topNicks = topNicks.toString();
        g.topHeads = topHeads.toString();
        t.started = false;
        t.room.status = 2;
        broadcast(t, g);
    }

    /** The cards of row 0 (front, 3), 1 (middle, 5) or 2 (back, 5). */
    private static int[] row(Seat seat, int r) {
        int from = r == 0 ? 0 : r == 1 ? 3 : 8;
        int len = r == 0 ? 3 : 5;
        return Arrays.copyOfRange(seat.slots, from, from + len);
    }

    /** Queens or better in the front row. */
    private static boolean frontQualifies(int[] front) {
        int[] counts = new int[13];
        for (int c : front) {
            counts[c % 13]++;
        }
        for (int rank = 0; rank < 13; rank++) {
            if (counts[rank] == 3 || (counts[rank] == 2 && rank >= 10)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Negative when {@code a} is the stronger row: first by the evaluator's class (1 royal flush ... 10 high
     * card), then by the ranks grouped by count (pairs before kickers), highest first.
     */
    static int compareRow(int[] a, int[] b) {
        int ca = PokerHandEvaluator.evaluate(a);
        int cb = PokerHandEvaluator.evaluate(b);
        if (ca != cb) {
            return ca < cb ? -1 : 1;
        }
        int[] ka = kickers(a);
        int[] kb = kickers(b);
        for (int i = 0; i < Math.min(ka.length, kb.length); i++) {
            if (ka[i] != kb[i]) {
                return ka[i] > kb[i] ? -1 : 1;
            }
        }
        return 0;
    }

    /** Ranks ordered by how often they occur, then by rank, highest first. */
    private static int[] kickers(int[] cards) {
        final int[] counts = new int[13];
        for (int c : cards) {
            counts[c % 13]++;
        }
        List<Integer> ranks = new ArrayList<Integer>();
        for (int r = 12; r >= 0; r--) {
            if (counts[r] > 0) {
                ranks.add(r);
            }
        }
        Collections.sort(ranks, new java.util.Comparator<Integer>() {
            public int compare(Integer x, Integer y) {
                if (counts[x] != counts[y]) {
                    return counts[y] - counts[x];
                }
                return y - x;
            }
        });
        int[] out = new int[ranks.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ranks.get(i);
        }
        return out;
    }

    // ---- the table's other events: trust (158), standings (185), add time (186), the owner's pause
    // (187), take-in rates (71) and delay (413); other rooms' commands go on

    /** {@code SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT}'s value, and how long a left seat is kept. */
    static final int KEEP_SEAT = 15;
    static final int KEEP_SECONDS = 180;

    private interface RoomCommand {
        void run(TcpSession s, Table t, Map<Integer, Object> f) throws IOException;
    }

    /** cmd for pineapple rooms (the room id in field {@code roomKey}); other rooms to the handler before. */
    private void on(TcpServerBase server, int cmd, final int roomKey, final RoomCommand command) {
        final TcpHandler before = server.handler(cmd);
        server.handle(cmd, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                Table t = table(TcpServerBase.intField(f, roomKey, -1));
                if (t != null) {
                    synchronized (PineappleTable.this) {
                        command.run(s, t, f);
                    }
                } else if (before != null) {
                    before.handle(s, f);
                }
            }
        });
    }

    private void registerTableEvents(TcpServerBase server) {
        on(server, 185, 130, new RoomCommand() {
            public void run(TcpSession s, Table t, Map<Integer, Object> f) throws IOException {
                standings(s, t);
            }
        });
        on(server, 186, 130, new RoomCommand() {
            public void run(TcpSession s, Table t, Map<Integer, Object> f) throws IOException {
                addTime(s, t, TcpServerBase.intField(f, 132, 0), TcpServerBase.intField(f, 135, 0));
            }
        });
        on(server, 187, 130, new RoomCommand() {
            public void run(TcpSession s, Table t, Map<Integer, Object> f) throws IOException {
                if (s.uid() != t.room.ownerId) {
                    PacketFormats.Packet187 r = new PacketFormats.Packet187();
                    r.status = 2;
                    s.send(r);
                    return;
                }
                pause(t, TcpServerBase.intField(f, 60, 0) == 1);
            }
        });
        on(server, 71, 130, new RoomCommand() {
            public void run(TcpSession s, Table t, Map<Integer, Object> f) throws IOException {
                int min = TcpServerBase.intField(f, 132, 0);
                int max = TcpServerBase.intField(f, 133, 0);
                PacketFormats.Packet71 r = new PacketFormats.Packet71();
                if (s.uid() != t.room.ownerId || min <= 0 || max < min) {
                    r.status = 1;
                    s.send(r);
                    return;
                }
                t.minRate = min;
                t.maxRate = max;
                r.field130 = min;
                r.field131 = max;
                broadcast(t, r);
            }
        });
        on(server, 413, 131, new RoomCommand() {
            public void run(TcpSession s, Table t, Map<Integer, Object> f) throws IOException {
                delay(s, t, TcpServerBase.intField(f, 133, 0));
            }
        });
    }

    /** How long the owner's pause lasts unless resumed earlier. */
    static final int PAUSE_SECONDS = 600;
    private final java.util.Timer timer = new java.util.Timer("standin-pineapple", true);

    private static int pauseLeft(Table t) {
        return (int) Math.max(0, (t.pauseEndsAt - System.currentTimeMillis()) / 1000);
    }

    /** The owner pauses (no cards are taken; ends by itself after {@link #PAUSE_SECONDS}) or resumes: 187 to all. */
    private void pause(final Table t, boolean on) throws IOException {
        if (t.pauseEnd != null) {
            t.pauseEnd.cancel();
            t.pauseEnd = null;
        }
        t.paused = on;
        if (on) {
            t.pauseEndsAt = System.currentTimeMillis() + PAUSE_SECONDS * 1000L;
            t.pauseEnd = new java.util.TimerTask() {
                public void run() {
                    synchronized (PineappleTable.this) {
                        try {
                            pause(t, false);
                        } catch (IOException e) {
                            // the table hears it when it enters again
                        }
                    }
                }
            };
            timer.schedule(t.pauseEnd, PAUSE_SECONDS * 1000L);
        }
        PacketFormats.Packet187 r = new PacketFormats.Packet187();
        r.status = (byte) (on ? 1 : 0);
        r.field130 = on ? PAUSE_SECONDS : 0;
        broadcast(t, r);
    }

    /**
     * The owner's delay (413, 133 minutes): the game time grows and the owner pays stake x 10 x minutes / 30
     * jewels, as the owner's panel prices it (status 1 when short). The table hears the minutes; the owner also the
     * jewels left (131; -1 for the others).
     */
    private void delay(TcpSession s, Table t, int minutes) throws IOException {
        StandInState.User u = state.user(s.uid());
        long cost = TcpTableOwner.delayCost(t.stake, minutes);
        PacketFormats.Packet413 r = new PacketFormats.Packet413();
        if (s.uid() != t.room.ownerId || u == null || minutes <= 0 || u.idou < cost) {
            r.status = 1;
            s.send(r);
            return;
        }
        u.idou -= cost;
        t.room.info.put("game_time", String.valueOf(infoInt(t.room, "game_time", 60) + minutes));
        r.field130 = minutes;
        for (TcpSession w : t.watchers) {
            r.field131 = w.uid() == s.uid() ? (int) u.idou : -1;
            send(w, r);
        }
    }

    /**
     * A player leaves or stands up during a hand: the seat is kept and the server places its cards as a time-out
     * would (trust); the table is told (158, type 3: the seat and the seconds it is kept). The hand's end frees it.
     */
    private void keepSeat(TcpSession s, Table t, int mine, int act, PacketFormats.SeatStatusEvent r)
            throws IOException {
        Seat seat = t.seats[mine];
        seat.kept = true;
        r.status = 0;
        r.seat = (byte) mine;
        r.myChips = userChips(s.uid());
        s.send(r);
        if (act == 3) {
            t.watchers.remove(s);
            t.sessions.remove(s.uid());
        }
        PacketFormats.Packet158 k = new PacketFormats.Packet158();
        k.status = 3;
        k.field130 = mine;
        k.field131 = KEEP_SECONDS;
        k.field132 = new int[0];
        k.field134 = "";
        broadcast(t, k);
        playKept(t);
    }

    /** Kept seats whose cards are waiting (their turn, or a fantasy deal) are placed now. */
    private void playKept(Table t) throws IOException {
        for (int i = 0; i < t.seats.length; i++) {
            Seat seat = t.seats[i];
            if (seat.kept && t.playing && !seat.pending.isEmpty() && (seat.fantasy || t.turn == i)) {
                placed(t, i, autoPlace(seat));
                return;
            }
        }
    }

    private void freeKeptSeats(Table t) {
        for (int i = 0; i < t.seats.length; i++) {
            Seat seat = t.seats[i];
            if (seat.kept) {
                t.takenIn.put(seat.uid, seat.chips);
                PacketFormats.PlayerLeaveEvent e = new PacketFormats.PlayerLeaveEvent();
                e.seat = (byte) i;
                e.userId = seat.uid;
                t.seats[i] = new Seat();
                broadcast(t, e);
            }
        }
    }

    /** Standings: everyone who took chips in (buy-ins, profit so far, hands), then those watching. */
    private void standings(TcpSession s, Table t) throws IOException {
        List<Integer> uids = new ArrayList<Integer>(t.buyIns.keySet());
        Collections.sort(uids);
        int n = uids.size();
        PacketFormats.Packet185 p = new PacketFormats.Packet185();
        p.userIds = new int[n];
        p.buyIns = new int[n];
        p.profits = new int[n];
        p.hands = new int[n];
        p.states = new byte[n];
        StringBuilder nicks = new StringBuilder();
        StringBuilder heads = new StringBuilder();
        for (int i = 0; i < n; i++) {
            int uid = uids.get(i).intValue();
            int seat = t.seatOf(uid);
            Integer left = seat != -1 ? Integer.valueOf(t.seats[seat].chips) : t.takenIn.get(uid);
            Integer played = t.hands.get(uid);
            p.userIds[i] = uid;
            p.buyIns[i] = t.buyIns.get(uid).intValue();
            p.profits[i] = (left == null ? 0 : left.intValue()) - p.buyIns[i];
            p.hands[i] = played == null ? 0 : played.intValue();
            p.states[i] = (byte) (seat == -1 ? 1 : 0);
            StandInState.User u = state.user(uid);
            nicks.append(i > 0 ? "@%" : "").append(u == null ? String.valueOf(uid) : u.nick);
            heads.append(i > 0 ? "@%" : "").append(u == null || u.headPicName.isEmpty() ? "-1" : u.headPicName);
        }
        p.nicknames = nicks.toString();
        p.headPicNames = heads.toString();
        List<StandInState.User> watching = new ArrayList<StandInState.User>();
        for (TcpSession w : t.watchers) {
            StandInState.User u = state.user(w.uid());
            if (u != null && t.seatOf(w.uid()) == -1 && !watching.contains(u)) {
                watching.add(u);
            }
        }
        StringBuilder watcherNicks = new StringBuilder();
        StringBuilder watcherHeads = new StringBuilder();
        p.watcherSexes = new byte[watching.size()];
        for (int i = 0; i < watching.size(); i++) {
            StandInState.User u = watching.get(i);
            watcherNicks.append(i > 0 ? "@%" : "").append(u.nick);
            watcherHeads.append(i > 0 ? "@%" : "").append(u.headPicName.isEmpty() ? "-1" : u.headPicName);
            p.watcherSexes[i] = (byte) u.sex;
        }
        p.watcherNicknames = watcherNicks.toString();
        p.watcherHeadPicNames = watcherHeads.toString();
        s.send(p);
    }

    /**
     * More time on the own turn (186: 132 seconds, 134 the seat, 135 the price): the account pays; the table is told the
     * seat, the user, the seconds and the price. Refused off turn (1) or without the chips (2).
     */
    private void addTime(TcpSession s, Table t, int seconds, int cost) throws IOException {
        int mine = t.seatOf(s.uid());
        StandInState.User u = state.user(s.uid());
        PacketFormats.BuyInResultEvent r = new PacketFormats.BuyInResultEvent();
        if (mine == -1 || !t.playing || (t.turn != mine && !t.seats[mine].fantasy) || seconds <= 0 || cost < 0) {
            r.status = 1;
            s.send(r);
            return;
        }
        if (u == null || u.chips < cost) {
            r.status = 2;
            s.send(r);
            return;
        }
        u.chips -= cost;
        r.status = 0;
        r.seat = mine;
        r.userId = s.uid();
        r.seatChips = seconds;
        r.myChips = cost;
        broadcast(t, r);
    }

    // ---- sending

    private static String join(List<Integer> cards, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cards.size(); i++) {
            sb.append(i > 0 ? sep : "").append(cards.get(i));
        }
        return sb.toString();
    }

    private void broadcast(Table t, Packet p) {
        for (TcpSession w : t.watchers) {
            send(w, p);
        }
    }

    private void send(TcpSession s, Packet p) {
        try {
            s.send(p);
        } catch (IOException e) {
            // the client went away; it gets the table again when it re-enters
        }
    }
}
