package com.bd.mobogame.im.ui.chat;

import java.util.List;

class AddItemsRunnable implements Runnable {
	final ChatInboxFragment outer;
	final List items;
	final int count;

    AddItemsRunnable(final ChatInboxFragment fragment, final List newItems, final int unreadCount) {
    	outer = fragment;
    	items = newItems;
    	count = unreadCount;
    }

	@Override
	public void run() {
		outer.removeChatItems();
		outer.items.addAll(items);
		outer.refreshList(true);
		if(count != outer.unreadChatCount){
			outer.unreadChatCount = count;
			if(outer.unreadCountListener !=null){
				outer.unreadCountListener.onUnreadCountChanged(
						outer.unreadChatCount+outer.friendRequestCount+outer.clubRequestCount
						+outer.ctrlMsgCount+outer.singupMsgCount);
			}
		}
	}
	
}
