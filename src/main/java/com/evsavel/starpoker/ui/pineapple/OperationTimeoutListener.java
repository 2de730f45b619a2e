/*
 * When the operation countdown times out on the local player's own turn, sends the finish
 * confirmation on a cached background thread through SeatSyncTask and clears the table cards;
 * other seats' timeouts are ignored.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.evsavel.starpoker.ui.pokertable.OperationCircleCountDown;
import app.util2.ThreadUtil;

class OperationTimeoutListener implements OperationCircleCountDown.OnTimeOutListener {
    final PineappleLogicController controller;

    OperationTimeoutListener(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void onTimeOut() {
        if (controller.currentTurnSeat == controller.mySeat) {
            ThreadUtil.executeCached(new SeatSyncTask(this));
            controller.playerLayer.clearTableCards(false);
        }
    }
}
