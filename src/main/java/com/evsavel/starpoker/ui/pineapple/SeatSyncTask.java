/*
 * Sends the finish confirmation with mode flag 1, a one-element result array holding -1 and a
 * one-element count array holding 0, for the controller's room.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

class SeatSyncTask implements Runnable {
    final OperationTimeoutListener listener;

    SeatSyncTask(OperationTimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int[] unusedResult = new int[]{-1};
        int[] countRef = new int[]{0};

        PokerRequests.reqConfirmFinishPineapple(listener.controller.roomId, listener.controller
                .roomPath, 1, unusedResult, countRef);
    }
}
