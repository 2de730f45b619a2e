package com.bd.mobogame.im.ui.chat;

class AdapterRefreshRunnable implements Runnable {
	final MttDismissListener outer;

    AdapterRefreshRunnable(final MttDismissListener listener) {
    	outer = listener;
    }
	
	public void run() {
		// With no adapter the run does nothing.
		if(outer.host.adapter!=null){
			outer.host.adapter.notifyDataSetChanged();
		}
	}
}
