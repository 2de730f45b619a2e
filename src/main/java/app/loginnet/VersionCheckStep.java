/*
 * Fourth step of the login chain: reads the resource server's login result and passes the socket
 * on only when the status is 0.
 */
package app.loginnet;

import com.melsaro.net.ClientRequest;
import com.zennebex.net.reader.ProtoStreamReader;
import com.evsavel.starpoker.util.login.exception.LoginErrorResponseException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.Socket;

class VersionCheckStep implements Function<Socket, ObservableSource<Socket>>
{
    final LoginAction owner;

    VersionCheckStep(LoginAction owner)
    {
        this.owner = owner;
    }

    @Override
    public ObservableSource<Socket> apply(Socket s) throws Exception
    {
        // Created outside the try, so a failure getting the input stream reaches the chain as a
        // thrown exception without stopLogin being called.
        ProtoStreamReader stream = new ProtoStreamReader(s.getInputStream());
        ObservableSource<Socket> result;

        try
        {
            ClientRequest loginResult = stream.readMessage();
            int resultType = owner.handleLoginResponse(loginResult);
            // A non-zero status ends the chain in onError without calling stopLogin first;
            // onError's resetLogin still closes the socket.
            if (resultType == 0)
            {
                result = Observable.just(s);
            }
            else
            {
                result = Observable.error(new LoginErrorResponseException("err response of login"));
            }
        }
        catch (Exception e)
        {
            // Cancels the login, closing listed sockets including this one, before emitting the
            // error.
            owner.stopLogin();
            result = Observable.error(e);
        }

        return result;
    }
}
