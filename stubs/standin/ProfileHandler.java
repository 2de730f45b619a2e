package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN: the stand-in game server's profile paths (not the real server), on the users of {@link StandInState}.
 * <ul>
 * <li>{@code api/customer/update?user_id,sex,nick_name,head,sign} (request 190): keeps nick, sex, head picture name
 * and sign of the user, so the user info (request 32) and the nick check read them. A nick another user has is
 * refused (status {@link #NICK_TAKEN}). Choosing a nick in place of the stand-in's {@code player<id>} is free;
 * after that every nick change counts in {@code modify_nick_num}, and each change after the first costs
 * {@link #NICK_PRICE} idou (status {@link #NO_IDOU} when the user has fewer).</li>
 * <li>{@code api/customer/pic-name?user_id} (request 31), and {@code api/customer/head?user_id} for a club's
 * picture: a fresh file name for the next picture ({@code name}, also as {@code pic_name}).</li>
 * <li>{@code upload/head} (request 74, multipart POST: pic_name, file): keeps the picture under that name, when
 * the name was handed out by pic-name.</li>
 * <li>{@code dzfile/img/<name>}: the kept picture, for the app's avatar loader.</li>
 * </ul>
 * Status 1 when the user id is missing or not a number, 2 when no such user exists.
 */
public class ProfileHandler implements HttpHandler {

    public static final int OK = 0, BAD_REQUEST = 1, NO_USER = 2, NICK_TAKEN = 3, NO_IDOU = 4, UNKNOWN_PICTURE = 5;

    /** Idou a nick change costs after the first one (the client's ModifyNickActivity rule). */
    public static final int NICK_PRICE = 300;

    private final StandInState state;
    private final AtomicInteger nextPicture = new AtomicInteger(1);
    /** Picture name → user id, for the names pic-name handed out. */
    private final Map<String, Integer> pictureOwners = new ConcurrentHashMap<String, Integer>();
    /** Picture name → the uploaded bytes. */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();

    public ProfileHandler(StandInState state) {
        this.state = state;
    }

    /** The uploaded picture kept under the name, or null. */
    public byte[] picture(String name) {
        return pictures.get(name);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/dzfile/img/")) {
            byte[] data = pictures.get(path.substring("/dzfile/img/".length()));
            if (data == null) {
                StandInServer.replyJson(ex, 404, StandInServer.status(404));
            } else {
                StandInServer.reply(ex, 200, "image/png", data);
            }
            return;
        }
        if (path.endsWith("/upload/head")) {
            StandInServer.replyJson(ex, 200, upload(ex));
            return;
        }
        Map<String, String> p = StandInServer.params(ex);
        StandInState.User u;
        try {
            u = state.user(Integer.parseInt(p.get("user_id")));
        } catch (NumberFormatException e) {
            StandInServer.replyJson(ex, 200, StandInServer.status(BAD_REQUEST));
            return;
        }
        if (u == null) {
            StandInServer.replyJson(ex, 200, StandInServer.status(NO_USER));
        } else if (path.endsWith("/update")) {
            StandInServer.replyJson(ex, 200, StandInServer.status(update(u, p)));
        } else if (path.endsWith("/pic-name") || path.endsWith("/head")) {
            String name = u.userId + "_" + nextPicture.getAndIncrement() + ".png";
            pictureOwners.put(name, u.userId);
            Map<String, Object> m = StandInServer.status(OK);
            m.put("name", name);
            // api/customer/head (the club screens' picture name) reads it as pic_name
            m.put("pic_name", name);
            StandInServer.replyJson(ex, 200, m);
        } else {
            StandInServer.replyJson(ex, 404, StandInServer.status(404));
        }
    }

    private int update(StandInState.User u, Map<String, String> p) {
        synchronized (state) {
            String nick = p.get("nick_name");
            if (nick != null && !nick.isEmpty() && !nick.equals(u.nick)) {
                for (StandInState.User other : state.users.values()) {
                    if (other != u && nick.equals(other.nick)) {
                        return NICK_TAKEN;
                    }
                }
                if (!u.nick.equals("player" + u.userId)) {
                    if (u.modifyNickNum >= 1) {
                        if (u.idou < NICK_PRICE) {
                            return NO_IDOU;
                        }
                        u.idou -= NICK_PRICE;
                    }
                    u.modifyNickNum++;
                }
                u.nick = nick;
            }
            try {
                u.sex = Integer.parseInt(p.get("sex"));
            } catch (NumberFormatException e) {
                // no or unreadable sex: the user keeps the old one
            }
            String head = p.get("head");
            if (head != null && !head.isEmpty()) {
                u.headPicName = head;
            }
            if (p.get("sign") != null) {
                u.personalSign = p.get("sign");
            }
            return OK;
        }
    }

    /** Reads the multipart body: the text part pic_name and the file part file. */
    private Map<String, Object> upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return StandInServer.status(BAD_REQUEST);
        }
        String boundary = "--" + type.substring(b + "boundary=".length()).trim();
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged.
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        String name = null;
        byte[] file = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (head.contains("name=\"file\"")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (head.contains("name=\"pic_name\"")) {
                name = value.trim();
            }
        }
        if (name == null || file == null) {
            return StandInServer.status(BAD_REQUEST);
        }
        if (!pictureOwners.containsKey(name)) {
            return StandInServer.status(UNKNOWN_PICTURE);
        }
        pictures.put(name, file);
        return StandInServer.status(OK);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
