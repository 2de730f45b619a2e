/*
 * Sends a room-control request with action 3, putting the supplied pause flag in place of the
 * callback's stored pause state, with its ids, control state and number.
 */
package com.evsavel.starpoker.ui.discover;

import com.melsaro.net.PokerRequests;

class DiscoverOptionRunnable implements Runnable {
    final DiscoverPokerCallback owner;
    final int pauseFlag;
    final int code;

    DiscoverOptionRunnable(DiscoverPokerCallback owner, int pauseFlag, int code) {
        super();
        this.owner = owner;
        this.pauseFlag = pauseFlag;
        this.code = code;
    }

    @Override
    public void run() {
        PokerRequests.reqRoomControl(owner.roomId, owner.ownerId, owner.controlState, pauseFlag,
                owner.roomNumber, 3, 0, code);
    }
}
