package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

/**
 * Background task that sends the take-in control request to the server.
 */
class PineappleSyncTask implements Runnable {

    final PineappleMenuLayer layer;

    PineappleSyncTask(PineappleMenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        // Reads posX and posY when the task runs, not when it is created.
        PokerRequests.reqRoomTakeInControl185(layer.posX, layer.posY);
    }
}
