package com.bd.mobogame.im.ui.chat;

import app.callback.SyncListener;

class InboxRefreshCallback implements SyncListener {
	final ChatInboxFragment outer;

    InboxRefreshCallback(final ChatInboxFragment fragment) {
    	outer = fragment;
    }
	
	@Override
	public void onSync() {
		// Re-fetches inbox notices whenever the callback fires.
		outer.fetchInboxNotice();
	}
}
