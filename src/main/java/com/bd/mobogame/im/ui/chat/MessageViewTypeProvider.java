/*
 * Uses an item's state as its adapter view type, which keeps it within the 0 to 12 range the
 * adapter was built for.
 */
package com.bd.mobogame.im.ui.chat;

import im.ui.base.AdapterCreators;

class MessageViewTypeProvider implements AdapterCreators.ViewTypeProvider<ConversationItem> {

    final ChatFragment fragment;

    MessageViewTypeProvider(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public int getViewType(ConversationItem ci) {
        return ci.state;
    }

}
