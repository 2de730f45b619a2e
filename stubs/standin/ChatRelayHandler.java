package standin;

import com.baidu.im.frame.pb.ObjOneMsg;
import com.baidu.im.frame.pb.ProPush;
import com.baidu.im.frame.pb.ProSendMsg;
import com.google.protobuf.micro.ByteStringMicro;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN: the chat service (not the real one). It relays chat messages between users, in memory:
 * <ul>
 * <li>{@code api/user/im-token?user_id=N}: a chat token for an existing user ({"status":0,"token":...}; status 2
 * when there is no such user).</li>
 * <li>{@code im/login?uid=&token=}: 200 when the token is that user's, else 403; {@code im/logout?token=} ends it.</li>
 * <li>{@code im/send?token=} (body: the protocol's SendMsgReq): gives the message the next sequence number and a
 * server time, queues it for the addressee (chat type 1/3) or every other member of the group (2; the sender
 * becomes a member), answers SendMsgRsp.</li>
 * <li>{@code im/poll?token=&after=N&wait=MS}: drops the user's messages up to id N (delivered), then answers the
 * rest as PushMsgs, waiting up to MS for one when there is none.</li>
 * <li>{@code api/imgroup/e_join} (JSON {gid, members}, plain as ApiConfig.joinGroup posts it, or sealed as the
 * club/friend API's; the answer in the same form): the members join the group's relay, {"status":0}.</li>
 * <li>{@link #pushFromSystem}: what the server itself sends a user (friend commands, club request tips), and
 * {@link #pushTip}, the group and club change tips in their chat, from the system user {@value #SYSTEM_USER},
 * queued as any message, each with a client message id of its own.</li>
 * <li>{@code im/join?token=&gid=}: group membership; {@code im/file?token=&name=} (body: bytes) keeps a file and
 * answers its id; {@code im/file/ID} gives it back.</li>
 * </ul>
 */
public class ChatRelayHandler implements HttpHandler {

    /** The sender of the server's own messages: the app's ChatMessageParser.ZERO_TEXT. */
    public static final String SYSTEM_USER = "0";

    private final StandInState state;
    private final SecureRandom random = new SecureRandom();
    /** Chat token → user id. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** User id → messages not yet delivered. */
    private final Map<String, List<ProPush.PushOneMsg>> queues = new ConcurrentHashMap<>();
    /** Group id → member ids. */
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong();
    private long lastServerTime;

    public ChatRelayHandler(StandInState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = StandInServer.params(ex);
        if (path.endsWith("/im-token")) {
            imToken(ex, p);
            return;
        }
        if (path.endsWith("/imgroup/e_join")) {
            joinGroup(ex);
            return;
        }
        String op = path.substring(path.indexOf("/im/") + 4);
        if (op.startsWith("file/")) {
            byte[] data = files.get(op.substring(5));
            if (data == null) {
                StandInServer.reply(ex, 404, "text/plain", new byte[0]);
            } else {
                StandInServer.reply(ex, 200, "application/octet-stream", data);
            }
            return;
        }
        String token = p.get("token");
        String user = token == null ? null : tokens.get(token);
        if (op.equals("login")) {
            user = p.get("uid");
            boolean ok = user != null && user.equals(tokens.get(String.valueOf(token)));
            StandInServer.reply(ex, ok ? 200 : 403, "text/plain", new byte[0]);
            return;
        }
        if (user == null) {
            StandInServer.reply(ex, 403, "text/plain", new byte[0]);
            return;
        }
        if (op.equals("logout")) {
            tokens.remove(token);
            StandInServer.reply(ex, 200, "text/plain", new byte[0]);
        } else if (op.equals("join")) {
            members(p.get("gid")).add(user);
            StandInServer.reply(ex, 200, "text/plain", new byte[0]);
        } else if (op.equals("send")) {
            send(ex, user);
        } else if (op.equals("poll")) {
            poll(ex, user, parseLong(p.get("after")), parseLong(p.get("wait")));
        } else if (op.equals("file")) {
            String id = Long.toString(nextId.incrementAndGet());
            files.put(id, readAll(ex.getRequestBody()));
            StandInServer.reply(ex, 200, "text/plain", id.getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.reply(ex, 404, "text/plain", new byte[0]);
        }
    }

    private void imToken(HttpExchange ex, Map<String, String> p) throws IOException {
        int userId;
        try {
            userId = Integer.parseInt(p.get("user_id"));
        } catch (NumberFormatException e) {
            StandInServer.replyJson(ex, 200, StandInServer.status(UserHandler.BAD_REQUEST));
            return;
        }
        if (state.user(userId) == null) {
            StandInServer.replyJson(ex, 200, StandInServer.status(UserHandler.NO_USER));
            return;
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder("im");
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        tokens.put(sb.toString(), String.valueOf(userId));
        Map<String, Object> m = StandInServer.status(UserHandler.OK);
        m.put("token", sb.toString());
        StandInServer.replyJson(ex, 200, m);
    }

    private void joinGroup(HttpExchange ex) throws IOException {
        String body = StandInServer.body(ex);
        ApiCrypto crypto = null;
        JsonObject json;
        try {
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException notPlain) {
            try {
                crypto = ApiCrypto.load();
                json = JsonParser.parseString(crypto.open(body)).getAsJsonObject();
            } catch (Exception e) {
                StandInServer.replyJson(ex, 200, StandInServer.status(UserHandler.BAD_REQUEST));
                return;
            }
        }
        Set<String> group = members(json.has("gid") ? json.get("gid").getAsString() : "");
        if (json.has("members") && json.get("members").isJsonArray()) {
            for (JsonElement m : json.getAsJsonArray("members")) {
                group.add(m.getAsString());
            }
        }
        String reply = new Gson().toJson(StandInServer.status(UserHandler.OK));
        if (crypto == null) {
            StandInServer.reply(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } else {
            try {
                StandInServer.reply(ex, 200, "text/plain", crypto.seal(reply).getBytes(StandardCharsets.UTF_8));
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
    }

    Set<String> members(String groupId) {
        return groups.computeIfAbsent(groupId == null ? "" : groupId, k -> ConcurrentHashMap.newKeySet());
    }

    private void send(HttpExchange ex, String user) throws IOException {
        ProSendMsg.SendMsgReq req = (ProSendMsg.SendMsgReq) new ProSendMsg.SendMsgReq()
                .mergeFrom(readAll(ex.getRequestBody()));
        ObjOneMsg.OneMsg msg = req.getMsg();
        if (msg == null || !user.equals(msg.getFromId())) {
            StandInServer.reply(ex, 403, "text/plain", new byte[0]);
            return;
        }
        long id = nextId.incrementAndGet();
        long time;
        synchronized (this) {
            time = Math.max(System.currentTimeMillis(), lastServerTime + 1);
            lastServerTime = time;
        }
        msg.setSeq(id);
        msg.setServerTime(time);
        List<String> to = new ArrayList<>();
        if (msg.getChatType() == 2) {
            Set<String> m = members(msg.getToId());
            m.add(user);
            for (String u : m) {
                if (!u.equals(user)) {
                    to.add(u);
                }
            }
        } else {
            to.add(msg.getToId());
        }
        enqueue(msg, id, to);
        ProSendMsg.SendMsgRsp rsp = new ProSendMsg.SendMsgRsp();
        rsp.setSeq(id);
        rsp.setServerTime(time);
        StandInServer.reply(ex, 200, "application/octet-stream", rsp.toByteArray());
    }

    private void enqueue(ObjOneMsg.OneMsg msg, long id, List<String> to) {
        ProPush.PushOneMsg push = new ProPush.PushOneMsg();
        push.setMsgId(id);
        push.setOnlineMsg(ByteStringMicro.copyFrom(msg.toByteArray()));
        for (String u : to) {
            List<ProPush.PushOneMsg> q = queue(u);
            synchronized (q) {
                q.add(push);
                q.notifyAll();
            }
        }
    }

    /** A one-to-one text from the system user to the user, as the server pushes a command or tip. */
    public void pushFromSystem(int toUid, String text) {
        List<String> to = new ArrayList<>();
        to.add(String.valueOf(toUid));
        pushFromSystem(1, String.valueOf(toUid), to, text);
    }

    /** A change tip from the system user in a group's (or club's) chat, to each of the given members, as the
     * app's ChatMessageParser reads it ([tip:type:payload). */
    public void pushTip(String groupId, Iterable<?> members, String type, String payload) {
        List<String> to = new ArrayList<>();
        for (Object m : members) {
            to.add(String.valueOf(m));
        }
        pushFromSystem(2, groupId, to, "[tip:" + type + ":" + payload);
    }

    /** {gid, uid, nick, avatar} of a user, as a tip names one (the id for the nick of no known user). */
    static JsonObject tipUser(StandInState state, String gid, String uid) {
        StandInState.User u;
        try {
            u = state.user(Integer.parseInt(uid));
        } catch (NumberFormatException e) {
            u = null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("gid", gid);
        o.addProperty("uid", uid);
        o.addProperty("nick", u == null ? uid : u.nick);
        o.addProperty("avatar", u == null ? "" : u.headPicName);
        return o;
    }

    /** Base64 of {gid, uids[{gid, uid, nick, avatar}]}, the new_member and remove_member tips' payload. */
    static String tipUsers(StandInState state, String gid, Iterable<?> uids) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Object uid : uids) {
            list.add(tipUser(state, gid, String.valueOf(uid)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("gid", gid);
        o.add("uids", list);
        return base64(o.toString());
    }

    private void pushFromSystem(int chatType, String toId, List<String> to, String text) {
        long id = nextId.incrementAndGet();
        long time;
        synchronized (this) {
            time = Math.max(System.currentTimeMillis(), lastServerTime + 1);
            lastServerTime = time;
        }
        ObjOneMsg.OneMsg msg = new ObjOneMsg.OneMsg();
        msg.setChatType(chatType);
        msg.setFromId(SYSTEM_USER);
        msg.setToId(toId);
        msg.setContent(new com.baidu.im.frame.pb.ObjMsgContent.MsgContent());
        msg.setView("TEXT");
        msg.setIsRealTime(true);
        msg.setCompatibleText(text);
        msg.setSendTime(time);
        // the app keeps one message per sender and client id: each push has its own, as a client's
        // MessageIdGenerator makes them (the time above the low 20 bits)
        msg.setClientMsgID(time << 20 | (id & 0xfffff));
        msg.setSeq(id);
        msg.setServerTime(time);
        enqueue(msg, id, to);
    }

    /** Base64 of the text's UTF-8, as the app's commands and tips carry names and JSON. */
    public static String base64(String text) {
        return java.util.Base64.getEncoder().encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    private List<ProPush.PushOneMsg> queue(String user) {
        return queues.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private void poll(HttpExchange ex, String user, long after, long waitMs) throws IOException {
        List<ProPush.PushOneMsg> q = queue(user);
        ProPush.PushMsgs out = new ProPush.PushMsgs();
        synchronized (q) {
            q.removeIf(m -> m.getMsgId() <= after);
            long end = System.currentTimeMillis() + Math.min(Math.max(waitMs, 0), 30000);
            while (q.isEmpty() && System.currentTimeMillis() < end) {
                try {
                    q.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            for (ProPush.PushOneMsg m : q) {
                out.addMsgs(m);
            }
        }
        StandInServer.reply(ex, 200, "application/octet-stream", out.toByteArray());
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
