package standin;

import app.events2.PacketFormats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN GAME SERVER (not the real server): signing up to tournaments, resource-server commands 521, 522
 * and 704, over the rooms kept in {@link StandInState#rooms}.
 * <ul>
 * <li>521 (130 MTT id): MTT sign-up. SignUpResult 60 result (0, 2 = no such MTT), 61 status: 2 too few chips
 * for the fee (a tenth of the starting chips plus a hundredth), 4 waiting for the owner's approval (take-in
 * control on; the owner is told with NewClientAdd 230, 130 the application as 231 lists it), 6 signed up (the fee is paid), 7 already running: 130/131 the game server's address.</li>
 * <li>522 (130 MTT id): the owner's view of the applications waiting for approval: MttStatusEvent 60 status
 * (0, 2 = no such MTT), 130 their user ids joined by ",".</li>
 * <li>704 (130 SNG room id, 62/63 longitude/latitude): SNG sign-up ({@link #joinSng}: the entry, the room's
 * starting chips, and its fee, a tenth, are paid). SngApplyResultEvent 60 result (0, 1 = no such room, 2 = too
 * few chips, 3 = already full, 6 = no location for a room with a GPS limit), 130 players signed up, 131 state:
 * 1 signed up, 2 full (the game starts; the other players get the reminder 711: 130 room id, 131 status 4,
 * 132 name).</li>
 * </ul>
 */
public class TcpSignUp implements TcpHandler {

    private final StandInState state;
    private final TcpServerBase server;

    public TcpSignUp(StandInState state, TcpServerBase server) {
        this.state = state;
        this.server = server;
    }

    @Override
    public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
        StandInState.Room room = state.rooms.get(String.valueOf(TcpServerBase.intField(f, 130, 0)));
        if (s.cmd() == 521) {
            mttSignUp(s, room);
        } else if (s.cmd() == 522) {
            mttApplications(s, room);
        } else {
            sngApply(s, room, TcpServerBase.stringField(f, 62));
        }
    }

    private static int info(StandInState.Room room, String key, int def) {
        Object v = room.info.get(key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Whether the user waits for the owner's approval (521, or 702 of an SNG under control). */
    static boolean applied(StandInState.Room room, int uid) {
        Object list = room.info.get("applications");
        return list instanceof List && ((List<?>) list).contains(uid);
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> applications(StandInState.Room room) {
        Object list = room.info.get("applications");
        if (list == null) {
            list = new ArrayList<Integer>();
            room.info.put("applications", list);
        }
        return (List<Integer>) list;
    }

    private void mttSignUp(TcpSession s, StandInState.Room room) throws IOException {
        PacketFormats.SignUpResult reply = new PacketFormats.SignUpResult();
        if (room == null || room.gameType != 2) {
            reply.result = 2;
            s.send(reply);
            return;
        }
        reply.result = 0;
        StandInState.User user = state.user(s.uid());
        int initialChip = info(room, "initialChip", 0);
        int fee = initialChip / 10 + initialChip / 100;
        if (room.status != 0) {
            reply.status = 7;
            reply.sessionKey = StandInServer.HOST;
            reply.sessionSecret = String.valueOf(server.server.getGamePort());
        } else if (room.players.contains(s.uid())) {
            reply.status = 6;
        } else if (user == null || user.chips < fee) {
            reply.status = 2;
        } else if (info(room, "isControl", 0) == 1 && room.ownerId != s.uid()) {
            apply(state, server, room, s.uid());
            reply.status = 4;
        } else {
            user.chips -= fee;
            room.players.add(s.uid());
            reply.status = 6;
        }
        s.send(reply);
    }

    /** Files a user's application for the owner's approval; the owner is told with NewClientAdd 230. */
    static void apply(StandInState state, TcpServerBase server, StandInState.Room room, int uid) throws IOException {
        if (!applications(room).contains(uid)) {
            applications(room).add(uid);
            PacketFormats.NewClientAdd told = new PacketFormats.NewClientAdd();
            told.data = TcpCtrlManager.request(state, room, uid).toString();
            for (TcpSession owner : server.sessionsOf(room.ownerId)) {
                owner.send(told);
            }
        }
    }

    private void mttApplications(TcpSession s, StandInState.Room room) throws IOException {
        PacketFormats.MttStatusEvent reply = new PacketFormats.MttStatusEvent();
        if (room == null || room.gameType != 2) {
            reply.status = 2;
            reply.field130 = "";
            s.send(reply);
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Integer id : applications(room)) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        reply.status = 0;
        reply.field130 = ids.toString();
        s.send(reply);
    }

    private void sngApply(TcpSession s, StandInState.Room room, String longitude) throws IOException {
        PacketFormats.SngApplyResultEvent reply = new PacketFormats.SngApplyResultEvent();
        if (room == null || (room.gameType != 3 && room.gameType != 4)) {
            reply.result = 1;
            s.send(reply);
            return;
        }
        if (!room.players.contains(s.uid())) {
            if (info(room, "gps", 0) == 1 && (longitude == null || "0".equals(longitude))) {
                reply.result = 6;
            } else {
                reply.result = (byte) joinSng(state, server, room, s.uid(), true);
            }
        }
        if (reply.result == 0) {
            reply.applyCount = room.players.size();
            // 2: full, the SNG has started (what the enter reply's room_status tells the client).
            reply.state = room.status != 0 ? 2 : 1;
        }
        s.send(reply);
    }

    /**
     * Signs a user up to an SNG, the entry (its starting chips) and the fee (a tenth) paid: 0 done, 2 too few
     * chips, 3 full. An open table of the SNG seats the user ({@link SngTournament#signedUp}). The sign-up that
     * fills it starts it (status 4), and its other players get the reminder 711 (130 room id, 131 the room status,
     * 132 name; the SNG's own table passes it over); the joiner too unless it is already on its way there.
     */
    static int joinSng(StandInState state, TcpServerBase server, StandInState.Room room, int uid, boolean onItsWay)
            throws IOException {
        boolean filled;
        synchronized (room) {
            StandInState.User user = state.user(uid);
            int cost = info(room, "in_chip", 0) + info(room, "in_chip", 0) / 10;
            int seats = info(room, "player_count", 2);
            if (room.players.size() >= seats) {
                return 3;
            }
            if (user == null || user.chips < cost) {
                return 2;
            }
            user.chips -= cost;
            room.players.add(uid);
            filled = room.players.size() == seats;
            if (filled) {
                room.status = 4;
            }
        }
        TcpGameServer game = server.server == null ? null : server.server.part(TcpGameServer.class);
        if (game != null) {
            game.sng.signedUp(room, uid);
        }
        if (!filled) {
            return 0;
        }
        PacketFormats.ClubEvent remind = new PacketFormats.ClubEvent();
        remind.clubId = Integer.parseInt(room.roomId);
        remind.clubType = room.status;
        Object name = room.info.get("room_name");
        remind.name = name == null ? room.roomId : name.toString();
        remind.field133 = "";
        for (Integer id : room.players) {
            if (id == uid && onItsWay) {
                continue;
            }
            for (TcpSession other : server.sessionsOf(id)) {
                try {
                    other.send(remind);
                } catch (IOException e) {
                    other.close();
                }
            }
        }
        return 0;
    }
}
