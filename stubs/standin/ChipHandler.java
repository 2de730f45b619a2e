package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN: the stand-in game server's chip paths (not the real server), on the balances of the users of
 * {@link StandInState}.
 * <ul>
 * <li>{@code api/chip/exchange?user_id,idou,chip,type} (request 98): spends {@code idou} jewels for
 * {@code idou} × {@link #CHIPS_PER_IDOU} chips; {@code chip} must be that amount. Replies
 * {@code {"status", "chip", "idou"}} with the new balances; status {@link #NOT_ENOUGH} (balances unchanged)
 * when the user has fewer jewels.</li>
 * <li>{@code api/task/login?user_id} (request 196, the daily free chips): the first call of a day adds
 * {@link #FREE_CHIPS} chips and sets the user info's {@code everyday_chip} to 1; later calls that day answer
 * {@link #ALREADY_CLAIMED} and add nothing.</li>
 * </ul>
 * Status 1 when a number is missing or unreadable, 2 when no such user exists.
 */
public class ChipHandler implements HttpHandler {

    public static final int OK = 0, BAD_REQUEST = 1, NO_USER = 2, NOT_ENOUGH = 3, ALREADY_CLAIMED = 4;

    /** Chips per jewel (the store's items: 60 jewels for 600 chips ...). */
    public static final int CHIPS_PER_IDOU = 10;
    public static final int FREE_CHIPS = 1000;

    private final StandInState state;
    /** User id → the day of the last free chips. */
    private final Map<Integer, LocalDate> claimed = new ConcurrentHashMap<Integer, LocalDate>();

    public ChipHandler(StandInState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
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
        } else if (path.endsWith("/chip/exchange")) {
            StandInServer.replyJson(ex, 200, exchange(u, p));
        } else if (path.endsWith("/task/login")) {
            StandInServer.replyJson(ex, 200, StandInServer.status(freeChips(u)));
        } else {
            StandInServer.replyJson(ex, 404, StandInServer.status(404));
        }
    }

    private Map<String, Object> exchange(StandInState.User u, Map<String, String> p) {
        long idou;
        long chips;
        try {
            idou = Long.parseLong(p.get("idou"));
            chips = Long.parseLong(p.get("chip"));
        } catch (NumberFormatException e) {
            return StandInServer.status(BAD_REQUEST);
        }
        if (idou <= 0 || chips != idou * CHIPS_PER_IDOU) {
            return StandInServer.status(BAD_REQUEST);
        }
        Map<String, Object> m;
        synchronized (state) {
            if (u.idou < idou) {
                m = StandInServer.status(NOT_ENOUGH);
            } else {
                u.idou -= idou;
                u.chips += chips;
                m = StandInServer.status(OK);
            }
            m.put("chip", u.chips);
            m.put("idou", u.idou);
        }
        return m;
    }

    private int freeChips(StandInState.User u) {
        LocalDate today = LocalDate.now();
        synchronized (state) {
            if (today.equals(claimed.get(u.userId))) {
                return ALREADY_CLAIMED;
            }
            claimed.put(u.userId, today);
            u.chips += FREE_CHIPS;
            u.everydayChip = 1;
            return OK;
        }
    }
}
