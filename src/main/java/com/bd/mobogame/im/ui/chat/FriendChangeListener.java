/*
 * Whenever the friend list changes, posts an AdapterRefreshRunnable through ThreadUtil.post, so
 * the chat list refresh does not run inside the caller.
 */
package com.bd.mobogame.im.ui.chat;

import app.util2.ThreadUtil;
import app.util.ActionListener;

class FriendChangeListener implements ActionListener {
    final ChatFragment fragment;
    FriendChangeListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }
    public void onAction() {
        ThreadUtil.post(new AdapterRefreshRunnable(this));
    }
}
