/*
 * Closes the game-server connection, releases the TCP send thread, and only then clears
 * roomEntered so the controller sees the room as left.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;
import com.melsaro.net.TcpSendThread;

class LeaveTableTask implements Runnable {
    final PineappleLogicController controller;

    LeaveTableTask(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
        TcpSendThread.release();
        controller.roomEntered = false;
    }
}
