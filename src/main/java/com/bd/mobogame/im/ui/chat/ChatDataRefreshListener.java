package com.bd.mobogame.im.ui.chat;

import app.util.ActionListener;

/**
 * Friend list changes refresh the chat's title (the friend's name) on the UI thread; the friend
 * list notifies from its loading thread.
 */
class ChatDataRefreshListener implements ActionListener {

    final IMChatActivity activity;

    ChatDataRefreshListener(IMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshSettingsIcon();
            }
        });
    }
}
