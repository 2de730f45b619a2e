package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the cash table's last hands on the TCP game server. The table
 * commands hand each action ({@link #onAction}) and each hand's end ({@link #onResult}) over; the finished
 * hands of a room are kept in memory, one page each. 191 (130 room, 132 page, -1 = the last) answers a page:
 * one row per seat dealt in, with its cards (others' only when shown down), the board, the best five, the
 * chips won, the blinds' marks and the action of each street. 217 (61 collect 1/0, 130 room, 132 page)
 * collects the asker's part of that hand among the Records tab's collected hands ({@link RecordHandler}).
 */
public class TcpTableLastHand {

    /** One finished hand: per row (seat dealt in) its player, cards and actions. */
    static class Hand {
        int[] uids;
        String[] nicks;
        /** Hand type 1-10 when shown down, -1 won without showdown, 0 folded. */
        byte[] types;
        byte[] card1;
        byte[] card2;
        byte[] card3;
        byte[] card4;
        boolean[] shown;
        byte[] board;
        /** Five per row: the best five as 0-1 hole cards, 2-6 board; -1 = none. */
        byte[] best;
        int[] net;
        /** 1 dealer, 2 small blind, 4 big blind, 0 none. */
        byte[] flags;
        /** Four per row (pre-flop, flop, turn, river): 0 fold, 1 check, 2 call, 3 raise, 4 all-in, high bit then folded; -1 none. */
        byte[] ops;
        int[] amounts;
        /** Per row: the player's hand count at the table, the index of the hand in the records. */
        int[] recordIndexes;
    }

    /** Room id → its finished hands, in the order played. */
    private final Map<String, List<Hand>> hands = new ConcurrentHashMap<>();
    /** The running hand's actions per table. */
    private final Map<TableModel, Running> running = new ConcurrentHashMap<>();

    /** Actions of the hand a table plays now: four per seat. */
    private static class Running {
        /** The table's total of the pots played when the hand began (it grows at each hand's end). */
        int totalPot;
        byte[] ops;
        int[] amounts;
    }
    private final StandInState state;

    public TcpTableLastHand(StandInState state) {
        this.state = state;
    }

    public void register(TcpServerBase server) {
        server.handle(191, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                s.send(page(s.uid(), TcpServerBase.intField(f, 130, -1), TcpServerBase.intField(f, 132, -1)));
            }
        });
        server.handle(217, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                s.send(collect(s.uid(), TcpServerBase.intField(f, 130, -1), TcpServerBase.intField(f, 132, -1),
                        TcpServerBase.intField(f, 61, 0)));
            }
        });
    }

    /** A seat's action (the table's codes: 2 call, 3 raise, 4 all-in, 5 check, 6 fold) with the chips it added. */
    void onAction(TableModel t, int seat, int action, int chips) {
        Running r = running.get(t);
        if (r == null || r.totalPot != t.totalPot) {
            // A new hand (a table whose results are not handed over keeps only its running hand).
            r = new Running();
            r.totalPot = t.totalPot;
            r.ops = new byte[t.seatCount * 4];
            r.amounts = new int[t.seatCount * 4];
            Arrays.fill(r.ops, (byte) -1);
            running.put(t, r);
        }
        byte[] ops = r.ops;
        int street = t.boardCount == 0 ? 0 : t.boardCount - 2;
        int k = seat * 4 + street;
        int code = action == 6 ? 0 : action == 5 ? 1 : action == 2 ? 2 : action == 3 ? 3 : 4;
        if (code == 0 && ops[k] > 0) {
            ops[k] = (byte) (ops[k] | 0x80);
        } else {
            ops[k] = (byte) code;
        }
        r.amounts[k] += chips;
    }

    /** The hand is over (seats still hold their cards): it becomes the room's next page. */
    void onResult(TableModel t, TableModel.Result r) {
        Running run = running.remove(t);
        byte[] ops = run == null ? null : run.ops;
        int[] amounts = run == null ? null : run.amounts;
        List<Integer> rows = new ArrayList<>();
        int inHand = 0;
        for (int i = 0; i < t.seatCount; i++) {
            TableModel.Seat s = t.seats[i];
            if (s != null && s.card1 >= 0) {
                rows.add(i);
                inHand += s.inHand ? 1 : 0;
            }
        }
        int n = rows.size();
        Hand h = new Hand();
        h.uids = new int[n];
        h.nicks = new String[n];
        h.types = new byte[n];
        h.card1 = new byte[n];
        h.card2 = new byte[n];
        h.card3 = new byte[n];
        h.card4 = new byte[n];
        h.shown = new boolean[n];
        h.best = new byte[n * 5];
        h.net = new int[n];
        h.flags = new byte[n];
        h.ops = new byte[n * 4];
        h.amounts = new int[n * 4];
        h.recordIndexes = new int[n];
        h.board = new byte[5];
        for (int i = 0; i < 5; i++) {
            h.board[i] = (byte) t.board[i];
        }
        Arrays.fill(h.best, (byte) -1);
        Arrays.fill(h.ops, (byte) -1);
        for (int k = 0; k < n; k++) {
            int seat = rows.get(k);
            TableModel.Seat s = t.seats[seat];
            h.uids[k] = s.uid;
            h.nicks[k] = s.nick;
            h.shown[k] = s.inHand && inHand > 1;
            h.types[k] = (byte) (!s.inHand ? 0 : inHand > 1 ? t.handType(s) : -1);
            h.card1[k] = (byte) s.card1;
            h.card2[k] = (byte) s.card2;
            int[] hole = t instanceof OmahaTableModel ? ((OmahaTableModel) t).holeCards(s) : new int[]{s.card1, s.card2, -1, -1};
            h.card3[k] = (byte) hole[2];
            h.card4[k] = (byte) hole[3];
            if (h.shown[k] && !(t instanceof OmahaTableModel)) {
                System.arraycopy(bestFive(s, t.board, t.boardCount), 0, h.best, k * 5, 5);
            } else if (h.shown[k]) {
                // The Omaha row numbers its best five 0-3 hole cards, 4-8 board (the model: 0-4 board, 5-8 hole).
                byte[] idx = ((OmahaTableModel) t).bestIndexes(s);
                for (int j = 0; j < idx.length; j++) {
                    h.best[k * 5 + j] = (byte) (idx[j] < 5 ? idx[j] + 4 : idx[j] - 5);
                }
            }
            h.net[k] = r.netChips[seat];
            h.flags[k] = (byte) (seat == t.dealer ? 1 : seat == t.sbSeat ? 2 : seat == t.bbSeat ? 4 : 0);
            if (ops != null) {
                System.arraycopy(ops, seat * 4, h.ops, k * 4, 4);
                System.arraycopy(amounts, seat * 4, h.amounts, k * 4, 4);
            }
            TableModel.Record rec = t.records.get(s.uid);
            h.recordIndexes[k] = rec == null ? 0 : rec.hands;
        }
        List<Hand> list = hands.get(t.room.roomId);
        if (list == null) {
            list = new ArrayList<>();
            List<Hand> old = hands.putIfAbsent(t.room.roomId, list);
            list = old == null ? list : old;
        }
        synchronized (list) {
            list.add(h);
        }
    }

    /** The best five of the hole cards and the board, as 0-1 hole cards and 2-6 board. */
    private static byte[] bestFive(TableModel.Seat s, int[] board, int boardCount) {
        int[] all = new int[2 + boardCount];
        all[0] = s.card1;
        all[1] = s.card2;
        for (int i = 0; i < boardCount; i++) {
            all[2 + i] = board[i];
        }
        byte[] best = {-1, -1, -1, -1, -1};
        long bestValue = Long.MIN_VALUE;
        int[] five = new int[5];
        int m = all.length;
        for (int a = 0; a < m; a++) {
            for (int b = a + 1; b < m; b++) {
                // The five are all cards but a and b (m = 7) or all of them (m = 5).
                int k = 0;
                byte[] idx = new byte[5];
                for (int i = 0; i < m && k < 5; i++) {
                    if (m == 5 || (i != a && i != b)) {
                        five[k] = all[i];
                        idx[k++] = (byte) i;
                    }
                }
                if (k == 5) {
                    long v = TableModel.strength(five);
                    if (v > bestValue) {
                        bestValue = v;
                        best = idx;
                    }
                }
            }
        }
        return best;
    }

    /** The asker's part of a hand in the records (the collected hands), or null when not dealt in. */
    private RecordStore.Hand recordHand(int uid, String roomId, Hand h) {
        for (int k = 0; k < h.uids.length; k++) {
            if (h.uids[k] == uid) {
                for (RecordStore.Hand x : state.records.handsOf(uid, roomId)) {
                    if (x.index == h.recordIndexes[k]) {
                        return x;
                    }
                }
            }
        }
        return null;
    }

    /** A page (1 = the first hand, -1 or past the end = the last); null when the room has none. */
    private Hand hand(String roomId, int page, int[] pageOut) {
        List<Hand> list = hands.get(roomId);
        if (list == null) {
            return null;
        }
        synchronized (list) {
            if (list.isEmpty()) {
                return null;
            }
            int p = page < 1 || page > list.size() ? list.size() : page;
            pageOut[0] = p;
            pageOut[1] = list.size();
            return list.get(p - 1);
        }
    }

    PacketFormats.TableUpdate page(int uid, int roomId, int page) {
        PacketFormats.TableUpdate p = new PacketFormats.TableUpdate();
        String room = String.valueOf(roomId);
        int[] pages = new int[2];
        Hand h = hand(room, page, pages);
        if (h == null) {
            p.result = 1;
            return p;
        }
        int n = h.uids.length;
        p.result = 0;
        p.seatIds = h.uids;
        p.cardTypes = h.types;
        p.stateA = new byte[n];
        p.stateB = new byte[n];
        p.extraA = new byte[n];
        p.extraB = new byte[n];
        StringBuilder names = new StringBuilder();
        StringBuilder heads = new StringBuilder();
        for (int k = 0; k < n; k++) {
            boolean open = h.shown[k] || h.uids[k] == uid;
            p.stateA[k] = open ? h.card1[k] : -1;
            p.stateB[k] = open ? h.card2[k] : -1;
            p.extraA[k] = open ? h.card3[k] : -1;
            p.extraB[k] = open ? h.card4[k] : -1;
            names.append(k == 0 ? "" : "@%").append(h.nicks[k]);
            heads.append(k == 0 ? "" : "@%").append("-1");
        }
        p.names = names.toString();
        p.actions = heads.toString();
        p.codes = h.board;
        p.cardValues = h.best;
        p.chips = h.net;
        p.insurancePool = 0;
        p.indexes = new int[n];
        p.flags = h.flags;
        p.rawA = h.ops;
        p.rawB = h.amounts;
        p.currentPage = pages[0];
        p.totalPage = pages[1];
        RecordStore.Hand mine = recordHand(uid, room, h);
        p.favorite = (byte) (mine != null && mine.collected ? 1 : 0);
        // The hand page's id: room_user_hand (RecordHandler's share/spectrum).
        p.infoId = mine == null ? "" : room + "_" + uid + "_" + mine.handId;
        return p;
    }

    /** Collects (1) or drops (0) the asker's part of a page's hand: 0 done, 1 the collection is full, 2 no such hand. */
    PacketFormats.FavoriteResult collect(int uid, int roomId, int page, int collect) {
        PacketFormats.FavoriteResult p = new PacketFormats.FavoriteResult();
        p.page = page;
        p.favorite = (byte) collect;
        String room = String.valueOf(roomId);
        Hand h = hand(room, page, new int[2]);
        RecordStore.Hand mine = h == null ? null : recordHand(uid, room, h);
        StandInState.User user = state.users.get(uid);
        if (mine == null || user == null) {
            p.result = 2;
            return p;
        }
        Object status = new RecordHandler(state).collect(user, mine.handId, collect).get("status");
        p.result = (byte) (Integer.valueOf(0).equals(status) ? 0 : Integer.valueOf(3).equals(status) ? 1 : 2);
        return p;
    }
}
