package standin;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN: the in-memory state of the stand-in game server (not the real server). Accounts, users and the
 * tokens issued at login, shared by the stand-in's HTTP handlers and its TCP servers. Nothing is written to disk.
 */
public class StandInState {

    /** One player: the fields the client reads from the user-info reply (request 32) and the login replies. */
    public static class User {
        public final int userId;
        public String nick;
        public int sex;
        public String headPicName = "";
        public String personalSign = "";
        public long chips;
        public long idou;
        public int spectrumCount;
        public int everydayChip;
        public int modifyNickNum;

        User(int userId, String nick) {
            this.userId = userId;
            this.nick = nick;
        }

        /** The user-info fields under the names the client reads. */
        public Map<String, Object> toInfo() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_id", userId);
            m.put("nick", nick);
            m.put("sex", sex);
            m.put("head_pic_name", headPicName.isEmpty() ? "-1" : headPicName);
            m.put("personal_sign", personalSign);
            m.put("chips", chips);
            m.put("idou", idou);
            m.put("spectrum_count", spectrumCount);
            m.put("everyday_chip", everydayChip);
            m.put("modify_nick_num", modifyNickNum);
            return m;
        }
    }

    /** An account that logs in with country code, phone and password. */
    public static class Account {
        public final String country;
        public final String phone;
        public String password;
        public final int userId;

        Account(String country, String phone, String password, int userId) {
            this.country = country;
            this.phone = phone;
            this.password = password;
            this.userId = userId;
        }
    }

    /**
     * A room (table) as the stand-in keeps it: made by the create requests, listed by the room lists, entered by
     * the tables. {@code info} holds the room's fields under the names the client sends and reads.
     */
    public static class Room {
        public final String roomId;
        public final int ownerId;
        public final int gameType;
        public final Map<String, Object> info = new LinkedHashMap<>();
        /** Ids of the users who entered or signed up, in order. */
        public final List<Integer> players = new CopyOnWriteArrayList<>();
        public int status;

        Room(String roomId, int ownerId, int gameType) {
            this.roomId = roomId;
            this.ownerId = ownerId;
            this.gameType = gameType;
        }
    }

    /** Chips a new user starts with. */
    public static final long START_CHIPS = 10000;

    private final AtomicInteger nextUserId = new AtomicInteger(100001);
    private final SecureRandom random = new SecureRandom();

    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** Key: country + ":" + phone. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Token → user id; a token stays valid until logout or revoke. */
    public final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** Sign-in provider token (Facebook, Twitter) → user id; a provider token stays bound to its user. */
    public final Map<String, Integer> providerUsers = new ConcurrentHashMap<>();
    /** Ids of the users made by visitor logins. */
    public final Set<Integer> visitors = ConcurrentHashMap.newKeySet();

    /** Room id → room, in the order made. */
    public final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final AtomicInteger nextRoomId = new AtomicInteger(100000);
    /** What the tables played, per room and user (the record paths read it). */
    public final RecordStore records = new RecordStore();

    /** Makes a room with a fresh six-digit id (also its code). */
    public Room createRoom(int ownerId, int gameType) {
        Room r = new Room(String.valueOf(nextRoomId.incrementAndGet()), ownerId, gameType);
        rooms.put(r.roomId, r);
        return r;
    }

    /** Makes a user with the start chips. */
    public User createUser(String nick) {
        int id = nextUserId.getAndIncrement();
        User u = new User(id, nick != null ? nick : "player" + id);
        u.chips = START_CHIPS;
        users.put(id, u);
        return u;
    }

    /** Makes an account and its user; null when the phone is already taken. */
    public synchronized Account createAccount(String country, String phone, String password, String nick) {
        String key = country + ":" + phone;
        if (accounts.containsKey(key)) {
            return null;
        }
        User u = createUser(nick);
        Account a = new Account(country, phone, password, u.userId);
        accounts.put(key, a);
        return a;
    }

    /** The user bound to a sign-in provider token, made on the token's first login. */
    public synchronized User userForProviderToken(String providerToken) {
        Integer id = providerUsers.get(providerToken);
        if (id != null) {
            return users.get(id);
        }
        User u = createUser(null);
        providerUsers.put(providerToken, u.userId);
        return u;
    }

    /** The visitor user with the given id (decimal); a new visitor when the id is empty or no visitor's. */
    public synchronized User visitor(String visitorId) {
        try {
            int id = Integer.parseInt(visitorId);
            if (visitors.contains(id)) {
                return users.get(id);
            }
        } catch (NumberFormatException e) {
            // "" (no stored id) or not a number: a new visitor
        }
        User u = createUser(null);
        visitors.add(u.userId);
        return u;
    }

    public Account findAccount(String country, String phone) {
        return accounts.get(country + ":" + phone);
    }

    public User user(int userId) {
        return users.get(userId);
    }

    /** Issues a fresh token for the user. */
    public String issueToken(int userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        String token = sb.toString();
        tokens.put(token, userId);
        return token;
    }

    /** The user a token belongs to, or null when the token is unknown (never issued, or logged out). */
    public User userForToken(String token) {
        if (token == null) {
            return null;
        }
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Ends a token; true when it was valid. */
    public boolean revokeToken(String token) {
        return token != null && tokens.remove(token) != null;
    }

    /** Ends every token of a user (logout). */
    public void revokeUser(int userId) {
        tokens.values().removeIf(v -> v == userId);
    }
}
