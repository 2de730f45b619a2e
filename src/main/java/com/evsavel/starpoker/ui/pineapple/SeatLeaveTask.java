/*
 * Runnable that sends the pineapple start-next-hand request with the controller's room id, room
 * path and flag 1.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

class SeatLeaveTask implements Runnable {
    final PineappleLogicController.PokerLayerCallback holder;

    SeatLeaveTask(PineappleLogicController.PokerLayerCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        PokerRequests.reqStartNextHandPineapple(holder.controller.roomId, holder.controller
                .roomPath, 1);
    }
}
