package com.bd.mobogame.im.ui.chat;

import java.util.List;

import app.model3.UserInfo;
import app.util.ValueCallback;

/**
 * A loaded page of group members refreshes the title and the rows (names, admin state).
 */
class ChatListLoadCallback implements ValueCallback<List<UserInfo>> {

    final IMChatActivity activity;

    ChatListLoadCallback(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<UserInfo> members) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshSettingsIcon();
                if (activity.chatFragment != null) {
                    activity.chatFragment.refresh();
                }
            }
        });
    }
}
