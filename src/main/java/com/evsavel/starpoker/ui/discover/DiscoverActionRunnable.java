/*
 * Sends a room-control request with action 1 for a buy-in setting, combining the two supplied
 * values with control, pause and number state read from the owning DiscoverPokerCallback.
 */
package com.evsavel.starpoker.ui.discover;

import com.melsaro.net.PokerRequests;

class DiscoverActionRunnable implements Runnable {
    final DiscoverPokerCallback owner;
    final int first;
    final int second;
    final int code;

    DiscoverActionRunnable(DiscoverPokerCallback owner, int first, int second, int code) {
        super();
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.code = code;
    }

    @Override
    public void run() {
        PokerRequests.reqRoomControl(first, second, owner.controlState, owner.pauseState,
                owner.roomNumber, 1, 0, code);
    }
}
