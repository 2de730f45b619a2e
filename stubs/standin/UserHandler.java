package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * STAND-IN: the stand-in game server's {@code api/user/...} paths (not the real server).
 * {@code api/user/info?user_id=N} answers the user-info request (request 32) from the in-memory state:
 * {@code {"status":0, "user_id":..., "nick":..., "chips":..., ...}}; status 1 when the user id is missing or
 * not a number, status 2 when no such user exists.
 */
public class UserHandler implements HttpHandler {

    /** Status codes of the replies. */
    public static final int OK = 0, BAD_REQUEST = 1, NO_USER = 2;

    private final StandInState state;

    public UserHandler(StandInState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = StandInServer.params(ex);
        if (path.endsWith("/info")) {
            StandInServer.replyJson(ex, 200, info(p));
        } else {
            StandInServer.replyJson(ex, 404, StandInServer.status(404));
        }
    }

    private Map<String, Object> info(Map<String, String> p) {
        int userId;
        try {
            userId = Integer.parseInt(p.get("user_id"));
        } catch (NumberFormatException e) {
            return StandInServer.status(BAD_REQUEST);
        }
        StandInState.User u = state.user(userId);
        if (u == null) {
            return StandInServer.status(NO_USER);
        }
        Map<String, Object> m = StandInServer.status(OK);
        m.putAll(u.toInfo());
        return m;
    }
}
