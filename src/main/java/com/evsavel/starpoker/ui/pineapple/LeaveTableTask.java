package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

class LeaveTableTask implements Runnable {
    final PineappleLogicController controller;

    LeaveTableTask(PineappleLogicController controller) {
        this.controller = controller;
    }

    /**
     * Closes the server connection first, then resets the client, then clears roomBound.
     */
    @Override
    public void run() {
        PokerRequests.closeGameServer();
        controller.gameClient.reset();
        controller.roomBound = false;
    }
}
