/*
 * Last step of the login chain: hands the logged-in resource server socket over as a
 * SocketRegistration.
 */
package app.loginnet;

import android.util.Log;

import com.melsaro.net.SocketRegistration;

import java.net.Socket;

import io.reactivex.functions.Function;

class SocketToRegistrationMapper implements Function<Socket, SocketRegistration>
{
    final LoginAction owner;

    SocketToRegistrationMapper(LoginAction owner)
    {
        this.owner = owner;
    }

    @Override
    public SocketRegistration apply(Socket s) throws Exception
    {
        Log.i("LoginAction", "transform socket to registration");
        // Unlisting it keeps resetLogin, which runs on completion, from closing the socket now
        // held by the registration.
        owner.activeSockets.remove(s);
        return SocketRegistration.create(1, s);
    }
}
