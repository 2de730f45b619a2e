package com.evsavel.starpoker.ui.discover;

import com.melsaro.net.PokerRequests;

class MttRoomTask
implements Runnable {
    final DiscoverPokerCallback owner;
    final int roomId;
    final int mode;

    MttRoomTask(DiscoverPokerCallback owner, int roomId, int mode) {
        this.owner = owner;
        this.roomId = roomId;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Action 5 carries the delay minutes in the status slot, with the stored room values.
        PokerRequests.reqRoomControl(this.owner.roomId, this.owner.ownerId, this.owner.controlState, this.owner.pauseState, this.owner.roomNumber, 5, this.roomId, this.mode);
    }
}
