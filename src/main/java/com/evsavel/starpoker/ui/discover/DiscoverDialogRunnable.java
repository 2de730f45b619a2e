/*
 * Sends the room-control request with action 4 after the dismiss is confirmed, reading every id
 * and state through the click listener's DiscoverPokerCallback.
 */
package com.evsavel.starpoker.ui.discover;

import com.melsaro.net.PokerRequests;

class DiscoverDialogRunnable implements Runnable {
    final DiscoverDialogClickListener listener;
    final int code;

    DiscoverDialogRunnable(DiscoverDialogClickListener listener, int code) {
        super();
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        PokerRequests.reqRoomControl(listener.owner.roomId, listener.owner.ownerId, listener.owner.controlState,
                listener.owner.pauseState, listener.owner.roomNumber, 4, 0, code);
    }
}
