package com.bd.mobogame.im.ui.chat;

import app.util.ValueCallback;
import app.util2.ThreadUtil;

class StringCallback implements ValueCallback<String> {
	final ChatInboxFragment outer;

    StringCallback(final ChatInboxFragment fragment) {
    	outer = fragment;
    }
	
	public void accept(final String obj) {
		// The string value is ignored. It only triggers a posted notice fetch.
		ThreadUtil.post(new RefreshInboxRunnable(this));
	}
}
