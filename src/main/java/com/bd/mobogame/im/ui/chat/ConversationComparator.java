package com.bd.mobogame.im.ui.chat;

import com.bd.mobogame.im.ui.chat.ChatInboxFragment.InboxItem;

import java.util.Comparator;

class ConversationComparator implements Comparator<InboxItem> {
	final ChatInboxFragment outer;

    ConversationComparator(final ChatInboxFragment fragment) {
    	outer = fragment;
    }

	public int compare(InboxItem o1, InboxItem o2) {
		return this.compareConversations(o1, o2);
	}
	
	public int compareConversations(InboxItem o1, InboxItem o2) {
		// System items sort first, others by newest sendTime. Example: sendTime 2000 vs 1000 gives
		// a positive result, so the newer item comes first.
		if(o1.type == InboxItem.TYPE_SYSTEM) return -1;
		else if(o2.type == InboxItem.TYPE_SYSTEM)  return 1;
		else 
			return o2.sendTime > o1.sendTime ? 1 : (o2.sendTime < o1.sendTime ? -1 : 0);
	}
}
