package standin;

import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): insurance at an all-in on the hold'em and Omaha tables of
 * {@link TcpTableCommands}, in rooms created with insurance on (room info {@code insurance} 1). When the betting
 * is over with a card to come after the flop or the turn, and one player in the hand is strictly ahead, that
 * player is offered insurance (400) on the opponents' outs: the unseen cards that put an opponent ahead with the
 * next card, ranked by the table model's own hand strength; 1 to 16 outs. The run-out waits for the answer
 * (401: a purchase or none) or the end of the offer's seconds. A premium pays premium times the odds of the
 * insured outs' count (the app's {@link InsuranceModel}); outs left out are bought too at their own odds (the
 * app's forced buy). At the end of the hand each purchase is settled from the stack: the premium goes, the payout
 * comes when the next card was an insured out. The field meanings are the ones
 * {@code ui.pokertable.insurance.InsuranceOffer} reads.
 */
public class TableInsurance {

    /** The seconds of an offer. */
    public static int OFFER_SECONDS = 15;

    private final StandInState state;
    private final TcpTableCommands tables;
    private final java.util.Timer timer = new java.util.Timer("standin-insurance", true);
    /** Per table: the offer waiting for its answer, the purchases of the hand. */
    private final Map<TableModel, Hand> hands = new java.util.concurrent.ConcurrentHashMap<>();

    /** A table's insurance in the hand now played. */
    private static class Hand {
        /** The board count an offer was made at (one offer a street). */
        int offeredAt = -1;
        Offer pending;
        final List<Offer> bought = new ArrayList<>();
    }

    /** An offer and, once bought, its purchase. */
    private static class Offer {
        int seat;
        /** The position on the board of the card it insures. */
        int cardIndex;
        InsuranceModel model = new InsuranceModel();
        int[] selected;
        int premium;
        int forcedPremium;
        /** When the offer ends unanswered (ms), and the task that ends it. */
        long deadline;
        java.util.TimerTask timeout;
    }

    public TableInsurance(StandInState state, TcpTableCommands tables) {
        this.state = state;
        this.tables = tables;
        tables.insurance = this;
    }

    public void register(TcpServerBase server) {
        server.handle(401, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                answer(s, f);
            }
        });
        // +20 s (786) while insurance is offered buys time for the offer; the table's own add time otherwise.
        final TcpHandler tableAddTime = server.handler(786);
        server.handle(786, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                if (!addTime(s, TcpServerBase.intField(f, 130, -1), TcpServerBase.intField(f, 132, 0),
                        TcpServerBase.intField(f, 135, 0)) && tableAddTime != null) {
                    tableAddTime.handle(s, f);
                }
            }
        });
    }

    /**
     * Called by the table (locked) before it deals a card while nobody can bet: true when an offer was made and
     * the table waits for it.
     */
    boolean offer(TableModel t) {
        if (t.boardCount < 3 || t.boardCount > 4 || !"1".equals(String.valueOf(t.room.info.get("insurance")))) {
            return false;
        }
        Hand hand = hands.get(t);
        if (hand == null) {
            hand = new Hand();
            hands.put(t, hand);
        }
        if (hand.offeredAt == t.boardCount) {
            return false;
        }
        hand.offeredAt = t.boardCount;
        List<Integer> live = new ArrayList<>();
        for (int i = 0; i < t.seatCount; i++) {
            if (t.seats[i] != null && t.seats[i].inHand) {
                live.add(i);
            }
        }
        int leader = -1;
        long best = Long.MIN_VALUE;
        boolean tie = false;
        for (int i : live) {
            long v = value(t, t.seats[i]);
            if (v > best) {
                best = v;
                leader = i;
                tie = false;
            } else if (v == best) {
                tie = true;
            }
        }
        if (live.size() < 2 || tie || t.seats[leader].isBot()) {
            return false;
        }
        // The opponents' outs among the unseen cards, and how many each opponent has.
        boolean[] seen = new boolean[52];
        for (int k = 0; k < t.boardCount; k++) {
            seen[t.board[k]] = true;
        }
        for (int i : live) {
            for (int c : holeCards(t, t.seats[i])) {
                if (c >= 0) {
                    seen[c] = true;
                }
            }
        }
        List<Integer> outs = new ArrayList<>();
        int[] perOpponent = new int[live.size()];
        for (int c = 0; c < 52; c++) {
            if (seen[c]) {
                continue;
            }
            t.board[t.boardCount] = c;
            t.boardCount++;
            long lead = value(t, t.seats[leader]);
            boolean out = false;
            for (int k = 0; k < live.size(); k++) {
                if (live.get(k) != leader && value(t, t.seats[live.get(k)]) > lead) {
                    perOpponent[k]++;
                    out = true;
                }
            }
            t.boardCount--;
            t.board[t.boardCount] = -1;
            if (out) {
                outs.add(c);
            }
        }
        if (outs.isEmpty() || outs.size() > 16) {
            return false;
        }
        TableModel.Seat me = t.seats[leader];
        Offer o = new Offer();
        o.seat = leader;
        o.cardIndex = t.boardCount;
        int pool = 0;
        for (TableModel.Seat s : t.seats) {
            pool += s == null ? 0 : Math.min(s.total, me.total);
        }
        int already = 0;
        for (Offer b : hand.bought) {
            already += b.premium + b.forcedPremium;
        }
        o.model.outs = toArray(outs);
        o.model.poolChips = pool;
        o.model.minBet = 1;
        o.model.fullCover = pool;
        o.model.maxCover = me.total;
        o.model.poolPut = already;
        o.model.allowed = true;
        hand.pending = o;

        PacketFormats.Packet400 p = seats(leader, OFFER_SECONDS);
        PacketFormats.Packet400 mine = new PacketFormats.Packet400();
        mine.field130 = p.field130;
        mine.field145 = p.field145;
        mine.field131 = new int[]{pool};
        mine.field132 = o.model.outs;
        mine.field133 = new int[]{o.model.minBet};
        mine.field134 = new byte[]{0};
        mine.field135 = new int[]{o.model.fullCover};
        mine.field137 = new int[]{o.model.maxCover};
        mine.field138 = java.util.Arrays.copyOf(t.board, t.boardCount);
        mine.field139 = new int[]{already};
        mine.field140 = new byte[]{1};
        StringBuilder names = new StringBuilder();
        List<Integer> counts = new ArrayList<>();
        List<Integer> cards = new ArrayList<>();
        for (int k = 0; k < live.size(); k++) {
            if (live.get(k) != leader) {
                TableModel.Seat s = t.seats[live.get(k)];
                names.append(names.length() == 0 ? "" : "@%").append(s.nick);
                counts.add(perOpponent[k]);
                for (int c : holeCards(t, s)) {
                    if (c >= 0) {
                        cards.add(c);
                    }
                }
            }
        }
        mine.field136 = names.toString();
        mine.field141 = toArray(counts);
        mine.field142 = "";
        mine.field143 = toArray(cards);
        mine.field144 = holeCards(t, me);
        for (TcpSession w : t.watchers) {
            try {
                w.send(w.uid() == me.uid ? mine : p);
            } catch (IOException e) {
                t.watchers.remove(w);
            }
        }
        o.deadline = System.currentTimeMillis() + OFFER_SECONDS * 1000L;
        schedule(t, o);
        return true;
    }

    /** The offer ends given up a little after its time (the app answers itself when its countdown ends). */
    private void schedule(final TableModel t, final Offer o) {
        o.timeout = new java.util.TimerTask() {
            public void run() {
                close(t, o, 2, 0);
            }
        };
        timer.schedule(o.timeout, Math.max(0, o.deadline - System.currentTimeMillis()) + 3000L);
    }

    /** The offer's seat and seconds, as everyone at the table is told them. */
    private static PacketFormats.Packet400 seats(int seat, int seconds) {
        PacketFormats.Packet400 p = new PacketFormats.Packet400();
        p.field130 = new int[]{seat};
        p.field145 = new int[]{seconds};
        return p;
    }

    /**
     * 786 from the offered player: the cost is paid from the account chips and the offer lasts the seconds more;
     * false when the asker has no offer running at that table.
     */
    boolean addTime(TcpSession s, int roomId, int seconds, int cost) throws IOException {
        TableModel t = tables.table(roomId);
        Hand hand = t == null ? null : hands.get(t);
        if (hand == null) {
            return false;
        }
        synchronized (t) {
            Offer o = hand.pending;
            if (o == null || t.seats[o.seat] == null || t.seats[o.seat].uid != s.uid()) {
                return false;
            }
            StandInState.User u = state.users.get(s.uid());
            PacketFormats.Packet786 reply = new PacketFormats.Packet786();
            if (u == null || cost < 0 || u.chips < cost || seconds <= 0) {
                reply.status = 1;
                s.send(reply);
                return true;
            }
            u.chips -= cost;
            o.timeout.cancel();
            o.deadline += seconds * 1000L;
            schedule(t, o);
            int left = (int) ((o.deadline - System.currentTimeMillis()) / 1000);
            for (TcpSession w : t.watchers) {
                try {
                    w.send(seats(o.seat, left));
                } catch (IOException e) {
                    t.watchers.remove(w);
                }
            }
            reply.status = 0;
            s.send(reply);
            return true;
        }
    }

    /** 401: the offered player buys (133 = 1: 134 pools, 135 premiums, 136 outs joined by -1) or not. */
    void answer(TcpSession s, Map<Integer, Object> f) throws IOException {
        TableModel t = null;
        for (TableModel m : hands.keySet()) {
            Offer o = hands.get(m).pending;
            if (o != null && m.seats[o.seat] != null && m.seats[o.seat].uid == s.uid()) {
                t = m;
            }
        }
        PacketFormats.Packet401 reply = new PacketFormats.Packet401();
        reply.status = 1;
        reply.field130 = -1;
        if (t == null) {
            s.send(reply);
            return;
        }
        synchronized (t) {
            Offer o = hands.get(t).pending;
            if (o == null) {
                s.send(reply);
                return;
            }
            if (TcpServerBase.intField(f, 133, 0) != 1) {
                close(t, o, 2, 0);
                return;
            }
            Object rates = f.get(135);
            Object outs = f.get(136);
            int rate = rates instanceof int[] && ((int[]) rates).length == 1 ? ((int[]) rates)[0] : -1;
            int[] chosen = outs instanceof int[] ? (int[]) outs : new int[0];
            boolean valid = chosen.length > 0 && rate >= o.model.minBet && rate <= o.model.calcMaxRate(chosen.length);
            for (int c : chosen) {
                valid = valid && contains(o.model.outs, c);
            }
            if (!valid) {
                reply.field130 = o.seat;
                s.send(reply);
                return;
            }
            o.selected = chosen;
            o.premium = rate;
            o.forcedPremium = o.model.calcRaiseCost(rate, chosen.length);
            hands.get(t).bought.add(o);
            close(t, o, 1, rate + o.forcedPremium);
        }
    }

    /** Ends an offer (bought 1 or given up 2), tells the table and deals on. */
    private void close(TableModel t, Offer o, int seatState, int chips) {
        synchronized (t) {
            Hand hand = hands.get(t);
            if (hand == null || hand.pending != o) {
                return;
            }
            hand.pending = null;
            o.timeout.cancel();
            tell(t, o.seat, seatState, chips);
            t.endStreet();
        }
    }

    /** Called by the table (locked) when a hand ends: each purchase is paid for and paid out. */
    void settle(TableModel t, TableModel.Result result) {
        Hand hand = hands.remove(t);
        if (hand == null) {
            return;
        }
        for (Offer o : hand.bought) {
            TableModel.Seat s = t.seats[o.seat];
            int card = t.board[o.cardIndex];
            if (s == null || card < 0) {
                continue;
            }
            int payout = 0;
            if (contains(o.selected, card)) {
                payout = o.model.calcPayout(o.premium, o.selected.length);
            } else if (contains(o.model.outs, card)) {
                payout = o.model.calcPayout(o.forcedPremium, o.model.outs.length - o.selected.length);
            }
            int net = Math.max(payout - o.premium - o.forcedPremium, -s.stack);
            s.stack += net;
            result.netChips[o.seat] += net;
            state.records.played(t.room).insurancePool -= net;
            if (payout > 0) {
                tell(t, o.seat, 9, payout);
            }
        }
    }

    private void tell(TableModel t, int seat, int seatState, int chips) {
        PacketFormats.Packet401 p = new PacketFormats.Packet401();
        p.status = 0;
        p.field61 = (byte) seatState;
        p.field130 = seat;
        p.field131 = chips;
        for (TcpSession w : t.watchers) {
            try {
                w.send(p);
            } catch (IOException e) {
                t.watchers.remove(w);
            }
        }
    }

    /** A seat's hand strength on the board as it is now (a card more than the flop: best five of six). */
    private static long value(TableModel t, TableModel.Seat s) {
        if (t instanceof OmahaTableModel) {
            return t.seatStrength(s);
        }
        int[] cards = new int[t.boardCount + 2];
        System.arraycopy(t.board, 0, cards, 0, t.boardCount);
        cards[t.boardCount] = s.card1;
        cards[t.boardCount + 1] = s.card2;
        if (cards.length != 6) {
            return TableModel.strength(cards);
        }
        long best = Long.MIN_VALUE;
        for (int skip = 0; skip < 6; skip++) {
            int[] five = new int[5];
            int k = 0;
            for (int i = 0; i < 6; i++) {
                if (i != skip) {
                    five[k++] = cards[i];
                }
            }
            best = Math.max(best, TableModel.strength(five));
        }
        return best;
    }

    private static int[] holeCards(TableModel t, TableModel.Seat s) {
        if (t instanceof OmahaTableModel) {
            return ((OmahaTableModel) t).holeCards(s);
        }
        return new int[]{s.card1, s.card2};
    }

    private static boolean contains(int[] values, int v) {
        for (int x : values) {
            if (x == v) {
                return true;
            }
        }
        return false;
    }

    private static int[] toArray(List<Integer> list) {
        int[] a = new int[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i);
        }
        return a;
    }
}
