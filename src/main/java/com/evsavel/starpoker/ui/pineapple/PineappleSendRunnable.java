package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

/**
 * Runnable that sends the trust option request for a seat.
 */
class PineappleSendRunnable implements Runnable {

    final PineappleLogicController layer;
    final int seat;

    PineappleSendRunnable(PineappleLogicController layer, int seat) {
        this.layer = layer;
        this.seat = seat;
    }

    @Override
    public void run() {
        // Sends the seat given at construction, not the current trustSeatId.
        PokerRequests.reqTrustOption(layer.roomId, layer.roomPath, seat);
    }
}
