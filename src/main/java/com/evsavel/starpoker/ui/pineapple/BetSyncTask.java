/*
 * Runnable that sends the pineapple finish confirmation for the controller's room, with mode flag
 * 0 and the caller's results and counts arrays, which are held by reference rather than copied.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

class BetSyncTask implements Runnable {
    final PineappleLogicController.PokerLayerCallback holder;
    final int[] results;
    final int[] counts;

    BetSyncTask(PineappleLogicController.PokerLayerCallback holder, int[] results, int[] counts) {
        this.holder = holder;
        this.results = results;
        this.counts = counts;
    }

    @Override
    public void run() {
        PokerRequests.reqConfirmFinishPineapple(holder.controller.roomId, holder.controller
                .roomPath, 0, results, counts);
    }
}
