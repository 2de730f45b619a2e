package standin;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): keep seat on the hold'em cash table. 412 (132 the room) from a seated
 * player keeps the seat for {@link #KEEP_MS}: a hand it is in is folded (as when standing up) and it sits out of the
 * hands to come; everyone at the table is told 412 (status 0, 130 the seat, 131 the seconds left), again after each
 * hand start. Not seated (or kept already) is answered 412 status 1. A 45 sit (60 = 1) from the keeper brings it back
 * into the next hand (45 type 1, as after a take-in); any other 45 of the keeper ends the keeping and goes on as
 * usual. When the time is up the seat is freed as if its player stood up (45 type 2 to the keeper, 50 to the others).
 */
public class TcpTableKeepSeat {

    /** How long a seat is kept (131 is a byte: at most 127 s). */
    public static long KEEP_MS = 120000;

    private final TcpTableCommands tables;
    private final Map<TableModel.Seat, Kept> kept = new ConcurrentHashMap<>();
    private final java.util.Timer timer = new java.util.Timer("standin-keepseat", true);

    private static class Kept {
        long until;
        java.util.TimerTask timeout;
    }

    public TcpTableKeepSeat(TcpTableCommands tables) {
        this.tables = tables;
        tables.keepSeat = this;
    }

    public void register(TcpServerBase server) {
        final TcpHandler seat = server.handler(45);
        server.handle(412, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                keep(s, TcpServerBase.intField(f, 132, -1));
            }
        });
        server.handle(45, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                TableModel t = tables.table(TcpServerBase.intField(f, 131, -1));
                int at = t == null ? -1 : t.seatOf(s.uid());
                Kept k = at == -1 ? null : kept.remove(t.seats[at]);
                if (k == null) {
                    seat.handle(s, f);
                    return;
                }
                k.timeout.cancel();
                t.seats[at].kept = false;
                if (TcpServerBase.intField(f, 60, 0) == 1) {
                    back(s, t, at);
                } else {
                    seat.handle(s, f);
                }
            }
        });
    }

    void keep(final TcpSession s, int roomId) throws IOException {
        final TableModel t = tables.table(roomId);
        final int at = t == null ? -1 : t.seatOf(s.uid());
        if (at == -1 || kept.containsKey(t.seats[at])) {
            PacketFormats.Packet412 refused = new PacketFormats.Packet412();
            refused.status = 1;
            s.send(refused);
            return;
        }
        final TableModel.Seat seat = t.seats[at];
        synchronized (t) {
            if (seat.inHand && t.gameStatus == TableModel.STATUS_PLAYING) {
                if (t.acting == at) {
                    t.act(at, 6, 0);
                } else {
                    seat.inHand = false;
                    seat.status = 3;
                }
            }
            seat.kept = true;
        }
        Kept k = new Kept();
        k.until = System.currentTimeMillis() + KEEP_MS;
        k.timeout = new java.util.TimerTask() {
            public void run() {
                if (kept.remove(seat) == null) {
                    return;
                }
                seat.kept = false;
                try {
                    tables.seat(s, Integer.parseInt(t.room.roomId), 2, -1);
                } catch (IOException e) {
                    // The keeper is gone: the seat is freed all the same.
                }
            }
        };
        kept.put(seat, k);
        timer.schedule(k.timeout, KEEP_MS);
        tell(t, at, k);
    }

    /** The keeper comes back: seated again with its stack, dealt in from the next hand. */
    void back(TcpSession s, TableModel t, int at) throws IOException {
        StandInState.User u = tables.state.users.get(s.uid());
        PacketFormats.SeatStatusEvent seated = new PacketFormats.SeatStatusEvent();
        seated.status = 0;
        seated.type = 1;
        seated.seat = (byte) at;
        seated.seatChips = t.seats[at].stack;
        seated.myChips = u == null ? 0 : (int) u.chips;
        s.send(seated);
        if (t.started && t.gameStatus != TableModel.STATUS_PLAYING) {
            t.startHand();
        }
    }

    /** A hand starts: the kept seats are told again (the hand start shows every seated player as playing). */
    void onRoundStart(TableModel t) {
        for (int i = 0; i < t.seatCount; i++) {
            Kept k = t.seats[i] == null ? null : kept.get(t.seats[i]);
            if (k != null) {
                tell(t, i, k);
            }
        }
    }

    private void tell(TableModel t, int at, Kept k) {
        PacketFormats.Packet412 p = new PacketFormats.Packet412();
        p.status = 0;
        p.field130 = at;
        p.field131 = (byte) Math.max(0, (k.until - System.currentTimeMillis()) / 1000);
        tables.broadcast(t, p);
    }
}
