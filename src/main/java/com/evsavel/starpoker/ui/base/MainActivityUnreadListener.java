package com.evsavel.starpoker.ui.base;

import com.bd.mobogame.im.ui.chat.ChatInboxFragment;

/**
 * The inbox's unread total (chats, friend and club requests, take-in and sign-up messages) marks
 * the Chat tab while it is above zero.
 */
class MainActivityUnreadListener implements ChatInboxFragment.UnreadCountListener {

    final MainActivity activity;

    MainActivityUnreadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnreadCountChanged(int unreadCount) {
        new MainActivityBoolCallback(activity).accept(unreadCount);
    }
}
