package standin;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the TCP login server (command 1; field 60 = login type,
 * 131 = token). A known quick-login token, a Facebook (type 7, "fb-...") or Twitter (type 8, "tw-...")
 * sign-in token, or a visitor login (type 0, token = the stored visitor id or "") gets status 0 with the
 * resource server's address, a fresh session token for the resource login and the user id; any other
 * token gets status 5 (token invalid). A provider token is bound to one user, made on its first login,
 * and gets a quick-login token; a visitor gets none, so the client keeps its visitor id instead. While a newer
 * version is offered ({@link VersionCheck}) a login may get status 4 instead, and the client's cmd 3 on the same
 * connection the offer.
 */
public class TcpLoginServer extends TcpServerBase {
    public static final byte STATUS_OK = 0;
    public static final byte STATUS_TOKEN_INVALID = 5;
    static final int LOGIN_VISITOR = 0;
    static final int LOGIN_FACEBOOK = 7;
    static final int LOGIN_TWITTER = 8;

    private int sessionCounter;
    private final VersionCheck versionCheck = new VersionCheck(this);

    public TcpLoginServer(StandInState state) {
        super(state, "login");
        handle(3, versionCheck);
        handle(1, (s, f) -> {
            if (versionCheck.refuses(f)) {
                PacketFormats.LoginErrorEvent check = new PacketFormats.LoginErrorEvent();
                check.status = VersionCheck.STATUS_VERSION_CHECK;
                s.send(check);
                return;
            }
            int type = intField(f, 60, -1);
            String token = stringField(f, 131);
            String loginToken = token;
            StandInState.User user;
            if (type == LOGIN_FACEBOOK || type == LOGIN_TWITTER) {
                String prefix = type == LOGIN_FACEBOOK ? "fb-" : "tw-";
                user = token != null && token.startsWith(prefix) && token.length() > prefix.length()
                        ? state.userForProviderToken(token) : null;
                loginToken = user == null ? null : state.issueToken(user.userId);
            } else if (type == LOGIN_VISITOR) {
                user = state.visitor(token == null ? "" : token);
                loginToken = "";
            } else {
                user = state.userForToken(token);
            }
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
                reply.loginToken = loginToken;
                synchronized (this) {
                    reply.sessionId = ++sessionCounter;
                }
            }
            s.send(reply);
        });
    }
}
