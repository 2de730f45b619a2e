package com.bd.mobogame.im.ui.chat;

import app.util.PairCallback;

/**
 * Group changes (GroupManager events with a gid) refresh the chat's title on the UI thread.
 */
class ChatRefreshCallback implements PairCallback<Integer, String> {

    final IMChatActivity activity;

    ChatRefreshCallback(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer event, String gid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshSettingsIcon();
            }
        });
    }
}
