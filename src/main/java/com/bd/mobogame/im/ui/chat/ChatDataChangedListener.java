/*
 * Redraws the chat list when the group manager reports a change, but only in a group chat whose
 * adapter already exists; both callback arguments are ignored.
 */
package com.bd.mobogame.im.ui.chat;

import app.util.PairCallback;

class ChatDataChangedListener implements PairCallback<Integer, String> {
    final ChatFragment fragment;

    ChatDataChangedListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    public void accept(Integer type, String groupId) {
        if (fragment.isGroupChat && fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
