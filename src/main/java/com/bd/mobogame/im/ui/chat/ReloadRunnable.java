package com.bd.mobogame.im.ui.chat;

class ReloadRunnable implements Runnable {
	final ChatInboxFragment outer;

    ReloadRunnable(final ChatInboxFragment fragment) {
    	outer = fragment;
    }
	
	public void run() {
		// Chat items are removed first, then the list is refreshed with false.
		outer.removeChatItems();
		outer.refreshList(false);
	}
}
