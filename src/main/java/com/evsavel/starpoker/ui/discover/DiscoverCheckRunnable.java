/*
 * Sends a room-control request with action 2, encoding the toggle as 1 for true and 0 for false,
 * alongside the callback's stored ids and pause state.
 */
package com.evsavel.starpoker.ui.discover;

import com.melsaro.net.PokerRequests;

class DiscoverCheckRunnable implements Runnable {
    final DiscoverPokerCallback owner;
    final boolean flag;
    final int code;

    DiscoverCheckRunnable(DiscoverPokerCallback owner, boolean flag, int code) {
        super();
        this.owner = owner;
        this.flag = flag;
        this.code = code;
    }

    @Override
    public void run() {
        PokerRequests.reqRoomControl(owner.roomId, owner.ownerId, flag ? 1 : 0, owner.pauseState,
                owner.roomNumber, 2, 0, code);
    }
}
