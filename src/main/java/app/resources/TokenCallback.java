package app.resources;

import com.baidu.imc.IMPlusSDK;

import app.token.TokenRequest.TokenListener;
import app.util.LogUtil;
import app.util2.ThreadUtil;

class TokenCallback implements TokenListener {

    private static final String TAG = "IMChatManager";

    final ImChatManager manager;

    TokenCallback(ImChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTokenResult(boolean ok, String token) {

        if (ok) {
            LogUtil.debug(TAG, "call login mUserId:" + manager.userId
                    + " token:" + token);
            // Goes to the SDK directly. A login error comes back through
            // ImConnectionListener.onReceiveError.
            IMPlusSDK.getImpClient().login(manager.userId, token);
        } else {
            LogUtil.error(TAG, "request token failed login later");
            // Retries every 5000 ms, each time asking for a new token. The chain stops on success
            // or once userId is empty.
            ThreadUtil.postDelayed(new TokenRetryTask(this), 5000L);
        }
    }
}
