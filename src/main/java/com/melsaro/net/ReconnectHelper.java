/*
 * Logs in again with the saved quick-login token when the network is up. Without a network it
 * posts a delayed message, and five seconds later the handler broadcasts networkUnavailable on
 * EventBus instead of retrying.
 */
package com.melsaro.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import app.events2.NetworkCodes;
import app.loginnet.LoginManager;
import app.loginnet.LoginTask;
import app.util2.AppPrefs;

public class ReconnectHelper {

    private static final String TAG = "ReconnectNet";
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * helper; that thread must have one.
     */
    private Handler handler = new ReconnectHandler();
    private Context context;

    public ReconnectHelper(Context context) {
        this.context = context;
    }

    public void reconnect() {
        String quickLoginToken = AppPrefs.getQuickLoginToken(context);
        // With no saved token there is nothing to log in with, so neither a login nor an event
        // follows.
        if (TextUtils.isEmpty(quickLoginToken))
            return;

        if (!ByteUtils.isNetworkConnected()) {
            handler.sendEmptyMessageDelayed(1, 5000);
        } else {
            LoginManager.getInstance().login(new LoginTask(context, 10, quickLoginToken, null, null));
        }
    }

    private static class ReconnectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EventBus.getDefault().post(NetworkCodes.NetworkStatus.networkUnavailable);
        }
    }

}
