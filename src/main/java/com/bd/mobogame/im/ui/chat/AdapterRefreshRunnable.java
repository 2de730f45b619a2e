package com.bd.mobogame.im.ui.chat;

class AdapterRefreshRunnable implements Runnable {
	final FriendChangeListener outer;

    AdapterRefreshRunnable(final FriendChangeListener listener) {
    	outer = listener;
    }
	
	public void run() {
		// With no adapter the run does nothing.
		if(outer.fragment.adapter!=null){
			outer.fragment.adapter.notifyDataSetChanged();
		}
	}
}
