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
        PokerRequests.reqRoomControl(this.owner.gameId, this.owner.tableId, this.owner.userId, this.owner.seatId, this.owner.roomNo, 5, this.roomId, this.mode);
    }
}
