package standin;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the straddle (157) of the cash and Omaha tables, in rooms made with
 * straddle on (the create request's {@code straddle=1}, kept in the room's info). Before a hand of three or more
 * players is dealt, the player who will sit right after the big blind is asked (157 to that player, status 1); the
 * answer (157 from the client, 132: 1 straddle, 0 not) deals the hand, and without one the hand is dealt without a
 * straddle after {@link #ASK_MS}. A straddle puts twice the big blind in front of that seat before the cards: the
 * hand start shows the seat with status 13 and its bet, the next seat acts first and the straddle's seat last before
 * the flop. A straddle taken is answered 157 status 2, an answer nobody asked for status 3; a "no" is not answered.
 * Stand-in opponents (and trusted seats) are not asked.
 */
public class TcpTableStraddle {

    /** How long the hand waits for the answer (the client's tip counts down about four seconds). */
    public static long ASK_MS = 8000;
    /** The status of a seat that straddled, as the client draws it (SeatInfo.PlayerStatus 13). */
    static final int STATUS_STRADDLE = 13;

    private final TcpTableCommands tables;
    /** Per table, the question of its coming hand. */
    private final Map<TableModel, Ask> asks = new ConcurrentHashMap<>();
    private final java.util.Timer timer = new java.util.Timer("standin-straddle", true);

    private static class Ask {
        int uid;
        boolean answered;
        boolean straddle;
        java.util.TimerTask timeout;
    }

    public TcpTableStraddle(TcpTableCommands tables) {
        this.tables = tables;
        tables.straddle = this;
    }

    public void register(TcpServerBase server) {
        server.handle(157, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                answer(s, TcpServerBase.intField(f, 130, -1), TcpServerBase.intField(f, 132, 0));
            }
        });
    }

    /**
     * Called by {@link TableModel#startHand} (holding the table) before the cards: true while the hand waits for the
     * answer of its player after the big blind, who is asked here.
     */
    boolean asksFirst(final TableModel t, int ready) {
        Ask ask = asks.get(t);
        if (ask != null) {
            return !ask.answered;
        }
        if (ready < 3 || !"1".equals(String.valueOf(t.room.info.get("straddle")))) {
            return false;
        }
        // The seats of the coming hand, as startHand picks them.
        int dealer = t.nextSeat(t.dealer, false);
        int bigBlind = t.nextSeat(t.nextSeat(dealer, false), false);
        TableModel.Seat seat = t.seats[t.nextSeat(bigBlind, false)];
        if (seat.isBot()) {
            return false;
        }
        PacketFormats.Packet157 p = new PacketFormats.Packet157();
        p.status = 1;
        boolean asked = false;
        for (TcpSession w : t.watchers) {
            if (w.uid() == seat.uid) {
                try {
                    w.send(p);
                    asked = true;
                } catch (IOException e) {
                    t.watchers.remove(w);
                }
            }
        }
        if (!asked) {
            return false;
        }
        final Ask a = new Ask();
        a.uid = seat.uid;
        a.timeout = new java.util.TimerTask() {
            public void run() {
                if (take(t, a.uid, false)) {
                    deal(t);
                }
            }
        };
        asks.put(t, a);
        timer.schedule(a.timeout, ASK_MS);
        return true;
    }

    /** Called by {@link TableModel#startHand} after the blinds: the straddle chosen for this hand is posted. */
    void post(TableModel t) {
        Ask a = asks.remove(t);
        int seat = t.acting;
        if (a == null || !a.straddle || seat == -1 || t.seats[seat].uid != a.uid) {
            return;
        }
        int chips = t.bigBlind * 2;
        t.post(seat, chips);
        if (!t.seats[seat].allIn) {
            t.seats[seat].status = STATUS_STRADDLE;
        }
        t.maxBet = Math.max(t.maxBet, t.seats[seat].bet);
        t.lastRaise = chips;
        // The seat after the straddle opens; the straddle has not acted, so the betting comes back to it.
        t.acting = t.nextSeat(seat, true);
    }

    void answer(TcpSession s, int roomId, int open) throws IOException {
        TableModel t = tables.tables.get(String.valueOf(roomId));
        PacketFormats.Packet157 reply = new PacketFormats.Packet157();
        if (t == null || !take(t, s.uid(), open == 1)) {
            reply.status = 3;
            s.send(reply);
            return;
        }
        if (open == 1) {
            reply.status = 2;
            s.send(reply);
        }
        deal(t);
    }

    /** The asked player's answer; false when this player is not being asked. */
    private boolean take(TableModel t, int uid, boolean straddle) {
        synchronized (t) {
            Ask a = asks.get(t);
            if (a == null || a.answered || a.uid != uid) {
                return false;
            }
            a.answered = true;
            a.straddle = straddle;
            a.timeout.cancel();
            return true;
        }
    }

    private static void deal(TableModel t) {
        synchronized (t) {
            if (t.gameStatus != TableModel.STATUS_PLAYING) {
                t.startHand();
            }
        }
    }
}
