/*
 * Turns the login events posted on EventBus into app state and stage callbacks on the main thread.
 * The login server reply stores the token, user id, zone and resource host and port, then starts
 * the resource login on a queued thread. The resource server result builds the socket registration
 * from that cached host and port, and network status events map to error stages. register must be
 * called for these events to arrive, and stageListener is never null.
 */
package app.util2;

import android.content.Context;
import android.util.Log;

import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.events2.NetworkCodes;
import app.events2.PacketFormats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginProgressHandler
{
    private static final String TAG = "LoginProgressHandler";
    /**
     * Shared listener that ignores all stages, so callbacks need no null checks.
     */
    private static final LoginStageListener NOOP_LISTENER = new NoopLoginStageListener();
    private Context context;

    public interface LoginStageListener
    {
        void onStageChanged(LoginStage loginStage, int status);
    }

    public enum LoginStage
    {
        LOGIN_STAGE_NETWORK_ERROR,
        LOGIN_STAGE_CONNECT_FAIL,
        LOGIN_STAGE_LOGIN_LOGIN_SERVER,
        LOGIN_STAGE_LOGIN_RESOURCE_SERVER,
        LOGIN_STAGE_GET_BASIC_INFO,
        LOGIN_STAGE_LOGIN_COMPLETED,
    }

    private LoginStageListener stageListener = LoginProgressHandler.NOOP_LISTENER;

    public LoginProgressHandler(Context context)
    {
        this.context = context;
    }

    public void setStageListener(LoginStageListener listener)
    {
        // null resets the listener to the no-op listener.
        if (listener != null)
        {
            this.stageListener = listener;
        }
        else
        {
            this.stageListener = LoginProgressHandler.NOOP_LISTENER;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginServerInfo(final PacketFormats.LoginErrorEvent event)
    {
        byte status = event.status;
        Log.d(TAG, "LoginLoginServerInfo status =" + status);

        if (status == 0)
        {
            byte resultCode = event.resultCode;
            int userId = event.userId;

            // The token is stored and persisted for quick login first, and a non-empty token then
            // forces resultCode to 10.
            AppHelper.loginToken = event.loginToken;
            AppPrefs.setQuickLoginToken(context, AppHelper.loginToken);
            if (AppHelper.loginToken != null && !AppHelper.loginToken.isEmpty())
            {
                resultCode = 10;
            }

            // Only result code 0 saves the user id as the visitor id, and a non-empty token rules
            // that out.
            if (resultCode == 0)
            {
                AppPrefs.setVisitorId(context, userId);
            }

            AppHelper.setSessionState(resultCode);

            AppHelper.setLastStatus(userId);
            Log.d(TAG, "LoginLoginServerInfo userid =" + userId);
            AppPrefs.setUserId(context, userId);

            AppHelper.serverZone = event.zone;

            // The host and port cached here are read back by onLoginCompleted to build the
            // registration.
            AppHelper.setCacheObjects(new Object[]{ event.host, event.port});

            String token = event.token;
            // The resource login runs on a queued background thread, not on the main thread this
            // handler runs on.
            ThreadUtil.executeQueued(new BasicInfoTask(this, token));
        }
        else if (status == 5)
        {
            // Status 5 calls DefaultMessageHandler.returnToLogin before the stage is reported.
            DefaultMessageHandler.returnToLogin();
        }

        // The listener hears every status, including 0 and 5.
        stageListener.onStageChanged(LoginStage.LOGIN_STAGE_LOGIN_LOGIN_SERVER, status);

        if (status != 0)
        {
            // Each non-zero status is also counted under error_login.
            BaseActivity.imUpdateCount("error_login", status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCompleted(PacketFormats.LoginResultEvent event)
    {
        // A non-zero result triggers no stage callback here.
        if (event.status == 0)
        {
            SocketRegistration.getRegistration(AppHelper.getCacheObjects());

            stageListener.onStageChanged(LoginStage.LOGIN_STAGE_LOGIN_COMPLETED, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectError(NetworkCodes.NetworkStatus networkStatus)
    {
        // Only NetworkNotAvailable and ConnectServerFail produce a stage; other types, such as the
        // ReadPackageFail that LoginSubscriber posts, are ignored.
        if (networkStatus.errorType  == NetworkCodes.NetworkStatus.ErrorType.NetworkNotAvailable)
        {
            stageListener.onStageChanged(LoginStage.LOGIN_STAGE_NETWORK_ERROR, 0);
        }
        else if (networkStatus.errorType  == NetworkCodes.NetworkStatus.ErrorType.ConnectServerFail)
        {
            stageListener.onStageChanged(LoginStage.LOGIN_STAGE_CONNECT_FAIL, 0);
        }
    }

    public void register()
    {
        // The check prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
        {
            Log.i(TAG, "register");
            EventBus.getDefault().register(this);
        }
    }

    public void unregister()
    {
        Log.i(TAG, "unregister");
        EventBus.getDefault().unregister(this);
    }
}
