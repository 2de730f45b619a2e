package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * STAND-IN GAME SERVER (not the real server): {@code api/sng/enter} (702), entering an SNG room by
 * {@code room_id} for {@code user_id}. Reply: status 0 with the room ({@code name}, {@code room_master_id},
 * {@code room_id}, {@code player_count}, {@code in_chip}, {@code type}, {@code control}, {@code room_type}), the
 * sign-ups ({@code apply_player}; {@code apply_status} 2 when this user signed up, else 0), {@code room_status}
 * (4 once full, see {@link TcpSignUp}), {@code gps_restrict} and the game server ({@code room_ip},
 * {@code room_port}); status 1 for an unknown user or room.
 */
public class SngEnterHandler implements HttpHandler {

    private final StandInServer server;

    public SngEnterHandler(StandInServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.params(ex);
        StandInState.User user = server.state.user(RoomCreateHandler.number(p, "user_id", 0));
        StandInState.Room room = server.state.rooms.get(String.valueOf(RoomCreateHandler.number(p, "room_id", 0)));
        if (user == null || room == null || (room.gameType != 3 && room.gameType != 4)) {
            StandInServer.replyJson(ex, 200, StandInServer.status(1));
            return;
        }
        Map<String, Object> m = StandInServer.status(0);
        Object name = room.info.get("room_name");
        m.put("name", name == null ? room.roomId : name.toString());
        m.put("room_master_id", room.ownerId);
        m.put("room_id", Integer.parseInt(room.roomId));
        m.put("player_count", info(room, "player_count", 2));
        m.put("in_chip", info(room, "in_chip", 0));
        m.put("type", info(room, "type", 0));
        m.put("control", info(room, "control", 0));
        m.put("room_type", info(room, "room_type", 0));
        m.put("apply_player", room.players.size());
        m.put("apply_status", room.players.contains(user.userId) ? 2 : 0);
        m.put("room_status", room.status);
        m.put("gps_restrict", info(room, "gps", 0));
        m.put("room_ip", StandInServer.HOST);
        m.put("room_port", server.getGamePort());
        StandInServer.replyJson(ex, 200, m);
    }

    private static int info(StandInState.Room room, String key, int def) {
        Object v = room.info.get(key);
        try {
            return v == null ? def : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
