/*
 * Final observer of the login chain: it stores the subscription so the chain can be cancelled, and
 * turns the outcome into a state value, cleanup and EventBus posts.
 */
package app.loginnet;

import android.os.Message;
import android.util.Log;

import com.melsaro.net.SocketRegistration;
import com.zennebex.net.reader.ReadSocketException;
import com.evsavel.starpoker.util.login.exception.LoginErrorResponseException;

import app.events2.NetworkCodes;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.ConnectException;

class LoginSubscriber implements Observer<Object>
{
    final LoginAction owner;

    LoginSubscriber(LoginAction owner)
    {
        this.owner = owner;
    }

    @Override
    public void onNext(Object obj)
    {
        // The last map step emits a SocketRegistration, so this cast holds for each item.
        onResult((SocketRegistration) obj);
    }

    @Override
    public void onSubscribe(Disposable subscription)
    {
        this.owner.subscription = subscription;
    }

    public void onResult(SocketRegistration obj)
    {
    }

    @Override
    public void onError(Throwable e)
    {
        // error state
        owner.state.set(4);
        // Sockets are closed and schedulers shut down before anything is posted.
        owner.resetLogin();
        // A ConnectException is posted as connectFailed; read, IO and bad-response errors are
        // posted as ReadPackageFail, and other throwables are only logged. ConnectException is an
        // IOException, so it must be tested first.
        if (e instanceof ConnectException)
        {
            EventBus.getDefault().post(NetworkCodes.NetworkStatus.connectFailed);

            Log.e("LoginAction", "login error: " + e.toString());
        }
        else
        {
            if (e instanceof ReadSocketException
                    || e instanceof IOException
                    || e instanceof LoginErrorResponseException)
            {
                EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.ReadPackageFail, 0, 0));
            }

            Log.e("LoginAction", "login error!", e);
        }
    }

    @Override
    public void onComplete()
    {
        // success state
        owner.state.set(2);
        owner.resetLogin();
        // stopLogin disposes the subscription, so a disposed one here means the run was cancelled
        // and success is not announced.
        if (owner.subscription.isDisposed())
        {
            Log.i("LoginAction", "login task return but cancelled");
        }
        else
        {
            EventBus.getDefault().post(android.os.Message.obtain(null, 1006));
            Log.i("LoginAction", "Login success!");
        }
    }
}
