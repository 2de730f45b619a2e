package app.resources;

import app.listener.MessageFilter;
import app.model.MessageContext;
import app.util.LogUtil;

/**
 * 消息回调接口
 */
class PushMessageReceiver implements MessageFilter {

    private static final String TAG = "IMChatManager";

    final ImChatManager manager;

    PushMessageReceiver(ImChatManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(MessageContext message) {

        LogUtil.debug(TAG, "onPushMessageReceived:" + message + " tid:"
                + Thread.currentThread().getId());

        // Called for every incoming message. It always returns true, so every message counts as
        // accepted once handled.
        manager.pushHandler.handlePushMessage(manager.appContext, message);

        return true;
    }

}
