package com.bd.mobogame.im.ui.chat;

class AdapterRefreshRunnable implements Runnable {
	final MttDismissListener outer;

    AdapterRefreshRunnable(final MttDismissListener listener) {
    	outer = listener;
    }
	
	public void run() {
		// With no adapter the run does nothing.
		if(outer.fragment.adapter!=null){
			outer.fragment.adapter.notifyDataSetChanged();
		}
	}
}
