package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.events2.Packet;
import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the room owner's controls on the cash and Omaha tables
 * ({@link TcpTableCommands}' tables). Only the owner may use them; others get status 1 (2 for pause).
 * <ul>
 * <li>69 take-in control on/off (60 flag, 131 room): told to everyone at the table. The room's {@code control}
 * setting is its first state.</li>
 * <li>57 take-in: while take-in control is on, another player's take-in waits for the owner: the asker gets
 * 57 status 2 (133: seconds to wait), the owner 200 (one request as JSON). A room with {@code gps_restrict} 1
 * refuses a take-in without a location (57 status 10).</li>
 * <li>201 the owner's pending requests (a JSON array), 204 permit (60: 0 allow, 1 deny; 130 uids joined by
 * "@%"): an allowed player is seated as by a plain take-in, a denied one gets 57 status 4; the owner's 204 lists
 * the uids handled (130) and those no longer pending (131). A request not answered in time is dropped and the
 * owner gets 202.</li>
 * <li>71 take-in range (130 room, 132 min, 133 max): kept and told to the table.</li>
 * <li>187 pause (130 room, 60: 1 pause, 0 resume): a paused table takes no action and deals no hand; 187 to the
 * table (status 1 paused with 130 the seconds left, 0 running). A pause ends by itself after
 * {@link #PAUSE_SECONDS}; pausing a paused table keeps its end.</li>
 * <li>413 delay (131 room, 133 minutes): the room's game time grows; the owner pays
 * big blind x 10 x minutes / 30 jewels (status 1 when short, 2 when the room has no game time); 413 to the table
 * (130 minutes, 131 the owner's jewels left, -1 for the others).</li>
 * <li>159 dismiss (130 room): the room ends at once with its summary (68).</li>
 * </ul>
 */
public class TcpTableOwner {

    /** How long a take-in waits for the owner. */
    public static int WAIT_SECONDS = 180;
    /** How long a pause lasts unless the owner resumes earlier. */
    public static int PAUSE_SECONDS = 600;

    private final StandInState state;
    private final TcpTableCommands tables;
    private final java.util.Timer timer = new java.util.Timer("standin-owner", true);
    /** Take-ins waiting for their owner, in order of asking. */
    private final List<Request> pending = new ArrayList<>();
    /** A table's pause that ends by itself, so a resume can cancel it. */
    private final Map<TableModel, java.util.TimerTask> pauses = new ConcurrentHashMap<>();
    /** When a table's pause ends by itself (ms). */
    private final Map<TableModel, Long> pauseEnds = new ConcurrentHashMap<>();

    private static class Request {
        TcpSession session;
        TableModel table;
        int roomId;
        int uid;
        String nick;
        int seat;
        int chips;
        long expiresAt;
    }

    public TcpTableOwner(StandInState state, TcpTableCommands tables) {
        this.state = state;
        this.tables = tables;
    }

    public void register(TcpServerBase server) {
        server.handle(69, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                takeInControl(s, TcpServerBase.intField(f, 131, -1), TcpServerBase.intField(f, 60, 0) == 1);
            }
        });
        final TcpHandler takeIn = server.handler(57);
        server.handle(57, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                if (!held(s, TcpServerBase.intField(f, 132, -1), TcpServerBase.intField(f, 60, -1),
                        TcpServerBase.intField(f, 130, 0), TcpServerBase.stringField(f, 62))) {
                    takeIn.handle(s, f);
                }
            }
        });
        server.handle(201, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                PacketFormats.TakeInRequestsEvent p = new PacketFormats.TakeInRequestsEvent();
                JSONArray list = new JSONArray();
                for (Request r : requestsOf(s.uid())) {
                    list.put(json(r));
                }
                p.field130 = list.toString();
                s.send(p);
            }
        });
        server.handle(204, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                permit(s, TcpServerBase.intField(f, 60, 1) == 0, TcpServerBase.stringField(f, 130));
            }
        });
        server.handle(71, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                takeInRange(s, TcpServerBase.intField(f, 130, -1), TcpServerBase.intField(f, 132, 0), TcpServerBase.intField(f, 133, 0));
            }
        });
        server.handle(187, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                pause(s, TcpServerBase.intField(f, 130, -1), TcpServerBase.intField(f, 60, 0) == 1);
            }
        });
        server.handle(413, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                delay(s, TcpServerBase.intField(f, 131, -1), TcpServerBase.intField(f, 133, 0));
            }
        });
        server.handle(159, new TcpHandler() {
            public void handle(TcpSession s, Map<Integer, Object> f) throws IOException {
                dismiss(s, TcpServerBase.intField(f, 130, -1));
            }
        });
    }

    /** The table of a room when the asker owns it, else null. */
    private TableModel owned(TcpSession s, int roomId) {
        TableModel t = tables.table(roomId);
        return t != null && t.ownerId == s.uid() ? t : null;
    }

    void takeInControl(TcpSession s, int roomId, boolean on) throws IOException {
        TableModel t = owned(s, roomId);
        PacketFormats.TakeInSwitchEvent p = new PacketFormats.TakeInSwitchEvent();
        if (t == null) {
            p.status = 1;
            s.send(p);
            return;
        }
        t.takeInControl = on;
        p.status = 0;
        p.switchState = (byte) (on ? 1 : 0);
        tables.broadcast(t, p);
    }

    /** True when the take-in is answered here (refused for lack of a location, or left to the owner). */
    boolean held(TcpSession s, int roomId, int seat, int chips, String longitude) throws IOException {
        TableModel t = tables.table(roomId);
        StandInState.User u = state.users.get(s.uid());
        if (t == null || u == null) {
            return false;
        }
        if ("1".equals(String.valueOf(t.room.info.get("gps_restrict"))) && (longitude == null || "0".equals(longitude))) {
            PacketFormats.Packet57 p = new PacketFormats.Packet57();
            p.status = 10;
            s.send(p);
            return true;
        }
        if (!t.takeInControl || s.uid() == t.ownerId || chips <= 0 || chips > u.chips) {
            return false;
        }
        Request r = new Request();
        r.session = s;
        r.table = t;
        r.roomId = roomId;
        r.uid = s.uid();
        r.nick = u.nick;
        r.seat = seat;
        r.chips = chips;
        r.expiresAt = System.currentTimeMillis() + WAIT_SECONDS * 1000L;
        synchronized (pending) {
            for (Iterator<Request> i = pending.iterator(); i.hasNext(); ) {
                Request old = i.next();
                if (old.uid == r.uid && old.table == t) {
                    i.remove();
                }
            }
            pending.add(r);
        }
        PacketFormats.Packet57 wait = new PacketFormats.Packet57();
        wait.status = 2;
        wait.field130 = seat;
        wait.field131 = chips;
        wait.field133 = WAIT_SECONDS;
        s.send(wait);
        PacketFormats.TakeInRequestEvent ask = new PacketFormats.TakeInRequestEvent();
        ask.field130 = json(r).toString();
        ask.userId = r.uid;
        ask.chips = chips;
        ask.nickname = r.nick;
        sendToOwner(t, ask);
        expireLater(r);
        return true;
    }

    private void expireLater(final Request r) {
        timer.schedule(new java.util.TimerTask() {
            public void run() {
                boolean dropped;
                synchronized (pending) {
                    dropped = pending.remove(r);
                }
                if (dropped) {
                    PacketFormats.RequestsExpiredEvent p = new PacketFormats.RequestsExpiredEvent();
                    p.field130 = String.valueOf(r.uid);
                    sendToOwner(r.table, p);
                }
            }
        }, WAIT_SECONDS * 1000L);
    }

    private List<Request> requestsOf(int ownerId) {
        List<Request> mine = new ArrayList<>();
        synchronized (pending) {
            for (Request r : pending) {
                if (r.table.ownerId == ownerId) {
                    mine.add(r);
                }
            }
        }
        return mine;
    }

    private static JSONObject json(Request r) {
        JSONObject o = new JSONObject();
        try {
            o.put("uid", String.valueOf(r.uid));
            o.put("roomUid", String.valueOf(r.roomId));
            Object name = r.table.room.info.get("room_name");
            o.put("roomName", name == null ? r.table.room.roomId : name.toString());
            o.put("takeIn", r.chips);
            o.put("userNick", r.nick);
            // 1: a take-in to sit down, 2: more chips for the own seat.
            o.put("type", r.table.seatOf(r.uid) == -1 ? 1 : 2);
            o.put("seat", r.seat);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private void sendToOwner(TableModel t, Packet p) {
        for (TcpSession w : t.watchers) {
            if (w.uid() == t.ownerId) {
                try {
                    w.send(p);
                } catch (IOException e) {
                    t.watchers.remove(w);
                }
            }
        }
    }

    void permit(TcpSession s, boolean allow, String uids) throws IOException {
        StringBuilder handled = new StringBuilder();
        StringBuilder gone = new StringBuilder();
        String[] list = uids == null || uids.isEmpty() ? new String[0] : uids.split("@%");
        for (String uid : list) {
            Request found = null;
            synchronized (pending) {
                for (Request r : pending) {
                    if (r.table.ownerId == s.uid() && String.valueOf(r.uid).equals(uid)) {
                        found = r;
                    }
                }
                pending.remove(found);
            }
            StringBuilder to = found == null ? gone : handled;
            to.append(to.length() == 0 ? "" : "@%").append(uid);
            if (found == null) {
                continue;
            }
            if (allow) {
                tables.takeIn(found.session, found.roomId, found.seat, found.chips);
            } else {
                PacketFormats.Packet57 no = new PacketFormats.Packet57();
                no.status = 4;
                found.session.send(no);
            }
        }
        PacketFormats.PermitListEvent p = new PacketFormats.PermitListEvent();
        p.status = 0;
        p.field130 = handled.toString();
        p.field131 = gone.toString();
        s.send(p);
    }

    void takeInRange(TcpSession s, int roomId, int min, int max) throws IOException {
        TableModel t = owned(s, roomId);
        PacketFormats.Packet71 p = new PacketFormats.Packet71();
        if (t == null || min <= 0 || max < min) {
            p.status = 1;
            s.send(p);
            return;
        }
        t.room.info.put("take_in_min", String.valueOf(min));
        t.room.info.put("take_in_max", String.valueOf(max));
        p.status = 0;
        p.field130 = min;
        p.field131 = max;
        tables.broadcast(t, p);
    }

    void pause(TcpSession s, int roomId, boolean on) throws IOException {
        final TableModel t = owned(s, roomId);
        PacketFormats.Packet187 p = new PacketFormats.Packet187();
        if (t == null) {
            p.status = 2;
            s.send(p);
            return;
        }
        if (on && t.paused) {
            // Already paused: the pause keeps its end.
            p.status = 1;
            p.field130 = (int) Math.max(0, (pauseEnds.get(t) - System.currentTimeMillis()) / 1000);
            s.send(p);
            return;
        }
        java.util.TimerTask old = pauses.remove(t);
        if (old != null) {
            old.cancel();
        }
        t.paused = on;
        if (on) {
            java.util.TimerTask end = new java.util.TimerTask() {
                public void run() {
                    pauses.remove(t);
                    resume(t);
                }
            };
            pauses.put(t, end);
            pauseEnds.put(t, System.currentTimeMillis() + PAUSE_SECONDS * 1000L);
            timer.schedule(end, PAUSE_SECONDS * 1000L);
            p.status = 1;
            p.field130 = PAUSE_SECONDS;
            tables.broadcast(t, p);
        } else {
            resume(t);
        }
    }

    /** The table runs again; a table between hands deals the next one. */
    private void resume(TableModel t) {
        t.paused = false;
        PacketFormats.Packet187 p = new PacketFormats.Packet187();
        p.status = 0;
        tables.broadcast(t, p);
        if (t.started && t.gameStatus != TableModel.STATUS_PLAYING) {
            t.startHand();
        }
    }

    /** The jewels a delay costs, as the owner's panel prices it: big blind x 10 x minutes / 30. */
    static long delayCost(int bigBlind, int minutes) {
        return (long) bigBlind * 10 * minutes / 30;
    }

    void delay(TcpSession s, int roomId, int minutes) throws IOException {
        TableModel t = owned(s, roomId);
        StandInState.User u = state.users.get(s.uid());
        PacketFormats.Packet413 p = new PacketFormats.Packet413();
        long cost = t == null ? 0 : delayCost(t.bigBlind, minutes);
        if (t == null || u == null || minutes <= 0 || u.idou < cost) {
            p.status = 1;
            s.send(p);
            return;
        }
        if (t.endsAt == 0) {
            p.status = 2;
            s.send(p);
            return;
        }
        t.endsAt += minutes * 60000L;
        u.idou -= cost;
        p.status = 0;
        p.field130 = minutes;
        p.field131 = (int) u.idou;
        s.send(p);
        PacketFormats.Packet413 told = new PacketFormats.Packet413();
        told.status = 0;
        told.field130 = minutes;
        tables.broadcast(t, told, s);
    }

    void dismiss(TcpSession s, int roomId) throws IOException {
        TableModel t = owned(s, roomId);
        PacketFormats.Packet159 p = new PacketFormats.Packet159();
        p.status = (byte) (t == null ? 1 : 0);
        s.send(p);
        if (t != null) {
            tables.endRoom(t);
        }
    }
}
