package com.bd.mobogame.im.ui.chat;

import app.util.ActionListener;
import app.util2.ThreadUtil;

class ReloadCallback implements ActionListener {
	final ChatInboxFragment outer;

    ReloadCallback(final ChatInboxFragment fragment) {
    	outer = fragment;
    }
	
	public void onAction() {
		// Posts the reload through ThreadUtil rather than running it inside onAction.
		ThreadUtil.post(new ReloadInboxRunnable(this));
	}
}
