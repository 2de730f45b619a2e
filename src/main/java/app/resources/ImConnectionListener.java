package app.resources;

import com.baidu.imc.IMPlusSDK;

import app.enums.ConnectionState;
import app.enums.SessionError;
import app.listener.MessageEventListener;
import app.util.LogUtil;

/**
 * IM服务器连接状态的回调接口
 */
class ImConnectionListener implements MessageEventListener {

    private static final String TAG = "IMChatManager";

    final ImChatManager manager;

    ImConnectionListener(ImChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNotice(String notice) {
        LogUtil.debug(TAG, "onConnect " + notice);
    }

    /**
     * 连接出错
     */
    @Override
    public void onSendError(int errorCode, String errorMsg) {
        LogUtil.error(TAG, "onConnectError i:" + errorCode + " s:" + errorMsg);
    }

    /**
     * 登录出错
     */
    @Override
    public void onReceiveError(int errorCode, String errorMsg) {
        LogUtil.error(TAG, "onLoginError i:" + errorCode + " s:" + errorMsg);
        manager.handleLoginError(errorCode);
    }

    @Override
    public void onSessionChanged(SessionError state) {

        LogUtil.info(TAG,
                "onClientStatusChanged :" + state + " userStatus:"
                        + manager.imClient.getUserStatus());

        // Being connected does not log in by itself. Login starts here only when the link is up
        // and the user is logged out, reusing the saved token.
        if (state == SessionError.CONNECTED
                && IMPlusSDK.getImpClient().getUserStatus() == ConnectionState.LOGOUT) {
            manager.login(true);
        }
    }

    @Override
    public void onUserStatusChanged(ConnectionState state) {

        LogUtil.info(TAG, "onUserStatusChanged : " + state);

        // If the SDK's saved id does not match, a logout and re-login start here instead of
        // handleLoggedIn.
        if (state == ConnectionState.ONLINE) {
            if (!manager.checkUserIdChanged()) {
                // 和保存的userId一致
                manager.handleLoggedIn();
            }
        }

        // Listeners are notified even when a re-login has just started.
        manager.notifyUserStatus(state);

        // The flag is cleared only after the call returns, so if the call throws, it stays set for
        // the next ONLINE event.
        if (state == ConnectionState.ONLINE) {
            if (manager.pendingInboxNotify) {
                manager.notifyInboxUpdated();
                manager.pendingInboxNotify = false;
            }
        }

    }

}
