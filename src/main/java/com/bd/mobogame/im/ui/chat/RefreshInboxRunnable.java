package com.bd.mobogame.im.ui.chat;

class RefreshInboxRunnable implements Runnable {
	final StringCallback outer;

    RefreshInboxRunnable(final StringCallback callback) {
    	outer = callback;
    }
	
	public void run() {
		// Runs the notice fetch posted by StringCallback.
		outer.outer.fetchInboxNotice();
	}
}
