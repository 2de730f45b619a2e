package standin;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): which of an Omaha player's four hole cards the table sees after the
 * hand (873: field 131 the room, 132 its path, 133 one flag a card, 1 shown). The flags hold for the hand being
 * played; its result (853) opens the flagged cards of a seat whose cards the showdown does not open, and clears them.
 */
public class TcpOmahaShowCards {

    /** Room id + ":" + user id → the flags the user last sent. */
    private final Map<String, byte[]> flags = new ConcurrentHashMap<>();
    private final TcpOmahaCommands commands;

    TcpOmahaShowCards(TcpOmahaCommands commands) {
        this.commands = commands;
    }

    void register(TcpServerBase server) {
        server.handle(873, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                choose(s, TcpServerBase.intField(f, 131, -1), f.get(133));
            }
        });
    }

    private void choose(TcpSession s, int roomId, Object value) throws IOException {
        TableModel t = commands.tables.get(String.valueOf(roomId));
        PacketFormats.Packet873 reply = new PacketFormats.Packet873();
        if (!(t instanceof OmahaTableModel) || t.seatOf(s.uid()) == -1 || !(value instanceof byte[])
                || ((byte[]) value).length != 4) {
            reply.status = 1;
        } else {
            flags.put(roomId + ":" + s.uid(), (byte[]) value);
            reply.status = 0;
        }
        s.send(reply);
    }

    /** A seat's cards as the others see them in the result: those its player chose to show, -1 the rest. */
    public int[] shown(OmahaTableModel t, TableModel.Seat seat) {
        int[] cards = {-1, -1, -1, -1};
        byte[] chosen = seat == null ? null : flags.get(t.room.roomId + ":" + seat.uid);
        if (chosen == null) {
            return cards;
        }
        int[] hole = t.holeCards(seat);
        for (int i = 0; i < 4; i++) {
            if (chosen[i] == 1) {
                cards[i] = hole[i];
            }
        }
        return cards;
    }

    /** The hand is over: the next one starts with nothing chosen. */
    void clear(OmahaTableModel t) {
        for (String key : flags.keySet()) {
            if (key.startsWith(t.room.roomId + ":")) {
                flags.remove(key);
            }
        }
    }
}
