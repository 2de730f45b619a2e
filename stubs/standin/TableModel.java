package standin;

import com.evsavel.starpoker.ui.pokertable.PokerHandEvaluator;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN GAME SERVER (not the real server): one table in memory, kept for a room of
 * {@link StandInState#rooms}: seats with stacks, a shuffled deck, blinds, turn order, the pot with its
 * side pots and a showdown ranked by the app's own {@link PokerHandEvaluator} (kickers compared plainly).
 * Stand-in opponents (uid below 0) check when they can and call otherwise. The hold'em table commands
 * ({@link TcpTableCommands}) drive it; the other tables (Omaha, SNG, MTT, hall) extend it.
 *
 * Action codes are those of command 47/49: 2 call, 3 raise, 4 all-in, 5 check, 6 fold (7, time out, checks or folds). Chips of an action are
 * the chips it adds to the seat's bet. Cards are 0-51 (rank = card % 13, 12 = ace; suit = card / 13).
 */
public class TableModel {

    /** Listener of what the table says: the commands turn each call into packets. */
    public interface Events {
        void onRoundStart(TableModel t);

        void onAction(TableModel t, int seat, int action, int chips, int nextSeat);

        void onBoard(TableModel t, byte[] newCards, int nextSeat);

        void onShowdown(TableModel t, List<Integer> shown);

        void onResult(TableModel t, Result result);
    }

    /** The end of a hand: per pot its winner(s), and each seat's final state. */
    public static class Result {
        public final List<Integer> winnerSeats = new ArrayList<>();
        public final List<Integer> winChips = new ArrayList<>();
        public final List<Integer> handTypes = new ArrayList<>();
        /** 0 a pot won, 1 chips handed back: a pot that only its winner paid into (a bet no one called). */
        public final List<Integer> winTypes = new ArrayList<>();
        /** At a showdown, the first winner's best five as {@link TableModel#bestIndexes} gives them; none otherwise. */
        public byte[] winCardIndexes = new byte[0];
        public int[] netChips;
    }

    public static class Seat {
        public int uid;
        public String nick;
        public int sex;
        public int stack;
        public int bet;
        public int total;
        public int card1 = -1;
        public int card2 = -1;
        public boolean inHand;
        public boolean allIn;
        public boolean acted;
        /** In trust (158): the table plays the seat like a stand-in opponent. */
        public boolean trusted;
        /** Kept (412, {@link TcpTableKeepSeat}): out of the hands until its player comes back. */
        public boolean kept;
        /** Status for the client: 0 free, 1 waiting, 2 playing, 3 fold, 4 all-in. */
        public int status;

        public boolean isBot() {
            return uid < 0 || trusted;
        }
    }

    public static final int STATUS_WAITING = -2;
    public static final int STATUS_PLAYING = 1;

    /** Stand-in opponents' ids: below -1, since the client takes a seat of user -1 for an empty one. */
    private static final java.util.concurrent.atomic.AtomicInteger nextBotId = new java.util.concurrent.atomic.AtomicInteger(-2);

    public final StandInState.Room room;
    public final int seatCount;
    /** Not final: an MTT table's blinds rise by level. */
    public int smallBlind;
    public int bigBlind;
    public final int ownerId;
    public final Seat[] seats;
    /** Connections watching the table, by user id. */
    public final Set<TcpSession> watchers = ConcurrentHashMap.newKeySet();
    public final int[] board = {-1, -1, -1, -1, -1};
    public int boardCount;
    /** Board cards of the hand dealt with no one left to act (a run-out), which the table screens show a card a second. */
    public int runOutCards;
    public int gameStatus = STATUS_WAITING;
    public int dealer = -1;
    public int sbSeat = -1;
    public int bbSeat = -1;
    public int acting = -1;
    public int maxBet;
    public int lastRaise;
    public int pot;
    public boolean started;
    /** The owner's pause (187, {@link TcpTableOwner}): no action is taken and no hand is dealt. */
    public boolean paused;
    /** The owner's take-in control (69): other players' take-ins wait for the owner's permit (204). */
    public boolean takeInControl;
    /** When the room's game time is up (ms; 0 = no end): the hand then running is the last. */
    public long endsAt;
    /** Sum of all pots played. */
    public int totalPot;
    /** The hand's actions in order: seat, street (0 pre-flop to 3 river), action code, chips added, 1 when it raised. */
    public final List<int[]> handActions = new ArrayList<>();
    /** Per player (uid) at this table: nick, chips taken in, hands dealt in, in order of sitting. */
    public final java.util.Map<Integer, Record> records = new java.util.LinkedHashMap<>();

    public static class Record {
        public String nick;
        public int buyIn;
        public int hands;
        /** Chips on the table when the player left or the room ended. */
        public int cashOut;
    }
    public Events events;
    /** The straddle of a room with straddle on ({@link TcpTableStraddle}); null for none. */
    TcpTableStraddle straddle;
    /** Insurance at an all-in (rooms with insurance on); null where the table has none. */
    public TableInsurance insurance;
    protected final List<Integer> deck = new ArrayList<>();
    /** The decks' shuffle; a test may seed it for a known deal. */
    public static java.util.Random shuffle = new SecureRandom();
    /**
     * Real time that the stand-in opponents leave the players' screens to deal a hand before one of them opens it, as
     * a player would: the table screens prompt a turn only once their own cards are dealt.
     */
    public static long DEAL_PAUSE_MS = 1000;
    private static final java.util.Timer OPPONENTS = new java.util.Timer("stand-in opponents", true);
    /** Hands dealt at this table; an opponent's opening action is for the hand it was dealt in. */
    private int handsDealt;

    public TableModel(StandInState.Room room, int seatCount, int smallBlind, int ownerId) {
        this.room = room;
        this.seatCount = seatCount;
        this.smallBlind = smallBlind;
        this.bigBlind = smallBlind * 2;
        this.ownerId = ownerId;
        this.seats = new Seat[seatCount];
    }

    public int seatOf(int uid) {
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null && seats[i].uid == uid) {
                return i;
            }
        }
        return -1;
    }

    /** Seats a player; false when the seat is taken or out of range, or the player sits elsewhere. */
    public synchronized boolean sit(int seat, int uid, String nick, int sex, int chips) {
        if (seat < 0 || seat >= seatCount || seats[seat] != null || seatOf(uid) != -1 || chips <= 0) {
            return false;
        }
        Record r = records.get(uid);
        if (r == null) {
            r = new Record();
            r.nick = nick;
            records.put(uid, r);
        }
        r.buyIn += chips;
        Seat s = new Seat();
        s.uid = uid;
        s.nick = nick;
        s.sex = sex;
        s.stack = chips;
        s.status = 1;
        seats[seat] = s;
        return true;
    }

    /**
     * Takes a player off the table (folding a hand in progress); returns the chips left, -1 when not seated or
     * when the table plays the seat (trust: it keeps the seat when its player goes).
     */
    public synchronized int standUp(int seat) {
        Seat s = seat >= 0 && seat < seatCount ? seats[seat] : null;
        if (s == null || s.trusted) {
            return -1;
        }
        if (s.inHand && gameStatus == STATUS_PLAYING) {
            if (acting == seat) {
                act(seat, 6, 0);
            } else {
                s.inHand = false;
                s.status = 3;
            }
        }
        if (seats[seat] == s) {
            seats[seat] = null;
        }
        records.get(s.uid).cashOut += s.stack;
        return s.stack;
    }

    /**
     * The owner starts: stand-in opponents fill free seats up to three players. Returns the seats filled, null
     * when the user is not the owner or the table already started.
     */
    public synchronized List<Integer> fillSeats(int uid) {
        if (uid != ownerId || started) {
            return null;
        }
        started = true;
        if (endsAt == 0 && room.info.get("game_time") != null) {
            endsAt = System.currentTimeMillis() + Long.parseLong(room.info.get("game_time").toString()) * 60000L;
        }
        List<Integer> added = new ArrayList<>();
        int players = 0;
        for (Seat s : seats) {
            if (s != null) {
                players++;
            }
        }
        for (int i = 0; i < seatCount && players < 3; i++) {
            if (seats[i] == null) {
                int id = nextBotId.getAndDecrement();
                sit(i, id, "bot" + (-id), 0, bigBlind * 100);
                added.add(i);
                players++;
            }
        }
        return added;
    }

    int nextSeat(int from, boolean needsAction) {
        for (int k = 1; k <= seatCount; k++) {
            int i = (from + k + seatCount) % seatCount;
            Seat s = seats[i];
            if (s == null) {
                continue;
            }
            if (needsAction ? (s.inHand && !s.allIn) : s.stack > 0 && !s.kept) {
                return i;
            }
        }
        return -1;
    }

    /** Deals a new hand when at least two seated players have chips. */
    public synchronized boolean startHand() {
        int ready = 0;
        for (Seat s : seats) {
            if (s != null && s.stack > 0 && !s.kept) {
                ready++;
            }
        }
        if (ready < 2 || paused) {
            gameStatus = STATUS_WAITING;
            return false;
        }
        if (straddle != null && straddle.asksFirst(this, ready)) {
            return true;
        }
        deck.clear();
        for (int c = 0; c < 52; c++) {
            deck.add(c);
        }
        java.util.Collections.shuffle(deck, shuffle);
        Arrays.fill(board, -1);
        boardCount = 0;
        runOutCards = 0;
        pot = 0;
        handActions.clear();
        for (Seat s : seats) {
            if (s != null) {
                s.bet = 0;
                s.total = 0;
                s.allIn = false;
                s.acted = false;
                s.inHand = s.stack > 0 && !s.kept;
                s.status = s.inHand ? 2 : 1;
                s.card1 = s.inHand ? deck.remove(0) : -1;
                s.card2 = s.inHand ? deck.remove(0) : -1;
                if (s.inHand) {
                    records.get(s.uid).hands++;
                }
            }
        }
        dealMore();
        gameStatus = STATUS_PLAYING;
        dealer = nextSeat(dealer, false);
        if (ready == 2) {
            sbSeat = dealer;
        } else {
            sbSeat = nextSeat(dealer, false);
        }
        bbSeat = nextSeat(sbSeat, false);
        post(sbSeat, smallBlind);
        post(bbSeat, bigBlind);
        maxBet = bigBlind;
        lastRaise = bigBlind;
        acting = nextSeat(bbSeat, true);
        if (straddle != null) {
            straddle.post(this);
        }
        if (events != null) {
            events.onRoundStart(this);
        }
        final int hand = ++handsDealt;
        OPPONENTS.schedule(new java.util.TimerTask() {
            public void run() {
                synchronized (TableModel.this) {
                    if (handsDealt == hand) {
                        runBots();
                    }
                }
            }
        }, DEAL_PAUSE_MS);
        return true;
    }

    /** More hole cards after the first two (Omaha deals four); none here. */
    protected void dealMore() {
    }

    void post(int seat, int chips) {
        Seat s = seats[seat];
        int c = Math.min(chips, s.stack);
        s.stack -= c;
        s.bet += c;
        s.total += c;
        pot += c;
        if (s.stack == 0) {
            s.allIn = true;
            s.status = 4;
        }
    }

    /** The call amount of a seat: the gap to the highest bet, held to its stack. */
    public int toCall(int seat) {
        Seat s = seats[seat];
        return Math.min(maxBet - s.bet, s.stack);
    }

    /**
     * A seat acts. Returns 0 when taken, 1 when it is not that seat's turn, 2 when the action is not allowed
     * (check facing a bet, raise below the minimum).
     */
    public synchronized int act(int seat, int action, int chips) {
        if (paused || gameStatus != STATUS_PLAYING || seat != acting || seats[seat] == null) {
            return 1;
        }
        Seat s = seats[seat];
        int call = toCall(seat);
        int added;
        if (action == 7) {
            // Time is up: a free check is taken, otherwise the hand is folded.
            action = call == 0 ? 5 : 6;
        }
        switch (action) {
            case 6:
                s.inHand = false;
                s.status = 3;
                added = 0;
                break;
            case 5:
                if (call > 0) {
                    return 2;
                }
                added = 0;
                break;
            case 2:
                added = call;
                break;
            case 3:
                if (chips < call + lastRaise && chips < s.stack) {
                    return 2;
                }
                added = Math.min(chips, s.stack);
                break;
            case 4:
                added = s.stack;
                break;
            default:
                return 2;
        }
        post(seat, added);
        if (added > 0 && s.stack == 0) {
            action = 4;
        }
        handActions.add(new int[]{seat, boardCount == 0 ? 0 : boardCount - 2, action, added, s.bet > maxBet ? 1 : 0});
        if (s.bet > maxBet) {
            lastRaise = Math.max(lastRaise, s.bet - maxBet);
            maxBet = s.bet;
            for (Seat o : seats) {
                if (o != null && o != s) {
                    o.acted = false;
                }
            }
        }
        s.acted = true;
        int next = roundOver() ? -1 : nextSeat(seat, true);
        acting = next;
        if (events != null) {
            events.onAction(this, seat, action, added, next);
        }
        if (next == -1) {
            endStreet();
        } else {
            runBots();
        }
        return 0;
    }

    private int inHandCount() {
        int n = 0;
        for (Seat s : seats) {
            if (s != null && s.inHand) {
                n++;
            }
        }
        return n;
    }

    private boolean roundOver() {
        if (inHandCount() <= 1) {
            return true;
        }
        int canAct = 0;
        for (Seat s : seats) {
            if (s != null && s.inHand && !s.allIn) {
                canAct++;
                if (!s.acted || s.bet < maxBet) {
                    return false;
                }
            }
        }
        return true;
    }

    void endStreet() {
        if (inHandCount() <= 1) {
            finish(false);
            return;
        }
        int canAct = 0;
        for (Seat s : seats) {
            if (s != null) {
                s.bet = 0;
                s.acted = false;
                if (s.inHand && !s.allIn) {
                    canAct++;
                }
            }
        }
        maxBet = 0;
        lastRaise = bigBlind;
        if (boardCount == 5) {
            finish(true);
            return;
        }
        if (canAct < 2 && insurance != null && insurance.offer(this)) {
            return;
        }
        int n = boardCount == 0 ? 3 : 1;
        byte[] cards = new byte[n];
        for (int i = 0; i < n; i++) {
            board[boardCount] = deck.remove(0);
            cards[i] = (byte) board[boardCount];
            boardCount++;
        }
        acting = canAct >= 2 ? nextSeat(dealer, true) : -1;
        runOutCards += acting == -1 ? n : 0;
        if (events != null) {
            events.onBoard(this, cards, acting);
        }
        if (acting == -1) {
            endStreet();
        } else {
            runBots();
        }
    }

    /** The room is over: every seat is cashed out (its stack added to its record). */
    public synchronized void close() {
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null) {
                records.get(seats[i].uid).cashOut += seats[i].stack;
                seats[i] = null;
            }
        }
        started = false;
        gameStatus = STATUS_WAITING;
    }

    /** Stand-in opponents: check when free, otherwise call. */
    private void runBots() {
        while (acting != -1 && seats[acting] != null && seats[acting].isBot() && gameStatus == STATUS_PLAYING) {
            int seat = acting;
            int call = toCall(seat);
            act(seat, call == 0 ? 5 : 2, call);
            if (acting == seat) {
                return;
            }
        }
    }

    /** A comparable strength of the best five of these cards: category first (lower category = stronger), then ranks. */
    public static long strength(int[] cards) {
        long best = Long.MIN_VALUE;
        int n = cards.length;
        int[] five = new int[5];
        for (int a = 0; a < n; a++) {
            for (int b = a + 1; b < n; b++) {
                int k = 0;
                for (int i = 0; i < n; i++) {
                    if (i != a && i != b) {
                        five[k++] = cards[i];
                    }
                }
                if (n == 5) {
                    System.arraycopy(cards, 0, five, 0, 5);
                }
                long v = fiveStrength(five);
                if (v > best) {
                    best = v;
                }
                if (n == 5) {
                    return best;
                }
            }
        }
        return best;
    }

    private static long fiveStrength(int[] five) {
        int type = PokerHandEvaluator.evaluate(five);
        int[] count = new int[13];
        for (int c : five) {
            count[c % 13]++;
        }
        long v = 11 - type;
        boolean wheel = count[12] == 1 && count[0] == 1 && count[1] == 1 && count[2] == 1 && count[3] == 1;
        for (int times = 4; times >= 1; times--) {
            for (int r = 12; r >= 0; r--) {
                if (count[r] == times) {
                    int rank = wheel && r == 12 ? -1 : r;
                    for (int t = 0; t < times; t++) {
                        v = v * 16 + (rank + 1);
                    }
                }
            }
        }
        return v;
    }

    public int handType(Seat s) {
        int[] cards = new int[boardCount + 2];
        for (int i = 0; i < boardCount; i++) {
            cards[i] = board[i];
        }
        cards[boardCount] = s.card1;
        cards[boardCount + 1] = s.card2;
        return boardCount >= 3 ? PokerHandEvaluator.evaluate(cards) : 10;
    }

    /**
     * The best five of the board and the seat's two hole cards, as the indexes the client shows: 0-4 board, 5 and 6
     * the hole cards.
     */
    public byte[] bestIndexes(Seat s) {
        int[] seven = {board[0], board[1], board[2], board[3], board[4], s.card1, s.card2};
        long best = Long.MIN_VALUE;
        byte[] bestIdx = new byte[0];
        for (int a = 0; a < 7; a++) {
            for (int b = a + 1; b < 7; b++) {
                byte[] idx = new byte[5];
                int[] five = new int[5];
                int k = 0;
                for (int i = 0; i < 7; i++) {
                    if (i != a && i != b) {
                        idx[k] = (byte) i;
                        five[k++] = seven[i];
                    }
                }
                long v = fiveStrength(five);
                if (v > best) {
                    best = v;
                    bestIdx = idx;
                }
            }
        }
        return bestIdx;
    }

    protected long seatStrength(Seat s) {
        int[] cards = new int[boardCount + 2];
        for (int i = 0; i < boardCount; i++) {
            cards[i] = board[i];
        }
        cards[boardCount] = s.card1;
        cards[boardCount + 1] = s.card2;
        return strength(cards);
    }

    /** Splits the pot and its side pots among the best hands still in (all of them shown when showdown). */
    private void finish(boolean showdown) {
        acting = -1;
        List<Integer> shown = new ArrayList<>();
        if (showdown) {
            for (int i = 0; i < seatCount; i++) {
                if (seats[i] != null && seats[i].inHand) {
                    shown.add(i);
                }
            }
            if (events != null) {
                events.onShowdown(this, shown);
            }
        }
        Result result = new Result();
        result.netChips = new int[seatCount];
        for (int i = 0; i < seatCount; i++) {
            if (seats[i] != null) {
                result.netChips[i] = -seats[i].total;
            }
        }
        // Side pots: by ascending contribution levels of the players still in.
        int[] level = new int[seatCount];
        for (int i = 0; i < seatCount; i++) {
            level[i] = seats[i] == null ? 0 : seats[i].total;
        }
        int done = 0;
        while (true) {
            int cap = Integer.MAX_VALUE;
            for (int i = 0; i < seatCount; i++) {
                if (seats[i] != null && seats[i].inHand && level[i] > done) {
                    cap = Math.min(cap, level[i]);
                }
            }
            if (cap == Integer.MAX_VALUE) {
                break;
            }
            int amount = 0;
            int payers = 0;
            for (int i = 0; i < seatCount; i++) {
                amount += Math.max(0, Math.min(level[i], cap) - done);
                if (level[i] > done) {
                    payers++;
                }
            }
            List<Integer> best = new ArrayList<>();
            long bestValue = Long.MIN_VALUE;
            for (int i = 0; i < seatCount; i++) {
                if (seats[i] != null && seats[i].inHand && level[i] >= cap) {
                    long v = showdown ? seatStrength(seats[i]) : 0;
                    if (v > bestValue) {
                        best.clear();
                        bestValue = v;
                    }
                    if (v == bestValue) {
                        best.add(i);
                    }
                }
            }
            for (int k = 0; k < best.size(); k++) {
                int seat = best.get(k);
                int share = amount / best.size() + (k == 0 ? amount % best.size() : 0);
                seats[seat].stack += share;
                result.netChips[seat] += share;
                result.winnerSeats.add(seat);
                result.winChips.add(share);
                result.handTypes.add(showdown ? handType(seats[seat]) : 0);
                result.winTypes.add(payers == 1 ? 1 : 0);
            }
            done = cap;
        }
        if (showdown && !result.winnerSeats.isEmpty()) {
            result.winCardIndexes = bestIndexes(seats[result.winnerSeats.get(0)]);
        }
        if (insurance != null) {
            insurance.settle(this, result);
        }
        totalPot += pot;
        pot = 0;
        gameStatus = STATUS_WAITING;
        for (Seat s : seats) {
            if (s != null) {
                s.status = 1;
            }
        }
        if (events != null) {
            events.onResult(this, result);
        }
    }
}
