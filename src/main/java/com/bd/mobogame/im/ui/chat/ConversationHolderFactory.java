package com.bd.mobogame.im.ui.chat;

import com.bd.mobogame.im.ui.chat.ChatInboxFragment.ChatInboxViewHolder;
import com.bd.mobogame.im.ui.chat.ChatInboxFragment.InboxItem;

import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;

class ConversationHolderFactory implements AdapterCreators.AdapterCreator<InboxItem> {
	final ChatInboxFragment outer;

    ConversationHolderFactory(final ChatInboxFragment fragment) {
    	outer = fragment;
    }

	@Override
	public ChatItemHolder createHolder(InboxItem item) {
		// The row's views depend on the item's type, which onCreateView reads from data.
		ChatInboxViewHolder holder = new ChatInboxViewHolder();
		holder.data = item;
		return holder;
	}
}
