package app.loginnet;

import android.util.Log;

import com.melsaro.net.SocketRegistration;

import java.net.Socket;

/**
 * Takes the socket out of activeSockets so resetLogin leaves it open; the registration owns it
 * from here.
 */
class SocketToRegistrationMapper implements gp.h_2<Socket, SocketRegistration>
{
    final LoginAction owner;

    SocketToRegistrationMapper(LoginAction owner)
    {
        this.owner = owner;
    }

    @Override
    public SocketRegistration a(Socket s) throws Exception
    {
        Log.i("LoginAction", "transform socket to registration");
        owner.activeSockets.remove(s);
        return SocketRegistration.create(1, s);
    }
}
