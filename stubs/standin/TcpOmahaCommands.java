package standin;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the Omaha table's commands, on top of the cash table's. Rooms of
 * game type 5 or 6 (Omaha, Omaha of a club) get an {@link OmahaTableModel}. 844 enters (room snapshot with four hole cards a seat); a seat is
 * taken in two steps: 45 type 1 gives the free seat without chips, then the take-in 57 seats the player with
 * them. The hand goes as on the cash table, but its start, shown cards and result are 856, 872 and 853, each
 * with four hole cards; the result's card indexes say which two hole cards the winning hand uses. Finished hands
 * go to the menu's last hand ({@link TcpTableLastHand}) and the records, as on the cash table.
 */
public class TcpOmahaCommands extends TcpTableCommands {

    /** Room id + ":" + user id → the seat given to that user, waiting for its take-in. */
    private final Map<String, Integer> givenSeats = new ConcurrentHashMap<>();
    /** The cards each player chose to show after the hand (873). */
    public final TcpOmahaShowCards showCards = new TcpOmahaShowCards(this);

    public TcpOmahaCommands(StandInState state) {
        super(state);
    }

    @Override
    public void register(TcpServerBase server) {
        super.register(server);
        showCards.register(server);
        server.handle(844, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                enterOmaha(s, TcpServerBase.intField(f, 132, -1));
            }
        });
        server.handle(158, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                trust(s, TcpServerBase.intField(f, 130, -1), TcpServerBase.intField(f, 132, 0));
            }
        });
    }

    @Override
    protected TableModel newTable(StandInState.Room room, int seatCount, int smallBlind) {
        // Game types as the room lists number them: 5 Omaha, 6 an Omaha club or group room.
        if (room.gameType == 5 || room.gameType == 6) {
            return new OmahaTableModel(room, seatCount, smallBlind, room.ownerId);
        }
        return super.newTable(room, seatCount, smallBlind);
    }

    void enterOmaha(TcpSession s, int roomId) throws IOException {
        TableModel model = table(roomId);
        PacketFormats.Packet844 p = new PacketFormats.Packet844();
        if (!(model instanceof OmahaTableModel)) {
            p.status = 3;
            s.send(p);
            return;
        }
        OmahaTableModel t = (OmahaTableModel) model;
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
            p.thirdCards = new byte[n];
            p.fourthCards = new byte[n];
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
                int[] cards = cardsFor(t, i, s.uid());
                p.firstCards[i] = (byte) cards[0];
                p.secondCards[i] = (byte) cards[1];
                p.thirdCards[i] = (byte) cards[2];
                p.fourthCards[i] = (byte) cards[3];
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
            p.potChips = t.pot;
            p.elapsedTime = 15;
        }
        s.send(p);
    }

    /** A seat's four cards as this viewer may see them: own cards, -2 backs in the hand, -1 none. */
    private static int[] cardsFor(OmahaTableModel t, int seat, int viewer) {
        TableModel.Seat s = t.seats[seat];
        if (s == null || !s.inHand || t.gameStatus != TableModel.STATUS_PLAYING) {
            return new int[]{-1, -1, -1, -1};
        }
        if (s.uid != viewer) {
            return new int[]{-2, -2, -2, -2};
        }
        return t.holeCards(s);
    }

    /**
     * Trust on (1) or off: while on, the table plays the user's seat; everyone at the table is told (158, status 0:
     * field61 on/off, field130 the seat, field131 the user).
     */
    void trust(TcpSession s, int roomId, int on) throws IOException {
        // Only a table already played here (entered through 44 or 844).
        TableModel t = tables.get(String.valueOf(roomId));
        int seat = t == null ? -1 : t.seatOf(s.uid());
        PacketFormats.Packet158 p = new PacketFormats.Packet158();
        p.field132 = new int[0];
        p.field134 = "";
        if (seat == -1) {
            p.status = 1;
            s.send(p);
            return;
        }
        p.status = 0;
        p.field61 = (byte) (on == 1 ? 1 : 0);
        p.field130 = seat;
        p.field131 = s.uid();
        p.field134 = t.seats[seat].nick;
        broadcast(t, p);
        synchronized (t) {
            t.seats[seat].trusted = on == 1;
            if (on == 1 && t.acting == seat && t.gameStatus == TableModel.STATUS_PLAYING) {
                int call = t.toCall(seat);
                t.act(seat, call == 0 ? 5 : 2, call);
            }
        }
    }

    /** On an Omaha table a free seat is given first (45 type 1, no chips yet); the take-in seats the player. */
    @Override
    void seat(TcpSession s, int roomId, int act, int seat) throws IOException {
        TableModel t = table(roomId);
        if (!(t instanceof OmahaTableModel) || act != 1) {
            // Standing up or leaving gives back a seat given without its take-in.
            givenSeats.remove(roomId + ":" + s.uid());
            super.seat(s, roomId, act, seat);
            return;
        }
        PacketFormats.SeatStatusEvent reply = new PacketFormats.SeatStatusEvent();
        reply.type = 1;
        StandInState.User u = state.users.get(s.uid());
        synchronized (t) {
            if (seat < 0 || seat >= t.seatCount || t.seats[seat] != null || t.seatOf(s.uid()) != -1
                    || givenSeats.containsValue(seat) && !Integer.valueOf(seat).equals(givenSeats.get(roomId + ":" + s.uid()))) {
                reply.status = 1;
                s.send(reply);
                return;
            }
            givenSeats.put(roomId + ":" + s.uid(), seat);
        }
        reply.status = 0;
        reply.seat = (byte) seat;
        reply.seatChips = 0;
        reply.myChips = u == null ? 0 : (int) u.chips;
        s.send(reply);
    }

    @Override
    void takeIn(TcpSession s, int roomId, int seat, int chips) throws IOException {
        TableModel t = table(roomId);
        if (t instanceof OmahaTableModel && t.seatOf(s.uid()) == -1) {
            Integer given = givenSeats.get(roomId + ":" + s.uid());
            if (given == null || given != seat) {
                // A take-in for a seat the server did not give (not 2: that waits for the owner, TcpTableOwner).
                PacketFormats.Packet57 reply = new PacketFormats.Packet57();
                reply.status = 4;
                s.send(reply);
                return;
            }
            givenSeats.remove(roomId + ":" + s.uid());
        }
        super.takeIn(s, roomId, seat, chips);
    }

    @Override
    public void onRoundStart(TableModel model) {
        if (!(model instanceof OmahaTableModel)) {
            super.onRoundStart(model);
            return;
        }
        OmahaTableModel t = (OmahaTableModel) model;
        for (TcpSession w : t.watchers) {
            PacketFormats.Packet856 p = new PacketFormats.Packet856();
            int n = t.seatCount;
            p.dealerSeat = (byte) t.dealer;
            p.smallBlindSeat = (byte) t.sbSeat;
            p.bigBlindSeat = (byte) t.bbSeat;
            p.actingSeat = (byte) t.acting;
            p.firstCards = new byte[n];
            p.secondCards = new byte[n];
            p.thirdCards = new byte[n];
            p.fourthCards = new byte[n];
            p.seatChips = new int[n];
            p.seatBets = new int[n];
            p.userStatus = new int[n];
            for (int i = 0; i < n; i++) {
                TableModel.Seat seat = t.seats[i];
                int[] cards = cardsFor(t, i, w.uid());
                p.firstCards[i] = (byte) cards[0];
                p.secondCards[i] = (byte) cards[1];
                p.thirdCards[i] = (byte) cards[2];
                p.fourthCards[i] = (byte) cards[3];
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
            send(t, w, p);
        }
        if (keepSeat != null) keepSeat.onRoundStart(t);
    }

    @Override
    public void onShowdown(TableModel model, List<Integer> shown) {
        if (!(model instanceof OmahaTableModel)) {
            super.onShowdown(model, shown);
            return;
        }
        OmahaTableModel t = (OmahaTableModel) model;
        PacketFormats.Packet872 p = new PacketFormats.Packet872();
        int k = shown.size();
        p.seats = new byte[k];
        p.firstCards = new byte[k];
        p.secondCards = new byte[k];
        p.thirdCards = new byte[k];
        p.fourthCards = new byte[k];
        for (int i = 0; i < k; i++) {
            int[] cards = t.holeCards(t.seats[shown.get(i)]);
            p.seats[i] = (byte) (int) shown.get(i);
            p.firstCards[i] = (byte) cards[0];
            p.secondCards[i] = (byte) cards[1];
            p.thirdCards[i] = (byte) cards[2];
            p.fourthCards[i] = (byte) cards[3];
        }
        broadcast(t, p);
    }

    @Override
    public void onResult(TableModel model, TableModel.Result r) {
        if (!(model instanceof OmahaTableModel)) {
            super.onResult(model, r);
            return;
        }
        OmahaTableModel t = (OmahaTableModel) model;
        // The menu's last hand (191/217) keeps the hand, as on the cash table.
        if (lastHands != null) {
            lastHands.onResult(t, r);
        }
        int n = t.seatCount;
        boolean showdown = r.handTypes.size() > 0 && r.handTypes.get(0) > 0;
        for (TcpSession w : t.watchers) {
            PacketFormats.Packet853 p = new PacketFormats.Packet853();
            int k = r.winnerSeats.size();
            p.winnerSeats = new byte[k];
            p.winnerIds = new int[k];
            p.winChips = new int[k];
            p.handTypes = new byte[k];
            p.winTypes = new byte[k];
            // One entry per winner entry, as the other arrays: a seat that wins two pots has two.
            p.netChips = new int[k];
            for (int i = 0; i < k; i++) {
                int seat = r.winnerSeats.get(i);
                p.winnerSeats[i] = (byte) seat;
                p.winnerIds[i] = t.seats[seat] == null ? -1 : t.seats[seat].uid;
                p.winChips[i] = r.winChips.get(i);
                p.handTypes[i] = (byte) (int) r.handTypes.get(i);
                p.winTypes[i] = (byte) (int) r.winTypes.get(i);
                p.netChips[i] = r.netChips[seat];
            }
            p.results = new byte[n];
            p.seatUserIds = new int[n];
            p.seatChips = new int[n];
            p.firstCards = new byte[n];
            p.secondCards = new byte[n];
            p.thirdCards = new byte[n];
            p.fourthCards = new byte[n];
            for (int i = 0; i < n; i++) {
                TableModel.Seat s = t.seats[i];
                p.results[i] = (byte) (r.netChips[i] > 0 ? 0 : 1);
                p.seatUserIds[i] = s == null ? -1 : s.uid;
                p.seatChips[i] = s == null ? 0 : s.stack;
                boolean open = s != null && (s.uid == w.uid() || (s.inHand && showdown));
                int[] cards = open ? t.holeCards(s) : showCards.shown(t, s);
                p.firstCards[i] = (byte) cards[0];
                p.secondCards[i] = (byte) cards[1];
                p.thirdCards[i] = (byte) cards[2];
                p.fourthCards[i] = (byte) cards[3];
            }
            p.winCardIndexes = r.winCardIndexes;
            int mine = t.seatOf(w.uid());
            p.roomChips = mine == -1 ? 0 : t.seats[mine].stack;
            send(t, w, p);
        }
        showCards.clear(t);
        // The hand goes to the records of everyone dealt in (where the last hand's collect 217 finds it).
        state.records.addHands(t, r);
        if (t.endsAt > 0 && System.currentTimeMillis() >= t.endsAt) {
            endRoom(t);
        } else {
            nextHand(t);
        }
    }

    private static void send(TableModel t, TcpSession w, app.events2.Packet p) {
        try {
            w.send(p);
        } catch (IOException e) {
            t.watchers.remove(w);
        }
    }
}
