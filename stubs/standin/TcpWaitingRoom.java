package standin;

import app.events2.PacketFormats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN GAME SERVER (not the real server): the waiting room of a created table, game-server commands
 * 66 and 182, over the rooms kept in {@link StandInState#rooms}.
 * <ul>
 * <li>66 (130 room id): the sender joins the room's players; every player in the room gets the list
 * (RoomInfoEvent: 60 result, 132 user ids, 135 nicks and 137 heads joined by "@%", 138 sexes). Result 2
 * when there is no such room, 3 when it is full.</li>
 * <li>182 (61 action, 130 room id): action 3 starts the room, 0 dismisses it (the owner only; a player
 * leaves instead, and the players left get the list as for 66); every player in the room gets ResultEvent (60
 * result, 61 action). Result 1 when the sender may not, or there is no such room.</li>
 * </ul>
 */
public class TcpWaitingRoom implements TcpHandler {

    static final int START = 3;
    static final int DISMISS = 0;

    private final StandInState state;
    private final TcpServerBase server;

    public TcpWaitingRoom(StandInState state, TcpServerBase server) {
        this.state = state;
        this.server = server;
    }

    @Override
    public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
        StandInState.Room room = state.rooms.get(String.valueOf(TcpServerBase.intField(f, 130, 0)));
        if (s.cmd() == 66) {
            roomInfo(s, room);
        } else {
            roomStatus(s, room, TcpServerBase.intField(f, 61, DISMISS));
        }
    }

    private void roomInfo(TcpSession s, StandInState.Room room) throws IOException {
        PacketFormats.RoomInfoEvent reply = new PacketFormats.RoomInfoEvent();
        if (room == null) {
            reply.result = 2;
            s.send(reply);
            return;
        }
        if (!room.players.contains(s.uid())) {
            Object seats = room.info.get("player_count");
            int max = seats == null ? 9 : Integer.parseInt(String.valueOf(seats));
            if (room.players.size() >= max) {
                reply.result = 3;
                s.send(reply);
                return;
            }
            room.players.add(s.uid());
        }
        sendPlayers(room);
    }

    /** The room's players (RoomInfoEvent, result 0) to every player in it. */
    private void sendPlayers(StandInState.Room room) throws IOException {
        PacketFormats.RoomInfoEvent reply = new PacketFormats.RoomInfoEvent();
        int count = room.players.size();
        reply.result = 0;
        reply.userIds = new int[count];
        reply.sexes = new byte[count];
        StringBuilder nicks = new StringBuilder();
        StringBuilder heads = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int id = room.players.get(i);
            StandInState.User u = state.user(id);
            reply.userIds[i] = id;
            reply.sexes[i] = (byte) (u == null ? 0 : u.sex);
            if (i > 0) {
                nicks.append("@%");
                heads.append("@%");
            }
            nicks.append(u == null ? "" : u.nick);
            heads.append(u == null || u.headPicName.isEmpty() ? "0" : u.headPicName);
        }
        reply.nicks = nicks.toString();
        reply.picNames = heads.toString();
        sendToRoom(room, reply);
    }

    private void roomStatus(TcpSession s, StandInState.Room room, int action) throws IOException {
        PacketFormats.ResultEvent reply = new PacketFormats.ResultEvent();
        reply.action = (byte) action;
        if (room == null || (action != START && action != DISMISS)) {
            reply.result = 1;
            s.send(reply);
            return;
        }
        if (room.ownerId != s.uid()) {
            if (action == START) {
                reply.result = 1;
                s.send(reply);
                return;
            }
            // A player's dismiss is leaving the room.
            room.players.remove(Integer.valueOf(s.uid()));
            reply.result = 0;
            s.send(reply);
            sendPlayers(room);
            return;
        }
        reply.result = 0;
        List<Integer> players = new ArrayList<>(room.players);
        if (action == START) {
            room.status = 1;
        } else {
            state.rooms.remove(room.roomId);
        }
        for (Integer id : players) {
            for (TcpSession other : server.sessionsOf(id)) {
                other.send(reply);
            }
        }
        if (!players.contains(s.uid())) {
            s.send(reply);
        }
    }

    private void sendToRoom(StandInState.Room room, PacketFormats.RoomInfoEvent reply) throws IOException {
        for (Integer id : room.players) {
            for (TcpSession other : server.sessionsOf(id)) {
                other.send(reply);
            }
        }
    }
}
