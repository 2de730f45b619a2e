package com.bd.mobogame.im.ui.chat;

import java.util.List;

class ApplyListRunnable implements Runnable {
	final ChatInboxFragment outer;
	final List items;

    ApplyListRunnable(final ChatInboxFragment fragment, final List l) {
    	outer = fragment;
    	items = l;
    }
	
	public void run() {
		// The list goes to loadItems only when this runs, not when it is built.
		outer.buildItems(items);				
	}
}
