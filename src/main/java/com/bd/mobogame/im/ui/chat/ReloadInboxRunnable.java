package com.bd.mobogame.im.ui.chat;

class ReloadInboxRunnable implements Runnable {
	final ReloadCallback outer;

    ReloadInboxRunnable(final ReloadCallback callback) {
    	outer = callback;
    }
	
	public void run() {
		// Refreshes the fragment's list, passing false.
		outer.outer.refreshList(false);
	}
}
