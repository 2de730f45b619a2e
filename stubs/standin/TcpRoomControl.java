package standin;

import app.events2.PacketFormats;

import java.io.IOException;
import java.util.Map;

/**
 * STAND-IN GAME SERVER (not the real server): an owner's room control, resource-server command 197. Fields:
 * 60 action (1 buy-in rates, 2 take-in control, 3 pause, 4 dismiss, 5 delay), 130 room id, 131 room kind,
 * 132/133 the buy-in rates, 134 control, 135 pause, 136 delay minutes (paid in jewels as the owner's panel prices
 * it: big blind x 10 x minutes / 30). Only the room's owner may; the room in {@link StandInState#rooms} changes (a
 * dismissed room is removed). Reply 197: 60 status (0, 1 = not the owner, no such room or too few jewels), 61
 * action, 62/63 the values set (action 1: the rates; 2 and 3: the new state), 130 room id.
 */
public class TcpRoomControl implements TcpHandler {

    private final StandInState state;

    public TcpRoomControl(StandInState state) {
        this.state = state;
    }

    @Override
    public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
        int action = TcpServerBase.intField(f, 60, 0);
        int roomId = TcpServerBase.intField(f, 130, 0);
        StandInState.Room room = state.rooms.get(String.valueOf(roomId));
        PacketFormats.Packet197 reply = new PacketFormats.Packet197();
        reply.field61 = (byte) action;
        reply.field130 = roomId;
        if (room == null || room.ownerId != s.uid()) {
            reply.status = 1;
            s.send(reply);
            return;
        }
        int first = 0;
        int second = 0;
        if (action == 1) {
            first = TcpServerBase.intField(f, 132, 0);
            second = TcpServerBase.intField(f, 133, 0);
            room.info.put("min_take_in_rate", first);
            room.info.put("max_take_in_rate", second);
        } else if (action == 2) {
            first = TcpServerBase.intField(f, 134, 0);
            room.info.put("control", first);
        } else if (action == 3) {
            first = TcpServerBase.intField(f, 135, 0);
            room.info.put("pause", first);
        } else if (action == 4) {
            state.rooms.remove(room.roomId);
        } else if (action == 5) {
            first = TcpServerBase.intField(f, 136, 0);
            StandInState.User owner = state.user(s.uid());
            int bigBlind = RoomListHandler.num(room, RoomListHandler.num(room, 1, "small_blind", "sb_chip", "blind") * 2,
                    "big_blind", "bb_chip");
            long cost = TcpTableOwner.delayCost(bigBlind, first);
            if (owner.idou < cost) {
                reply.status = 1;
                s.send(reply);
                return;
            }
            owner.idou -= cost;
            room.info.put("delay_minutes", RoomListHandler.num(room, 0, "delay_minutes") + first);
        }
        reply.status = 0;
        reply.field62 = (byte) first;
        reply.field63 = (byte) second;
        s.send(reply);
    }
}
