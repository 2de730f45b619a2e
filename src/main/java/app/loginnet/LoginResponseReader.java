/*
 * Second step of the login chain: reads one message from the login server socket and turns it into
 * the resource-server target, or into an error Observable.
 */
package app.loginnet;

import android.util.Log;

import com.zennebex.net.reader.ProtoStreamReader;
import com.evsavel.starpoker.util.login.exception.LoginErrorResponseException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.Socket;

class LoginResponseReader implements Function<Socket, ObservableSource<LoginAction.LoginTarget>>
{
    final LoginAction owner;

    LoginResponseReader(LoginAction owner)
    {
        this.owner = owner;
    }

    @Override
    public ObservableSource<LoginAction.LoginTarget> apply(Socket socket) throws Exception
    {
        Log.i("LoginAction", "read login response");
        try
        {
            ProtoStreamReader stream = new ProtoStreamReader(socket.getInputStream());
            LoginAction.LoginTarget loginTarget = owner.handleLoginServer(socket, stream.readMessage());
            // A null target means the login server answered with a non-zero status.
            if (loginTarget != null)
            {
                return Observable.just(loginTarget);
            }
            else
            {
                return Observable.error(new LoginErrorResponseException("null response of login"));
            }
        }
        catch (Exception e)
        {
            // A read or parse failure cancels the whole login, closing all listed sockets, before
            // the error is passed down the chain.
            owner.stopLogin();
            return Observable.error(e);
        }
        finally
        {
            // The login server socket is not needed after this step, so it is unlisted and closed
            // whether the step succeeded or failed.
            owner.activeSockets.remove(socket);
            owner.closeSocket(socket);
        }
    }
}
