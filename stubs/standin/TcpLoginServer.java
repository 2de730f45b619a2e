package standin;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the TCP login server (command 1). A known quick-login
 * token gets status 0 with the resource server's address, a fresh session token for the resource
 * login and the user id; an unknown or logged-out token gets status 5 (token invalid).
 */
public class TcpLoginServer extends TcpServerBase {
    public static final byte STATUS_OK = 0;
    public static final byte STATUS_TOKEN_INVALID = 5;

    private int sessionCounter;

    public TcpLoginServer(StandInState state) {
        super(state, "login");
        handle(1, (s, f) -> {
            String token = stringField(f, 131);
            StandInState.User user = state.userForToken(token);
            PacketFormats.LoginErrorEvent reply = new PacketFormats.LoginErrorEvent();
            if (user == null) {
                reply.status = STATUS_TOKEN_INVALID;
            } else {
                reply.status = STATUS_OK;
                reply.resultCode = (byte) intField(f, 60, 0);
                reply.host = StandInServer.HOST;
                reply.port = server.getResourcePort();
                reply.token = state.issueToken(user.userId);
                reply.userId = user.userId;
                reply.loginToken = token;
                synchronized (this) {
                    reply.sessionId = ++sessionCounter;
                }
            }
            s.send(reply);
        });
    }
}
