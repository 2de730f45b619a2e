package app.loginnet;

import android.util.Log;

import com.zennebex.net.reader.ProtoStreamReader;
import com.evsavel.starpoker.util.login.exception.LoginErrorResponseException;

import gi.ab_2;
import gi.x_2;

import java.net.Socket;

/**
 * Reads the login-server reply and turns it into a LoginTarget; a null target becomes an error.
 */
class LoginResponseReader implements gp.h_2<Socket, ab_2<LoginAction.LoginTarget>>
{
    final LoginAction owner;

    LoginResponseReader(LoginAction owner)
    {
        this.owner = owner;
    }

    @Override
    public ab_2<LoginAction.LoginTarget> a(Socket socket) throws Exception
    {
        Log.i("LoginAction", "read login response");
        try
        {
            ProtoStreamReader stream = new ProtoStreamReader(socket.getInputStream());
            LoginAction.LoginTarget loginTarget = owner.handleLoginServer(socket, stream.readMessage());
            if (loginTarget != null)
            {
                return x_2.b(loginTarget);
            }
            else
            {
                return x_2.b(new LoginErrorResponseException("null response of login"));
            }
        }
        catch (Exception e)
        {
            // Any exception stops the login and continues down the chain as the error.
            owner.stopLogin();
            return x_2.b(e);
        }
        finally
        {
            // The login-server socket is always removed and closed; only the LoginTarget goes on.
            owner.activeSockets.remove(socket);
            owner.closeSocket(socket);
        }
    }
}
