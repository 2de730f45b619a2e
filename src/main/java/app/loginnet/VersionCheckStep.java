package app.loginnet;

import com.melsaro.net.ClientRequest;
import com.zennebex.net.reader.ProtoStreamReader;
import com.evsavel.starpoker.util.login.exception.LoginErrorResponseException;

import gi.ab_2;
import gi.x_2;

import java.net.Socket;

/**
 * Reads the login result from the resource-server socket: status 0 passes the socket on, anything
 * else or any exception becomes the error.
 */
class VersionCheckStep implements gp.h_2<Socket, ab_2<Socket>>
{
    final LoginAction owner;

    VersionCheckStep(LoginAction owner)
    {
        this.owner = owner;
    }

    @Override
    public ab_2<Socket> a(Socket s) throws Exception
    {
        ProtoStreamReader stream = new ProtoStreamReader(s.getInputStream());
        gi.ab_2<Socket> result;

        try
        {
            ClientRequest loginResult = stream.readMessage();
            int resultType = owner.handleLoginResponse(loginResult);
            if (resultType == 0)
            {
                result = x_2.b(s);
            }
            else
            {
                result = x_2.b(new LoginErrorResponseException("err response of login"));
            }
        }
        catch (Exception e)
        {
            // The socket stays in activeSockets, so the reset closes it.
            owner.stopLogin();
            result = x_2.b(e);
        }

        return result;
    }
}
