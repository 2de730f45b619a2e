package com.bd.mobogame.im.ui.chat;

import app.util.PairCallback;

class GroupChangeListener implements PairCallback<Integer, String> {
	final ChatInboxFragment outer;

    GroupChangeListener(final ChatInboxFragment fragment) {
    	outer = fragment;
    }
	
	public void accept(final Integer t, final String u) {
		// Code and message are ignored, and any call refreshes the list.
		outer.refreshList(false);
	}
}
