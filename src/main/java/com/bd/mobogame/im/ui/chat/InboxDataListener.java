package com.bd.mobogame.im.ui.chat;

import app.util.TripleCallback;

class InboxDataListener implements TripleCallback<Integer, String, Object> {
	final ChatInboxFragment outer;

    InboxDataListener(final ChatInboxFragment fragment) {
    	outer = fragment;
    }

	@Override
    public void accept(final Integer action, final String message, final Object extra) {
		// Only action 9 refreshes the list. Every other action is ignored.
		if(action != 9){
			return;
		}
		outer.adapter.notifyDataSetChanged();
	}
	
}
