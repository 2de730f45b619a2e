/*
 * First step of the login chain: opens a socket to the login server and sends the login request on
 * it.
 */
package app.loginnet;

import android.util.Log;

import com.melsaro.net.ApiEndpoints;

import java.net.InetSocketAddress;
import java.net.Socket;

import io.reactivex.functions.Function;

class LoginServerConnect implements Function<LoginTask, Socket>
{
    final LoginAction owner;

    LoginServerConnect(LoginAction owner)
    {
        this.owner = owner;
    }

    @Override
    public Socket apply(LoginTask request) throws Exception
    {
        Log.i("LoginAction", "connect login server");
        Socket socket = new Socket();
        // Waits at most 15 seconds to connect, and reads then time out after 10 seconds, so a
        // silent server ends the chain with an exception.
        socket.connect(new InetSocketAddress((String) ApiEndpoints.LOGIN_SERVER[0],
                ((Integer) ApiEndpoints.LOGIN_SERVER[1]).intValue()), 15000);
        socket.setSoTimeout(10000);
        // Listed before sending so a failed send still leaves the socket for resetLogin to close.
        owner.activeSockets.add(socket);

        Log.i("LoginAction", "send login request");
        owner.sendRequest(socket, request);

        return socket;
    }
}
