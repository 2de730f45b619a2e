/*
 * Runs one login attempt as an RxJava chain on io threads. The chain connects to the login server
 * and sends the request, then reads the reply into a resource-server target. It then connects to
 * that server and logs in there, reads the result, and hands the surviving socket on as a
 * registration. The step classes share this object's activeSockets list, state and subscription.
 * Each step lists the sockets it opens so resetLogin can close whatever is still open, and the
 * final socket is unlisted before that happens. State goes from idle to logging in login(), then
 * to success, error or cancelled.
 */
package app.loginnet;

import android.util.Log;

import com.melsaro.net.ClientRequest;
import com.melsaro.net.PokerRequests;
import com.zennebex.net.reader.ProtoStreamReader;
import com.zennebex.net.reader.ReadSocketException;
import com.evsavel.starpoker.util.login.exception.LoginErrorResponseException;

import app.events2.PacketFormats;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginAction
{
    private static final String TAG = "LoginAction";

    /**
     * Values held in state; LoginSubscriber writes the success and error values as the literals 2
     * and 4.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOGGING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_CANCELLED = 3;
    private static final int STATE_ERROR = 4;

    /**
     * Set by LoginSubscriber.onSubscribe; disposing it in stopLogin cancels the running chain, and
     * onComplete checks it to tell a cancelled run from a real success.
     */
    Disposable subscription;

    /**
     * Sockets opened by the connect steps and not yet closed or handed off; resetLogin closes and
     * clears whatever remains here.
     */
    List<Socket> activeSockets = new ArrayList<>(2);
    AtomicInteger state = new AtomicInteger(STATE_IDLE);

    public boolean isLogging()
    {
        return state.get() == STATE_LOGGING;
    }

    public void stopLogin()
    {
        // Only a running login can be stopped; a call after the attempt has ended just logs a
        // warning.
        if (state.get() != STATE_LOGGING)
        {
            Log.w(TAG, "stopLogin: called when not logging");
            return;
        }

        Log.i(TAG, "stopping login");
        // Disposing first stops further steps from running; subscription is still null if the
        // chain has not subscribed yet.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }

        if(!state.compareAndSet(STATE_IDLE, STATE_CANCELLED))
        {
            state.compareAndSet(STATE_LOGGING, STATE_CANCELLED);
        }

        // Shuts down the schedulers and closes every socket still listed.
        resetLogin();
    }

    public void login(LoginTask request)
    {
        // Refuses to start a second chain while state is logging.
        if (state.get() == STATE_LOGGING)
        {
            Log.e(TAG, "login() called when logging in!");
            return;
        }

        // resetLogin shuts the schedulers down at the end of every attempt, so each new attempt
        // must start them again before building the chain.
        Schedulers.start();
        state.set(STATE_LOGGING);
        // map steps return a socket or target directly, while flatMap steps return a one-item or
        // error Observable, so a bad server reply ends the chain in LoginSubscriber.onError.
        Observable.just(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new LoginServerConnect(this))
                .flatMap(new LoginResponseReader(this))
                .map(new ResourceServerConnect(this))
                .flatMap(new VersionCheckStep(this))
                .map(new SocketToRegistrationMapper(this))
                .subscribe(new LoginSubscriber(this));
    }

    /**
     * Called on cancel, error and completion; synchronized together with closeSockets so two paths
     * do not walk the list at once.
     */
    final synchronized void resetLogin()
    {
        Schedulers.shutdown();
        closeSockets();
    }

    private synchronized void closeSockets()
    {
        for (Socket socket : activeSockets)
        {
            closeSocket(socket);
        }

        // Cleared so later attempts on this object never close these sockets again.
        activeSockets.clear();
    }

    void closeSocket(Socket socket)
    {
        // Null, never-connected or already closed sockets are skipped, so the same socket can
        // safely be passed here twice.
        if (socket == null || !socket.isConnected() || socket.isClosed())
        {
            return;
        }

        // A failure while closing is ignored because the socket is being discarded anyway.
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
        }
    }

    /**
     * PokerRequests.closeResourceServer runs first; the serialized request is then written in one
     * call and flushed so the server has it before the next step starts reading.
     */
    void sendRequest(Socket socket, LoginTask request) throws IOException
    {
        PokerRequests.closeResourceServer();

        OutputStream out = socket.getOutputStream();
        byte[] data = request.toBytes();
        out.write(data);
        out.flush();
    }

    /**
     * Where the login server sends the client next: the resource server address, the token to
     * present there and the user id used when encoding that packet. Only handleLoginServer creates
     * one.
     */
    static class LoginTarget
    {
        InetSocketAddress address;
        String token;
        int userId;

        private LoginTarget()
        {
        }
    }

    /**
     * Parses the login server's reply and returns a target only for status 0; any other status
     * returns null, which LoginResponseReader turns into an error. A reply of another packet type
     * throws. For status 4 it first writes a version-check packet on the same socket, reads one
     * more message and posts it.
     */
    LoginTarget handleLoginServer(Socket socket, ClientRequest clientRequest) throws LoginErrorResponseException, IOException, ReadSocketException
    {
        LoginTarget loginTarget = null;

        if (!(clientRequest.getPacket() instanceof PacketFormats.LoginErrorEvent))
        {
            throw new LoginErrorResponseException("Error response:" + clientRequest.getServerCode() + " require:" + 1);
        }

        PacketFormats.LoginErrorEvent event = (PacketFormats.LoginErrorEvent) clientRequest.getPacket();
        if (event != null)
        {
            // Posted before the status is examined, so subscribers such as LoginProgressHandler
            // see every reply, failures included.
            EventBus.getDefault().post(event);

            byte status = event.status;
            Log.i(TAG, "LoginLoginServer status = " + status);

            if (status == 0)
            {
                loginTarget = new LoginTarget();
                loginTarget.token = event.token;
                loginTarget.address = new InetSocketAddress(event.host, event.port);
                loginTarget.userId = event.userId;
            }
            else if (status == 4)
            {
                Log.i(TAG, "handleLoginServer: version check");
                socket.getOutputStream().write(PokerRequests.buildVersionCheckPacket());
                ProtoStreamReader protoStreamReader = new ProtoStreamReader(socket.getInputStream());
                ClientRequest checkResponse = protoStreamReader.readMessage();
                // If the extra reply is another packet type this cast throws, and the exception
                // reaches LoginResponseReader's catch.
                PacketFormats.ChipUpdateEvent updateEvent = (PacketFormats.ChipUpdateEvent) checkResponse.getPacket();
                if (updateEvent != null)
                {
                    Log.i(TAG, "handleLoginServer: broadcast check version data");
                    EventBus.getDefault().post(updateEvent);
                }
            }
        }

        return loginTarget;
    }

    /**
     * Checks the resource server's reply type, posts it for listeners and returns its status;
     * VersionCheckStep treats 0 as success and anything else as an error.
     */
    int handleLoginResponse(ClientRequest response) throws LoginErrorResponseException
    {
        if (!(response.getPacket() instanceof PacketFormats.LoginResultEvent))
        {
            throw new LoginErrorResponseException("Error response:" + response.getServerCode() + " require:" + 1);
        }

        PacketFormats.LoginResultEvent loginResultEvent = (PacketFormats.LoginResultEvent) response.getPacket();
        EventBus.getDefault().post(loginResultEvent);

        return loginResultEvent.status;
    }
}
