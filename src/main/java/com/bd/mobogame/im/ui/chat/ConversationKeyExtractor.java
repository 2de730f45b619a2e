package com.bd.mobogame.im.ui.chat;

import com.bd.mobogame.im.ui.chat.ChatInboxFragment.InboxItem;

import im.ui.base.AdapterCreators;

class ConversationKeyExtractor implements AdapterCreators.ViewTypeProvider<InboxItem> {
	final ChatInboxFragment outer;

    ConversationKeyExtractor(final ChatInboxFragment fragment) {
    	outer = fragment;
    }
	
	public int getViewType(InboxItem i) {
		// The item's type is its key.
		return i.type;
	}
}
