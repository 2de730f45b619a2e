package standin;

import java.io.IOException;
import java.util.Map;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the hold'em cash table's time bank and wait-or-post on the TCP
 * game server (trust, 158, is {@link TcpOmahaCommands}'s; {@link TableModel#standUp} keeps a trusted seat).
 * 786 add time (132 seconds, 135 cost): the asker pays the cost from the account chips on the own turn; refused
 * (status 1) otherwise. 222 wait-or-post is taken (status 0) for a seated player.
 */
public class TcpTableTrust {

    private final StandInState state;
    private final TcpTableCommands tables;

    public TcpTableTrust(StandInState state, TcpTableCommands tables) {
        this.state = state;
        this.tables = tables;
    }

    public void register(TcpServerBase server) {
        server.handle(786, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                addTime(s, TcpServerBase.intField(f, 130, -1), TcpServerBase.intField(f, 135, 0));
            }
        });
        server.handle(222, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                TableModel t = tables.table(TcpServerBase.intField(f, 130, -1));
                PacketFormats.Packet222 reply = new PacketFormats.Packet222();
                reply.status = (byte) (t == null || t.seatOf(s.uid()) == -1 ? 1 : 0);
                s.send(reply);
            }
        });
    }

    void addTime(TcpSession s, int roomId, int cost) throws IOException {
        TableModel t = tables.table(roomId);
        StandInState.User u = state.users.get(s.uid());
        PacketFormats.Packet786 reply = new PacketFormats.Packet786();
        boolean myTurn = t != null && t.acting != -1 && t.acting == t.seatOf(s.uid());
        if (myTurn && u != null && cost >= 0 && u.chips >= cost) {
            u.chips -= cost;
            reply.status = 0;
        } else {
            reply.status = 1;
        }
        s.send(reply);
    }
}
