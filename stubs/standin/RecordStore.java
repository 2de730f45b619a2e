package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN: what the stand-in game server (not the real server) keeps of the games played, per room and per user,
 * for the record paths ({@link RecordHandler}). A table adds to it as it plays: {@link #buyIn} when a player takes
 * chips in, {@link #addHands} for each hand it plays (each player's part, {@link #addHand}), {@link #finish} when a room, SNG or MTT ends.
 * All in memory.
 */
public class RecordStore {

    /** Kinds of a played room: a cash game, a sit-and-go, a tournament. */
    public static final int KIND_CASH = 0, KIND_SNG = 1, KIND_MTT = 2;

    /** One player's part of one hand. */
    public static class Hand {
        public final String handId;
        public final String roomId;
        public final int userId;
        public final int index;
        public int smallBlind;
        public int bigBlind;
        /** Epoch milliseconds. */
        public long time;
        /** The player's two cards and the board, as the table writes them (e.g. "Ah Kd | 2c 7s 9h"). */
        public String cards = "";
        /** Chips won (negative: lost). */
        public int win;
        public int pot;
        /** Last street the player saw: 0 pre-flop, 1 flop, 2 turn, 3 river, 4 showdown. */
        public int street;
        /** The hand's actions street by street, one line each, and the cards shown down. */
        public String actions = "";
        /** Put chips in voluntarily; raised pre-flop; raised from the button or blinds to steal; bet the flop after a pre-flop raise; went all-in or called one. */
        public boolean entered, raised, stole, cbet, allIn;
        public boolean collected;
        /** The name the player gave the hand (empty: none). */
        public String name = "";

        Hand(String handId, String roomId, int userId, int index) {
            this.handId = handId;
            this.roomId = roomId;
            this.userId = userId;
            this.index = index;
        }
    }

    /** One player's result in a room. */
    public static class Seat {
        public final int userId;
        public int bring;
        public int score;
        public int hands;

        Seat(int userId) {
            this.userId = userId;
        }
    }

    /** A room as played. */
    public static class Played {
        public final StandInState.Room room;
        public int kind = KIND_CASH;
        /** Epoch milliseconds; 0 = not ended. */
        public long startTime, endTime;
        public int handCount;
        public int maxPot;
        public int insurancePool;
        public final Map<Integer, Seat> seats = new LinkedHashMap<>();
        /** SNG/MTT: user ids in finishing order, the winner first. */
        public final List<Integer> ranking = new ArrayList<>();
        /** MTT: prize per user id; rebuys and add-ons per user id. */
        public final Map<Integer, Integer> bonus = new LinkedHashMap<>();
        public final Map<Integer, Integer> rebuys = new LinkedHashMap<>();
        public final Map<Integer, Integer> addons = new LinkedHashMap<>();

        Played(StandInState.Room room) {
            this.room = room;
        }

        /** A value of the room's info as an int (def when absent or not a number). */
        public int infoInt(String key, int def) {
            Object v = room.info.get(key);
            if (v == null) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v.toString());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String infoString(String key, String def) {
            Object v = room.info.get(key);
            return v == null ? def : v.toString();
        }

        public Seat seat(int userId) {
            Seat s = seats.get(userId);
            if (s == null) {
                s = new Seat(userId);
                seats.put(userId, s);
            }
            return s;
        }
    }

    private final Map<String, Played> played = new LinkedHashMap<>();
    /** Every hand, in the order played. */
    private final List<Hand> hands = new ArrayList<>();
    private int nextHandId = 5001;
    /** Nicks of the players the tables recorded (stand-in opponents have no user). */
    private final Map<Integer, String> nicks = new LinkedHashMap<>();
    private long lastStart;

    /** The record of a room, made (started now) on first use. */
    public synchronized Played played(StandInState.Room room) {
        Played p = played.get(room.roomId);
        if (p == null) {
            p = new Played(room);
            // start times stay distinct: they are the record lists' page cursors
            long now = System.currentTimeMillis();
            lastStart = Math.max(now, lastStart + 1);
            p.startTime = lastStart;
            played.put(room.roomId, p);
        }
        return p;
    }

    /** A player takes chips in at a room. */
    public synchronized void buyIn(StandInState.Room room, int userId, int chips) {
        played(room).seat(userId).bring += chips;
    }

    /**
     * A player's part of a hand: blinds from the room's info ({@code small_blind}, {@code big_blind}), time now.
     * The caller sets the other fields of the returned hand.
     */
    public synchronized Hand addHand(StandInState.Room room, int userId, int index, int win) {
        Played p = played(room);
        Hand h = new Hand(String.valueOf(nextHandId++), room.roomId, userId, index);
        h.smallBlind = p.infoInt("small_blind", 1);
        h.bigBlind = p.infoInt("big_blind", h.smallBlind * 2);
        h.time = System.currentTimeMillis();
        h.win = win;
        hands.add(h);
        Seat s = p.seat(userId);
        s.hands++;
        s.score += win;
        p.handCount = Math.max(p.handCount, index);
        return h;
    }

    /**
     * The hand a table has just played (its seats still hold their cards), for each seat dealt in: the blinds it
     * was played at, the player's cards and the board, the pot, the actions, the last street the player saw, and
     * whether the player raised pre-flop, stole, bet the flop after raising, or was in an all-in.
     */
    public synchronized void addHands(TableModel t, TableModel.Result r) {
        int pot = 0;
        for (int c : r.winChips) {
            pot += c;
        }
        int inHand = 0;
        boolean allIn = false;
        for (TableModel.Seat s : t.seats) {
            if (s != null && s.inHand) {
                inHand++;
                allIn |= s.allIn;
            }
        }
        // Pre-flop: the first raise if only folds came before it, and the last raiser; flop: the first bettor.
        int firstRaiser = -1, raiser = -1, flopBettor = -1;
        boolean opened = false;
        for (int[] a : t.handActions) {
            if (a[1] == 0 && a[4] == 1) {
                firstRaiser = opened ? firstRaiser : a[0];
                raiser = a[0];
            }
            opened |= a[1] == 0 && a[3] > 0;
            if (a[1] == 1 && a[3] > 0 && flopBettor == -1) {
                flopBettor = a[0];
            }
        }
        String board = cards(t.board, t.boardCount);
        String actions = actions(t, inHand > 1);
        for (int i = 0; i < t.seatCount; i++) {
            TableModel.Seat s = t.seats[i];
            if (s == null || s.card1 < 0 || !t.records.containsKey(s.uid)) {
                continue;
            }
            nicks.put(s.uid, s.nick);
            Hand h = addHand(t.room, s.uid, t.records.get(s.uid).hands, r.netChips[i]);
            h.smallBlind = t.smallBlind;
            h.bigBlind = t.bigBlind;
            h.pot = pot;
            h.cards = cards(holeCards(t, s), 4) + " | " + board;
            h.actions = actions;
            h.street = s.inHand ? (inHand > 1 ? 4 : Math.max(0, t.boardCount - 2)) : foldStreet(t, i);
            h.allIn = s.allIn || (s.inHand && allIn);
            h.raised = false;
            for (int[] a : t.handActions) {
                h.raised |= a[0] == i && a[1] == 0 && a[4] == 1;
                h.entered |= a[0] == i && a[3] > 0;
            }
            h.stole = firstRaiser == i && (i == t.dealer || i == t.sbSeat);
            h.cbet = raiser == i && flopBettor == i;
        }
        Played p = played(t.room);
        p.maxPot = Math.max(p.maxPot, pot);
    }

    /** The nick a table recorded for a player, or null. */
    public synchronized String nick(int userId) {
        return nicks.get(userId);
    }

    private static int[] holeCards(TableModel t, TableModel.Seat s) {
        return t instanceof OmahaTableModel ? ((OmahaTableModel) t).holeCards(s) : new int[]{s.card1, s.card2};
    }

    /** The street of a seat's fold (0 pre-flop to 3 river). */
    private static int foldStreet(TableModel t, int seat) {
        int street = 0;
        for (int[] a : t.handActions) {
            street = a[0] == seat ? a[1] : street;
        }
        return street;
    }

    /** Cards as rank and suit (suits 0-3: d, c, h, s), e.g. "Ad Tc"; -1 left out. */
    private static String cards(int[] cards, int count) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count && i < cards.length; i++) {
            if (cards[i] >= 0) {
                b.append(b.length() == 0 ? "" : " ").append("23456789TJQKA".charAt(cards[i] % 13))
                        .append("dchs".charAt(cards[i] / 13));
            }
        }
        return b.toString();
    }

    /** The hand's actions, a line per street (the blinds first), then the cards shown down. */
    private static String actions(TableModel t, boolean showdown) {
        String[] streets = {"Pre-flop", "Flop", "Turn", "River"};
        String[] names = {"", "", "call", "raise", "all-in", "check", "fold"};
        StringBuilder b = new StringBuilder(streets[0] + ":");
        int[] blindSeats = {t.sbSeat, t.bbSeat};
        int[] blinds = {t.smallBlind, t.bigBlind};
        for (int k = 0; k < 2; k++) {
            TableModel.Seat s = blindSeats[k] < 0 ? null : t.seats[blindSeats[k]];
            if (s != null && s.card1 >= 0) {
                b.append(k == 0 ? " " : ", ").append(s.nick).append(k == 0 ? " small blind " : " big blind ")
                        .append(Math.min(blinds[k], s.total));
            }
        }
        int street = 0;
        for (int[] a : t.handActions) {
            TableModel.Seat s = t.seats[a[0]];
            if (a[1] != street) {
                street = a[1];
                b.append("\n").append(streets[street]).append(":");
            } else {
                b.append(b.charAt(b.length() - 1) == ':' ? "" : ",");
            }
            b.append(" ").append(s == null ? "-" : s.nick).append(" ").append(names[a[2]]);
            if (a[3] > 0) {
                b.append(" ").append(a[3]);
            }
        }
        if (showdown) {
            b.append("\nShowdown:");
            for (TableModel.Seat s : t.seats) {
                if (s != null && s.inHand) {
                    b.append(" ").append(s.nick).append(" ").append(cards(holeCards(t, s), 4)).append(";");
                }
            }
            b.setLength(b.length() - 1);
        }
        return b.toString();
    }

    /** A room ends: its kind, and for an SNG or MTT the finishing order (winner first). */
    public synchronized void finish(StandInState.Room room, int kind, List<Integer> ranking) {
        Played p = played(room);
        p.kind = kind;
        p.endTime = Math.max(System.currentTimeMillis(), p.startTime);
        p.ranking.clear();
        p.ranking.addAll(ranking);
        for (Integer uid : ranking) {
            p.seat(uid);
        }
    }

    /** The rooms of a kind that the user played, the latest first. */
    public synchronized List<Played> roomsOf(int userId, int kind) {
        List<Played> out = new ArrayList<>();
        for (Played p : played.values()) {
            if (p.kind == kind && p.seats.containsKey(userId)) {
                out.add(p);
            }
        }
        Collections.sort(out, new Comparator<Played>() {
            @Override
            public int compare(Played a, Played b) {
                return Long.compare(b.startTime, a.startTime);
            }
        });
        return out;
    }

    public synchronized Played find(String roomId) {
        return roomId == null ? null : played.get(roomId);
    }

    /** The user's hands, all rooms (roomId null) or one room, in the order played. */
    public synchronized List<Hand> handsOf(int userId, String roomId) {
        List<Hand> out = new ArrayList<>();
        for (Hand h : hands) {
            if (h.userId == userId && (roomId == null || roomId.equals(h.roomId))) {
                out.add(h);
            }
        }
        return out;
    }

    /** The user's hand with this id, or null. */
    public synchronized Hand hand(int userId, String handId) {
        for (Hand h : hands) {
            if (h.userId == userId && h.handId.equals(handId)) {
                return h;
            }
        }
        return null;
    }

    /** Any player's hand with this id (the hand page shows it to whoever has the link), or null. */
    public synchronized Hand hand(String handId) {
        for (Hand h : hands) {
            if (h.handId.equals(handId)) {
                return h;
            }
        }
        return null;
    }
}
