/*
 * Third step of the login chain: connects to the resource server named in the login server's reply
 * and sends a login packet carrying the token and user id.
 */
package app.loginnet;

import android.util.Log;

import com.melsaro.net.PacketEncoder;

import java.io.OutputStream;
import java.net.Socket;

import io.reactivex.functions.Function;

class ResourceServerConnect implements Function<LoginAction.LoginTarget, Socket>
{
    final LoginAction owner;

    ResourceServerConnect(LoginAction owner)
    {
        this.owner = owner;
    }

    @Override
    public Socket apply(LoginAction.LoginTarget lt) throws Exception
    {
        Log.i("LoginAction", "connect res server");
        Socket socket = new Socket();
        // Same limits as the login server: 15 seconds to connect and a 10 second read timeout.
        socket.connect(lt.address, 15000);
        socket.setSoTimeout(10000);
        // Listed so cancellation or an error closes it; SocketToRegistrationMapper unlists it on
        // success.
        owner.activeSockets.add(socket);

        Log.i("LoginAction", "send res login request");
        // 130: resource server login command
        byte[] bytes = PacketEncoder.encode(new Object[][]
                {{130, lt.token, 2}},
                2, lt.userId);
        // Flushed so the whole packet is sent before VersionCheckStep starts reading the reply.
        OutputStream out = socket.getOutputStream();
        out.write(bytes);
        out.flush();

        return socket;
    }
}
