/*
 * Runnable that sends the SNG trust option request for one seat. It pairs the seat with the
 * controller's roomId and AppHelper.getLastStatus(), both read when the task runs.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;

class TableSendRequestTask implements Runnable {
    final SngGameLogicController owner;
    final int seatIndex;
    TableSendRequestTask(SngGameLogicController controller, int index) {
        owner = controller;
        seatIndex = index;
    }

    public void run() {
        PokerRequests.reqSngTrustOption(owner.roomId, AppHelper.getLastStatus(), seatIndex);
    }
}
