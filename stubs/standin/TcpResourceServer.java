package standin;

import app.events2.PacketFormats;

/**
 * STAND-IN GAME SERVER (not the real server): the TCP resource server. Command 2 logs a session in
 * with the token the login server issued (status 0, or 1 when the token is unknown or belongs to
 * another user), 3 answers the version check ({@link VersionCheck}), 96 (heartbeat) is echoed, 99 logs the user out and
 * closes the connection. 197 is an owner's room control ({@link TcpRoomControl}), 521, 522 and 704 sign up to
 * tournaments ({@link TcpSignUp}), 231, 233, 234 and 236 are the sign-up requests and results ({@link TcpCtrlManager}).
 */
public class TcpResourceServer extends TcpServerBase {

    public TcpResourceServer(StandInState state) {
        super(state, "resource");
        handle(2, (s, f) -> {
            StandInState.User user = state.userForToken(stringField(f, 130));
            PacketFormats.LoginResultEvent reply = new PacketFormats.LoginResultEvent();
            if (user != null && user.userId == s.uid()) {
                reply.status = 0;
            } else {
                reply.status = 1;
                s.uid = 0;
            }
            s.send(reply);
        });
        handle(3, new VersionCheck(this));
        handle(96, ECHO);
        handle(197, new TcpRoomControl(state));
        TcpSignUp signUp = new TcpSignUp(state, this);
        handle(521, signUp);
        handle(522, signUp);
        handle(704, signUp);
        TcpCtrlManager ctrl = new TcpCtrlManager(state, this);
        for (int cmd : new int[] {231, 233, 234, 236}) {
            handle(cmd, ctrl);
        }
        handle(99, (s, f) -> {
            state.revokeUser(s.uid());
            s.close();
        });
    }
}
