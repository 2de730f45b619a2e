/*
 * Runnable that sends the favorite request. It passes the current and total pages captured when it
 * was built, the fragment's currentPage as read when it runs, and the favorite state the user
 * chose.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.melsaro.net.PokerRequests;

class PageLoadTask implements Runnable {
    final LastCardFragment layer;
    final int current;
    final int total;
    final boolean favorite;

    PageLoadTask(LastCardFragment layer, int current, int total, boolean favorite) {
        this.layer = layer;
        this.current = current;
        this.total = total;
        this.favorite = favorite;
    }

    @Override
    public void run() {
        PokerRequests.reqRoomTakeInControl217(current, total, layer.currentPage, favorite);
    }
}
