/*
 * Runnable that sends the given straddle option for the controller's room, which roomId and
 * roomPath identify, through PokerRequests.reqStraddleOption.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.melsaro.net.PokerRequests;

class ConnectionRetryTask implements Runnable {
    final HallGameController.StraddleChoiceListener listener;
    /**
     * Passed to the server unchanged.
     */
    final int option;

    ConnectionRetryTask(HallGameController.StraddleChoiceListener l, int opt) {
        this.listener = l;
        this.option = opt;
    }

    @Override
    public void run() {
        PokerRequests.reqStraddleOption(listener.controller.roomId, listener.controller.roomPath, option);
    }
}
