package com.bd.mobogame.im.ui.chat;

import app.callback.VoidCallback;

class InboxRefreshCallback implements VoidCallback{
	final ChatInboxFragment outer;

    InboxRefreshCallback(final ChatInboxFragment fragment) {
    	outer = fragment;
    }
	
	@Override
	public void onCallback() {
		// Re-fetches inbox notices whenever the callback fires.
		outer.fetchInboxNotice();
	}
}
