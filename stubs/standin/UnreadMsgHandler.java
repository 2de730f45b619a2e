package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN: the game server's unread count of the chat inbox (not the real server). GET
 * {@code api/user/unread-msg?user_id=N} (plain JSON, as DataFetcher.get reads it):
 * {@code {"status":0,"data":{"unreadFriend":F,"unreadClub":C}}}, F the friend requests to the user still open
 * ({@link FriendHandler}), C the join requests waiting in the clubs the user owns or manages
 * ({@link ClubHandler}). Status 2 when there is no such user.
 */
public class UnreadMsgHandler implements HttpHandler {

    private final StandInState state;
    private final FriendHandler friends;
    private final StandInServer server;

    public UnreadMsgHandler(StandInState state, FriendHandler friends, StandInServer server) {
        this.state = state;
        this.friends = friends;
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int uid;
        try {
            uid = Integer.parseInt(StandInServer.params(ex).get("user_id"));
        } catch (NumberFormatException e) {
            StandInServer.replyJson(ex, 200, StandInServer.status(UserHandler.BAD_REQUEST));
            return;
        }
        if (state.user(uid) == null) {
            StandInServer.replyJson(ex, 200, StandInServer.status(UserHandler.NO_USER));
            return;
        }
        int clubRequests = 0;
        ClubHandler clubs = ClubHandler.of(server);
        if (clubs != null) {
            for (ClubHandler.Club c : clubs.clubs.values()) {
                Integer role = c.members.get(uid);
                if (role != null && (role == 1 || role == 4)) {
                    clubRequests += c.requests.size();
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unreadFriend", friends.openRequestCount(uid));
        data.put("unreadClub", clubRequests);
        Map<String, Object> out = StandInServer.status(UserHandler.OK);
        out.put("data", data);
        StandInServer.replyJson(ex, 200, out);
    }
}
