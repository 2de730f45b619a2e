package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN GAME SERVER (not the real server): one running MTT (a room of game type 2) in memory. Its players
 * are kept as one list over its tables (each a {@link TableModel} of the cash table, up to the MTT's seat count
 * per table); the blinds rise one level each {@code updateCycle} minutes along the blind structure the MTT
 * details show ({@code RoomCreateHandler}'s A or B table); rebuys add the starting chips to a seat while the
 * player has fewer than that and rebuys left; the ranking orders the players still in by chips, then those out
 * by the order they went out; the prizes split the entry fees as the MTT details show.
 */
public class MttTournament {

    /** One player of the tournament, wherever it sits. */
    public static class Entry {
        public final int uid;
        public final String nick;
        public final int sex;
        public TableModel table;
        /** Place when out of the tournament (1 = winner); 0 while still in. */
        public int place;
        public int rebuysLeft;
        public int rebuys;
        public int addons;
        /** Left the table (45, 3): its turns are taken as timed out until it enters again. */
        public boolean away;
        /** The seat it had when it went out. */
        public int lastSeat = -1;

        Entry(int uid, String nick, int sex) {
            this.uid = uid;
            this.nick = nick;
            this.sex = sex;
        }
    }

    private static final AtomicInteger nextBotId = new AtomicInteger(-1000);

    public final StandInState.Room room;
    public final int seatCount;
    public final int initialChip;
    /** The fee of an entry, a rebuy and an add-on: a tenth of the starting chips (as the sign-up takes). */
    public final int fee;
    public final int cycleMinutes;
    public final int[] blinds;
    public final boolean rebuyAllowed;
    public final boolean addonAllowed;
    public final List<Entry> players = new ArrayList<>();
    public final List<TableModel> tables = new ArrayList<>();
    public long startedAt;
    /** Blind level in play (1-based) as last announced. */
    public int level = 1;
    public boolean over;

    public MttTournament(StandInState.Room room) {
        this.room = room;
        this.seatCount = info("type", 9);
        this.initialChip = Math.max(1, info("initialChip", 1000));
        this.fee = initialChip / 10;
        this.cycleMinutes = Math.max(1, info("updateCycle", 5));
        this.blinds = info("blindType", 0) == 0 ? RoomCreateHandler.BLINDS_A : RoomCreateHandler.BLINDS_B;
        this.rebuyAllowed = info("allowRebuy", 0) == 1;
        this.addonAllowed = info("allowAppend", 0) == 1;
    }

    int info(String key, int def) {
        Object v = room.info.get(key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public synchronized Entry entry(int uid) {
        for (Entry e : players) {
            if (e.uid == uid) {
                return e;
            }
        }
        return null;
    }

    /**
     * Starts the tournament: each signed-up user becomes a player, stand-in players fill it up to three, and
     * they are seated table by table with the starting chips.
     */
    public synchronized void start(StandInState state) {
        if (startedAt != 0) {
            return;
        }
        startedAt = System.currentTimeMillis();
        room.status = 1;
        for (Integer uid : room.players) {
            StandInState.User u = state.users.get(uid);
            players.add(new Entry(uid, u == null ? String.valueOf(uid) : u.nick, u == null ? 0 : u.sex));
        }
        while (players.size() < 3) {
            int id = nextBotId.getAndDecrement();
            players.add(new Entry(id, "bot" + (-id), 0));
        }
        int rebuyTimes = info("rebuyTimes", 1);
        for (Entry e : players) {
            e.rebuysLeft = rebuyAllowed ? rebuyTimes : 0;
            seat(e);
        }
    }

    /** Seats a player at the table with the fewest players that has a free seat (a new table when all are full). */
    private void seat(Entry e) {
        TableModel best = null;
        for (TableModel t : tables) {
            int n = count(t);
            if (n < seatCount && (best == null || n < count(best))) {
                best = t;
            }
        }
        if (best == null) {
            best = new TableModel(room, seatCount, blinds[0], room.ownerId);
            best.started = true;
            tables.add(best);
        }
        for (int i = 0; i < seatCount; i++) {
            if (best.sit(i, e.uid, e.nick, e.sex, initialChip)) {
                e.table = best;
                return;
            }
        }
    }

    static int count(TableModel t) {
        int n = 0;
        for (TableModel.Seat s : t.seats) {
            if (s != null) {
                n++;
            }
        }
        return n;
    }

    /** The blind level due by the clock (1-based), held to the structure's length. */
    public int levelDue() {
        int due = 1 + (int) ((System.currentTimeMillis() - startedAt) / (cycleMinutes * 60000L));
        return Math.min(due, blinds.length);
    }

    /** Small blind of a level (1-based). */
    public int smallBlind(int level) {
        return blinds[Math.max(0, Math.min(level, blinds.length) - 1)];
    }

    public int chipsOf(Entry e) {
        if (e.table == null || e.place != 0) {
            return 0;
        }
        int seat = e.table.seatOf(e.uid);
        return seat == -1 ? 0 : e.table.seats[seat].stack;
    }

    public synchronized int playersLeft() {
        int n = 0;
        for (Entry e : players) {
            if (e.place == 0) {
                n++;
            }
        }
        return n;
    }

    /** Players still in by chips (most first), then those out by place. */
    public synchronized List<Entry> ranking() {
        List<Entry> in = new ArrayList<>();
        List<Entry> out = new ArrayList<>();
        for (Entry e : players) {
            if (e.place == 0) {
                int k = 0;
                while (k < in.size() && chipsOf(in.get(k)) >= chipsOf(e)) {
                    k++;
                }
                in.add(k, e);
            } else {
                int k = 0;
                while (k < out.size() && out.get(k).place < e.place) {
                    k++;
                }
                out.add(k, e);
            }
        }
        in.addAll(out);
        return in;
    }

    /** Rank (1-based) of a player in {@link #ranking()}; 0 when not a player. */
    public synchronized int rankOf(int uid) {
        List<Entry> r = ranking();
        for (int i = 0; i < r.size(); i++) {
            if (r.get(i).uid == uid) {
                return i + 1;
            }
        }
        return 0;
    }

    /** The prize pool: every paid entry, rebuy and add-on fee (the stand-in players pay none). */
    public synchronized int prizePool() {
        int n = 0;
        for (Entry e : players) {
            if (e.uid > 0) {
                n += 1 + e.rebuys + e.addons;
            }
        }
        return n * fee;
    }

    /** Prizes by place, split as the MTT details show (bonusType 0: 50/30/20, else 40/25/15/12/8). */
    public int[] prizes() {
        int[] percents = info("bonusType", 0) == 0 ? new int[]{50, 30, 20} : new int[]{40, 25, 15, 12, 8};
        int pool = prizePool();
        int[] prizes = new int[percents.length];
        for (int i = 0; i < percents.length; i++) {
            prizes[i] = pool * percents[i] / 100;
        }
        return prizes;
    }

    /**
     * A rebuy (511): 0 done (the seat gets the starting chips, the fee is paid), 2 not allowed (none left, not
     * allowed in this MTT, or the stack is not below the starting chips), 3 too few chips for the fee. The user's
     * account pays.
     */
    public synchronized int rebuy(StandInState.User u) {
        Entry e = u == null ? null : entry(u.userId);
        if (e == null || e.place != 0 || !rebuyAllowed || e.rebuysLeft <= 0) {
            return 2;
        }
        if (u.chips < fee) {
            return 3;
        }
        int seat = e.table.seatOf(e.uid);
        TableModel.Seat s = e.table.seats[seat];
        if (s.stack >= initialChip) {
            return 2;
        }
        synchronized (e.table) {
            s.stack += initialChip;
            e.table.records.get(e.uid).buyIn += initialChip;
        }
        u.chips -= fee;
        e.rebuysLeft--;
        e.rebuys++;
        return 0;
    }

    /** An add-on (513): the starting chips once, from the second blind level on; 0 done, 2 not allowed or done, 3 too few chips. */
    public synchronized int addon(StandInState.User u) {
        Entry e = u == null ? null : entry(u.userId);
        if (e == null || e.place != 0 || !addonAllowed || e.addons > 0 || level < 2) {
            return 2;
        }
        if (u.chips < fee) {
            return 3;
        }
        synchronized (e.table) {
            e.table.seats[e.table.seatOf(e.uid)].stack += initialChip;
            e.table.records.get(e.uid).buyIn += initialChip;
        }
        u.chips -= fee;
        e.addons++;
        return 0;
    }

    /**
     * After a hand on a table: the players left without chips go out (the last one out takes the lowest place),
     * returns them. The tournament is over when one player is left; it then takes the first place.
     */
    public synchronized List<Entry> eliminate(TableModel t) {
        List<Entry> gone = new ArrayList<>();
        int left = playersLeft();
        for (int i = 0; i < t.seatCount; i++) {
            TableModel.Seat s = t.seats[i];
            if (s != null && s.stack == 0) {
                Entry e = entry(s.uid);
                t.standUp(i);
                if (e != null) {
                    e.lastSeat = i;
                    e.place = left--;
                    gone.add(e);
                }
            }
        }
        if (left == 1) {
            for (Entry e : players) {
                if (e.place == 0) {
                    e.place = 1;
                }
            }
            over = true;
        }
        return gone;
    }

    /** Uids by final place, for the records. */
    public synchronized List<Integer> finalRanking() {
        List<Integer> ids = new ArrayList<>();
        for (Entry e : ranking()) {
            ids.add(e.uid);
        }
        return ids;
    }
}
